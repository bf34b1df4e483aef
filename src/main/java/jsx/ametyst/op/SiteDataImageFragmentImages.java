/*
 * Hosts a WebView that loads the image page for one site key and exposes this object to the page's
 * JavaScript as "GPSInterface". Through it the page can read the GPS position and the distance to
 * a point, show toasts, delete an image with an HTTP DELETE, and take a photo. A photo passes
 * through takePicture, which records the photo's FL and name and starts the camera on a temp file,
 * then onActivityResult, which reads that file, then uploadData, which posts it as multipart data.
 * A 200 reply to either a delete or an upload reloads the page, and location updates started in
 * onCreate are removed in onDestroy.
 */
package jsx.ametyst.op;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jsx.ametyst.DataPart;
import jsx.ametyst.Env;
import jsx.ametyst.IO;
import jsx.ametyst.R;
import jsx.ametyst.VolleyMultipartRequest;

public class SiteDataImageFragmentImages extends Fragment implements LocationListener {

    /**
     * Absolute path of the file the camera writes to; createImageFile sets it and onActivityResult
     * reads it back.
     */
    String currentImageFile;
    private WebView webView;
    private WebSettings WEBS;
    /**
     * The "FL" argument from the hosting activity, appended to the page URL.
     */
    private String siteKey = null;
    private String photoPath;
    private ProgressDialog progressDialog;
    private LocationManager locationManager;
    /**
     * Holds "latitude|longitude" from the latest fix, this default until a fix arrives, or an
     * exception message if setLocation failed.
     */
    private String locationText = "UnknownLocation";
    /**
     * FL and name of the image being captured, kept from takePicture until uploadData sends them
     * as form fields and in the file name.
     */
    private String im_FL = null, im_name= null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            siteKey = bundle.getString("FL");
        }

        // The photo being taken survives the screen being recreated while the camera is open.
        if (savedInstanceState != null) {
            currentImageFile = savedInstanceState.getString("currentImageFile");
            im_FL = savedInstanceState.getString("im_FL");
            im_name = savedInstanceState.getString("im_name");
        }

        // Starts GPS updates as soon as the fragment is created, so a fix may be ready before the
        // page asks for it.
        setLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.site_data_image_fragment_images, container, false);

        // Shown while the page loads and dismissed in onPageFinished; it is reused later as the
        // upload indicator.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setCancelable(false);

        progressDialog.setMessage("Loading...");

        webView = view.findViewById(R.id.WEBV);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same scheme, host and port as the site stay inside the WebView. Any
                // other link is handed to an app that can view it, and is dropped if no such app
                // exists.
                if (isSiteUrl(url)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        WEBS = webView.getSettings();

        WEBS.setJavaScriptEnabled(true);

        WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

        progressDialog.show();

        // Only methods marked with JavascriptInterface are reachable, and the page calls them as
        // GPSInterface.name(...). These calls arrive on a WebView background thread, not the main
        // thread.
        webView.addJavascriptInterface(SiteDataImageFragmentImages.this, "GPSInterface");

        // siteKey is appended as it is, so a null key puts the text "null" at the end of the URL.
        webView.loadUrl( IO.SIMOP_SITE_DATA_IMAGE + siteKey );

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentImageFile", currentImageFile);
        outState.putString("im_FL", im_FL);
        outState.putString("im_name", im_name);
    }

    @Override
    public void onDestroy() {
        // Updates asked for in onCreate end with the fragment.
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Compares only the scheme and host, ignoring case, and the port, for which Uri reports -1
     * when a URL gives none; path and query do not matter. For example, two URLs that differ only
     * in host letter case and path match, while the http and https URLs of one host do not.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(IO.SIMOP_SITE_DATA_IMAGE);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix as latitude and longitude joined by "|", the form getLocation returns to
        // the page.
        locationText = String.valueOf(location.getLatitude()) +"|"+String.valueOf(location.getLongitude());
    }

    /**
     * Requests GPS updates at most every 5 ms and for moves of at least 1 m, then seeds
     * locationText with the last known GPS fix if there is one. With GPS off nothing changes. Any
     * exception, such as a SecurityException for a missing location permission, replaces
     * locationText with its message.
     */
    @JavascriptInterface
    public void setLocation() {
        try {
            locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if ( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,5, 1, this);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    onLocationChanged(location);
                }
            }
        } catch (Exception e) {
            locationText = e.getMessage();
        }
    }

    @JavascriptInterface
    public String getLocation() {
        return locationText;
    }

    /**
     * Returns the distance in meters, as text, from the last known GPS fix to the given
     * coordinates, or "0" when there is no fix. Both arguments must parse as doubles, for example
     * "14.5" and "121.0"; otherwise parseDouble throws.
     */
    @JavascriptInterface
    public String getDistance(String LATI, String LONG) {

        Location locationB = new Location("to");

        locationB.setLatitude(Double.parseDouble(LATI));
        locationB.setLongitude(Double.parseDouble(LONG));

        Location locationA = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if(locationA != null){
            return String.valueOf(locationA.distanceTo(locationB));
        }

        return "0";
    }

    /**
     * Asks for GPS updates with no minimum time or distance, so every fix the provider reports
     * updates locationText.
     */
    @JavascriptInterface
    public void requestLocationUpdates() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    /**
     * Does nothing when setLocation never obtained a location manager.
     */
    @JavascriptInterface
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @JavascriptInterface
    public void toast(String str){
        Toast.makeText(getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a DELETE to the image URL with the file key appended, then "&name=" and the image
     * name; for example, "A1" and "front" give the base URL followed by "A1&name=front". Both
     * arguments are joined as they are. A reply whose "Q" is 200 reloads the page; otherwise the
     * reply's "I" text, a parse error or a connection error is toasted.
     */
    @JavascriptInterface
    public void deleteImage(String _FL, String _NAME){

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, IO.SIMOP_SITE_DATA_IMAGE+_FL+"&name="+_NAME,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Env.json JSON = Env.json.decode(response);
                            if (JSON.getInt("Q") == 200) {
                                webView.reload();
                            } else {
                                Toast.makeText(IO.getInstance(), JSON.getString("I"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(IO.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(IO.getInstance(), IO.ERROR_CONNECT, Toast.LENGTH_LONG).show();
                    }
                });

        IO.getInstance().addToRequestQueue(stringRequest, "IDEL");
    }

    /**
     * Creates an empty, uniquely named JPEG file in the public Downloads directory, named with a
     * year-month-day prefix and an underscore. It records the path in currentImageFile for
     * onActivityResult.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_").format(new Date());

        File imageFile = File.createTempFile(timeStamp, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        currentImageFile = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Called by the page to capture a photo for the image identified by FL and name. The camera
     * writes to the temp file through a FileProvider URI, which needs a provider declared with the
     * "jsx.ametyst.provider" authority, and request code 100 ties the result to onActivityResult.
     * If no camera app resolves, or the file cannot be created, only a toast is shown.
     */
    @JavascriptInterface
    public void takePicture(String _FL, String _NAME){

        im_FL   = _FL;
        im_name = _NAME;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                File imageFile = createImageFile();

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile( getActivity().getApplicationContext() ,"jsx.ametyst.provider", imageFile));

                startActivityForResult(takePictureIntent, 100);

            } catch (IOException ex) {
                Toast.makeText(getActivity().getApplicationContext(), "TempImageFileException", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "TempImageFileException", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or any other request code is ignored, and the temp file stays as
        // created.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            progressDialog.setCancelable(false);

            progressDialog.setMessage("Uploading File...");

            // currentImageFile is kept in the saved state, so the path survives the fragment being
            // recreated while the camera is open.
            File file = new File(currentImageFile);
            try (InputStream stream = new FileInputStream(file)) {
                byte[] rawData = getFileDataFromStream(stream);

                // The dialog is shown only after the file was read; the upload listeners dismiss
                // it.
                progressDialog.show();

                uploadData(rawData);

            } catch (FileNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Encodes a bitmap as JPEG at quality 100 and returns the bytes.
     */
    private byte[] getFileDataFromDrawable(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes for as long as available() reports more,
     * stopping early if read returns -1. An empty file gives an empty array.
     */
    private byte[] getFileDataFromStream(InputStream inputStream) throws IOException {

        byte[] buffer;

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        buffer = new byte[1024];

        int len;

        while (inputStream.available() > 0) {
            len = inputStream.read(buffer);
            if (len == -1) {
                break;
            }
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Uploads the raw JPEG file bytes as the IMG part, with the photo's FL and name.
     */
    private void uploadData(final byte[] fileData) {

        // Posts to the base image URL without the site key; the FL and name form fields identify
        // the image.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, IO.SIMOP_SITE_DATA_IMAGE,
                new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {

                        // Both the success and error paths dismiss the upload dialog before
                        // reporting.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            Env.json JSON = Env.json.decode(new String(response.data));
                            if (JSON.getInt("Q") == 200) {
                                webView.reload();
                            } else {
                                Toast.makeText(IO.getInstance(), JSON.getString("I"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(IO.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(IO.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("FL", im_FL);
                params.put("name", im_name);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {

                Map<String, DataPart> _params = new HashMap<>();

                // The part's file name joins FL and name; for example, "A1" and "front" give
                // "A1_front.jpg".
                _params.put("IMG", new DataPart(im_FL+"_"+im_name+".jpg", fileData));

                return _params;

            }
        };

        // "POST" is the tag the request is queued under.
        IO.getInstance().addToRequestQueue(multipartRequest, "POST");

    }
}
