/*
 * Opens the site data screen for site JKT001 and finds its Images tab, whose methods are called
 * the way the page's GPSInterface bridge calls them. Photos go through a camera intent that the
 * test answers by writing bytes to the file it names; the upload then reloads the page and the
 * server's page lists the photo. Other tests cover recreating the screen while the camera is open,
 * location listeners ending on destroy, replies arriving after the screen has gone, the bridge's
 * location and distance, link handling and the server's refusal messages.
 */
package jsx.ametyst.op;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import jsx.ametyst.AppTest;
import jsx.ametyst.IO;
import jsx.ametyst.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site data tabs and the Images page's GPSInterface bridge. */
public class SiteDataImageTest extends AppTest {

    /**
     * The server page for JKT001's images, fetched directly to see what the server holds.
     */
    private static final String PAGE = IO.SIMOP_SITE_DATA_IMAGE + "JKT001";

    /**
     * Kept so the screen can be recreated or destroyed later; screen and images must be read again
     * from it after a recreate.
     */
    private ActivityController<SiteDataImageActivity> controller;
    private Activity screen;
    private SiteDataImageFragmentImages images;

    @Before
    public void openTheSiteData() {
        controller = Robolectric.buildActivity(SiteDataImageActivity.class, new Intent().putExtra("FL", "JKT001")).setup();
        findTheImagesTab();
    }

    /**
     * Finds the Images tab among the screen's fragments; if none matches, images keeps its earlier
     * value.
     */
    private void findTheImagesTab() {
        screen = controller.get();
        for (Fragment tab : screen.getFragmentManager().getFragments()) {
            if (tab instanceof SiteDataImageFragmentImages) images = (SiteDataImageFragmentImages) tab;
        }
    }

    /** The device's camera app. */
    private void installCamera() {
        // Registers a camera activity for the capture intent; without it, takePicture shows the
        // TempImageFileException toast and starts nothing.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The page's "Ambil foto" button, then the camera writing its JPEG to the file it was given. */
    private void takePhoto(String name) throws Exception {
        takePhoto(name, false);
    }

    /** As takePhoto, the screen being recreated (turned, say) while the camera is open if asked. */
    private void takePhoto(String name, boolean recreated) throws Exception {
        images.takePicture("JKT001", name);
        // Peeks at the started intent without taking it, so the same intent can be answered later.
        Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
        File file = new File(images.currentImageFile);
        // The camera is given a URI whose last segment is the name of the file the tab recorded.
        assertEquals(file.getName(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // Stands in for the camera's output by writing this fixed byte payload to that file.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, (byte) 0xFF, (byte) 0xD9});
        if (recreated) {
            // After a recreate, the result goes to the new screen and its new Images tab.
            controller.recreate();
            findTheImagesTab();
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aPhotoTakenOnTheImagesPageIsUploadedListedAndDeleted() throws Exception {
        String site = "?FL=JKT001\n";
        // The three tabs each name their page with the site's FL.
        assertEquals("Images=simop/site_data_image" + site + "Site=simop/site_data" + site
                + "Tenant=simop/site_tenant" + site, SiteScreensTest.tabs(screen));
        WebView page = screen.findViewById(R.id.WEBV);
        assertTrue(fetch("GET", PAGE, null).contains("name=shelter"));

        installCamera();
        takePhoto("foto3");
        // The upload reloads the page once, and afterwards the server lists the new photo.
        await(() -> shadowOf(page).getReloadInvocations() == 1);
        assertTrue(fetch("GET", PAGE, null).contains("name=foto3"));

        // Deleting reloads the page a second time, and the photo leaves the server's list.
        images.deleteImage("JKT001", "foto3");
        await(() -> shadowOf(page).getReloadInvocations() == 2);
        assertFalse(fetch("GET", PAGE, null).contains("name=foto3"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsStillUploaded() throws Exception {
        installCamera();
        takePhoto("foto4", true);
        WebView page = screen.findViewById(R.id.WEBV);
        await(() -> shadowOf(page).getReloadInvocations() == 1);
        assertTrue(fetch("GET", PAGE, null).contains("name=foto4"));
    }

    @Test
    public void leavingTheScreenEndsLocationUpdatesAndALateReplyStillShowsItsMessage() {
        LocationManager location = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // While the screen is open, one GPS listener is registered.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // With the queue stopped, the delete reply can arrive only after the screen is destroyed.
        IO.getInstance().getRequestQueue().stop(); // the reply comes only after the screen has gone
        images.deleteImage("JKT001", "nothing");
        controller.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        IO.getInstance().getRequestQueue().start();
        // The late reply still shows its toast.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No image 'nothing' at JKT001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBridgeGivesTheFixTheDistanceToAPointAndToasts() {
        // Before any fix, the location is "UnknownLocation" and every distance is "0".
        assertEquals("UnknownLocation", images.getLocation());
        assertEquals("0", images.getDistance("-6.238293", "106.895707"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper delivers the fix to the listener.
        ShadowLooper.idleMainLooper();

        // The fix reads as "lat|lng", and the distance to the tower is about 4261 m.
        assertEquals("-6.2|106.9", images.getLocation());
        assertEquals(4261, Math.round(Float.parseFloat(images.getDistance("-6.238293", "106.895707"))));
        images.toast("Jarak: 4261 m");
        assertEquals("Jarak: 4261 m", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOnTheServerStayInThePageAndOthersOpenAnotherApp() {
        WebView page = screen.findViewById(R.id.WEBV);
        // Same host with the port changed to 1, so the address differs from the server only by its
        // port.
        String elsewhere = IO.SERVER.replaceFirst(":\\d+/", ":1/") + "x";

        // Server links return false and load in the WebView; other links return true and open an
        // ACTION_VIEW intent instead.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, IO.SERVER + "simop/image?FL=JKT001"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, elsewhere));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(elsewhere, view.getDataString());
    }

    @Test
    public void noCameraAndTheServersRefusalsShowTheirMessage() throws Exception {
        // No camera is installed yet, so only the toast appears and no intent is started.
        images.takePicture("JKT001", "foto3");
        assertEquals("TempImageFileException", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());

        images.deleteImage("JKT001", "nothing");
        // Two toasts have been shown by now, the camera one and this delete reply.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No image 'nothing' at JKT001", ShadowToast.getTextOfLatestToast());

        installCamera();
        // The server rejects the name because it contains a space.
        takePhoto("foto 3");
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Bad image name 'foto 3'", ShadowToast.getTextOfLatestToast());
    }
}
