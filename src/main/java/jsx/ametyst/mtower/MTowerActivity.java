/*
 * Shows tower sites from a local database on a map centred on the device's position, with dialogs
 * to search by project id or by place, to draw a search radius, and to reload the tower data from
 * a server. onCreate starts location updates, fills the database from a bundled JSON asset when it
 * is empty, and asks for the map; onMapReady then sets mMap and mClusterManager, which
 * setMyLocation, drawRadius and the search code all clear and redraw. myLatLng is shared state:
 * the location callback and the last-location listener write it, and marker taps read it. A reload
 * downloads through a Retrofit client that adds basic authentication, writes the body to a file,
 * parses it on a background task and replaces the database rows. Toasts and progress text from
 * background threads go through runOnUiThread helpers.
 */
package jsx.ametyst.mtower;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.clustering.ClusterManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsx.ametyst.IO;
import jsx.ametyst.R;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;
import jsx.ametyst.mtowerandri.ui.MyClusterRenderer;
import jsx.ametyst.mtowerandri.ui.NothingSelectedSpinnerAdapter;
import jsx.ametyst.op.SiteDataImageActivity;
import jsx.ametyst.op.SiteProfileActivity;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the map's marker-drag listener, which drawRadius registers so that the radius
 * circle follows its dragged centre marker.
 */
public class MTowerActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerDragListener {

    /**
     * Zoom used when the map centres on the device's position or on a found tower.
     */
    private float DEFAULT_ZOOM = 11.0f;

    /**
     * Outline width of the radius circle; at zero only its fill is drawn.
     */
    private int mStrokeWidthBar = 0;
    /**
     * Indexed by the radius spinner's position, so that spinner may hold at most four entries;
     * each later entry zooms the map further out.
     */
    private float[] zoomFactors = {12.0f, 11.0f, 10.0f, 9.0f};
    /**
     * Set together with radiusMeter by the radius dialog and used once drawRadius recentres on the
     * camera target.
     */
    private float zoomFactor;
    /**
     * Radius in metres of the draggable search circle. The radius dialog sets it from kilometres,
     * a chosen place resets it to 1000, and a drag end redraws with whatever value it holds.
     */
    private int radiusMeter;

    private static final String BASE_URL = IO.MTOWER;
    private static final String API_USER = "YOUR_API_USER";
    private static final String API_PASS = "YOUR_API_PASSWORD";
    /**
     * Built on the first getClient call and reused by every later call.
     */
    private static Retrofit retrofit;

    /**
     * Builds an OkHttp client whose interceptor adds a basic Authorization header, then wraps it
     * in a Retrofit instance with a Gson converter. Only the client built on the first call is
     * kept inside the cached Retrofit; later calls build one and return the cached instance.
     */
    public static Retrofit getClient() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(
                        new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request original = chain.request();
                                // The credentials go only over an encrypted connection.
                                if (!original.isHttps()) {
                                    return chain.proceed(original);
                                }
                                // Credentials.basic produces the "Basic " header value from the
                                // user and password pair; header() replaces any Authorization
                                // value the request already had.
                                Request request = original.newBuilder()
                                        .header("Authorization",
                                                Credentials.basic(API_USER, API_PASS))
                                        .build();
                                return chain.proceed(request);
                            }
                        }).build();

        if (retrofit != null) {
            return retrofit;
        }

        retrofit = new Retrofit.Builder().client(okClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * Pairs a draggable centre marker with a filled circle of the given radius, both added to mMap
     * at creation, so mMap must be ready before one is built.
     */
    private class DraggableCircle {
        private final Marker mCenterMarker;
        private final Circle mCircle;
        private double mRadiusMeters;

        public DraggableCircle(LatLng center, double radiusMeters) {

            // With no centre given, the circle is placed at these fixed coordinates.
            if (center == null) {
                center = new LatLng(-0.7892750, 113.9213270);
            }
            // Alpha 100 of 255 keeps the green fill see-through, so tower markers under the circle
            // stay visible.
            int colorFill = Color.argb(100, 50, 255, 50);
            // getBitmapFromResource renders the drawable into a bitmap, which fromBitmap then
            // wraps as the marker icon.
            Bitmap img = getBitmapFromResource(R.drawable.ic_location_searching_black_24dp);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(img);

            mRadiusMeters = radiusMeters;
            mCenterMarker = mMap.addMarker(new MarkerOptions()
                    .position(center)
                    .icon(icon)
                    .draggable(true));
            mCircle = mMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radiusMeters)
                    .strokeWidth(mStrokeWidthBar)
                    .fillColor(colorFill)
                    .clickable(false));
        }

        /**
         * Called for every drag event; when the marker is this circle's centre the circle moves to
         * it and true stops the caller's search, otherwise false lets the next circle try.
         */
        public boolean onMarkerMoved(Marker marker) {
            if (marker.equals(mCenterMarker)) {
                mCircle.setCenter(marker.getPosition());
                return true;
            }
            return false;
        }
    }

    private static final double RADIUS_OF_EARTH_METERS = 6371009;
    /**
     * Every DraggableCircle drawn is appended here, and drag events are matched against the list
     * in order.
     */
    private List<DraggableCircle> mCircles = new ArrayList<>(1);

    /**
     * Null until onMapReady runs; every method that draws on the map relies on it being set.
     */
    static GoogleMap mMap;
    ClusterManager<ClusterTower> mClusterManager;
    private LocationManager locationManager;
    /**
     * True when onCreate found no cached GPS fix, so the first location result recentres the map;
     * the callback clears it after that first result.
     */
    boolean mUpdateLocation = false;
    LatLng myLatLng;
    Polyline mPolyline;
    private TextView my_location;
    private TextView my_location_name;
    private TextView goto_datek;

    private FloatingActionButton fabSearch;
    private FloatingActionButton fabRadius;
    private FloatingActionButton fabFilter;
    private FloatingActionButton fabRenew;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;

    /**
     * Updates are asked for every 10 000 ms, and accepted as often as every 5 000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request codes that tie onActivityResult and the permission request back to their callers.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 4123;
    private static final int REQUEST_PERM_LOCATION = 112;

    DB mTowerDb;

    /**
     * Created by getMTowerData before any updateProgressText call, which writes to it from other
     * threads.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null under a theme without an action bar, so this screen
        // needs a theme that has one.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setElevation(0);
        setContentView(R.layout.activity_mtower);

        my_location = findViewById(R.id.my_location);
        my_location_name = findViewById(R.id.my_location_name);
        goto_datek = findViewById(R.id.goto_datek);
        // goto_datek holds the title of the last tapped marker, which is read as a tower project
        // id; tapping the text opens the image screen for that tower when the database finds one.
        goto_datek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tower tower = mTowerDb.getTowerByProjectId(goto_datek.getText().toString().trim());
                if (tower != null) {
                    Intent intent = new Intent(MTowerActivity.this, SiteDataImageActivity.class);
                    intent.putExtra("FL", tower.getFL());
                    startActivity(intent);
                }
            }
        });


        fabSearch = findViewById(R.id.fab_search_by);
        fabFilter = findViewById(R.id.fab_filter);
        fabRadius = findViewById(R.id.fab_radius);
        fabRenew = findViewById(R.id.fab_renew);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest location in the batch is kept.
                myLatLng = new LatLng(locationResult.getLastLocation().getLatitude(),
                        locationResult.getLastLocation().getLongitude());

                // Before the map is ready there is nothing to draw on; onMapReady shows it then.
                if (mUpdateLocation && mMap != null)
                    setMyLocation();
                // Cleared even when the map was not ready yet, because onMapReady itself calls
                // setMyLocation with the stored myLatLng.
                mUpdateLocation = false;
            }
        };

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Location needs its permission; without it, it is asked for and no location is read.
        boolean permitted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (permitted) {
            // onCreate runs on the main thread, so Looper.myLooper() delivers the updates there,
            // where the callback may touch views.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        } else {
            // Both fine and coarse location are requested so that getLastKnownLocation can work
            // with either grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERM_LOCATION);
        }
        // The fused last location arrives later through a listener; the synchronous GPS read below
        // gives myLatLng a value right away when one is cached.
        getLastKnownLocation();

        // The GPS provider's cached fix is read only with the permission; without one,
        // mUpdateLocation makes the first live update recentre the map.
        Location lastKnownLocation = permitted ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (lastKnownLocation != null) {
            myLatLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
        } else {
            mUpdateLocation = true;
        }


        // SETUP DATA
        mTowerDb = new DB(this);
        // The asset is loaded only into an empty table, so rows from an earlier run or a download
        // are kept.
        if (mTowerDb.numberOfRows() < 1) {
            new SetupTask(this).execute();
        }

        // BUTTON ACTION
        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSearchShow();
            }
        });
        fabRadius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRadiusShow();
            }
        });
        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFilterShow();
            }
        });
        fabRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMTowerData();
            }
        });


        FragmentManager fragmentManager = getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        // The map loads asynchronously, and onMapReady finishes the setup that needs it.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        // The location callback would otherwise go on, and keep this screen, after it is gone.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Opens a dialog with owner, RoID and portofolio spinners, each filled from the lists mTowerDb
     * returns and wrapped in NothingSelectedSpinnerAdapter; position 0 is read as no choice.
     */
    private void dialogFilterShow() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.setTitle("Filter Tower By ...");

        final Spinner sp_owner = dialog.findViewById(R.id.dialog_sp_owner);
        final Spinner sp_roid = dialog.findViewById(R.id.dialog_sp_roid);
        final Spinner sp_portofolio = dialog.findViewById(R.id.dialog_sp_portofolio);

        // Spinner Setup
        Button button = dialog.findViewById(R.id.dialog_btn_set);

        //populating spinner with owner list to search
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mTowerDb.getFilterOwner());
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_owner.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.spinner_row_nothing_select, this));
        //populating spinner with roid list to search
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mTowerDb.getFilterRoid());
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_roid.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapter2, R.layout.spinner_row_nothing_select, this));
        //populationg spinner with portofilio list to search
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mTowerDb.getFilterPortofolio());
        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_portofolio.setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapter3, R.layout.spinner_row_nothing_select, this));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sOwner = "";
                if (sp_owner.getSelectedItemPosition() != 0) {
                    // clause AND
                    sOwner = "AND owner = '" + sp_owner.getSelectedItem().toString() + "' ";
                }
                String sRoid = "";
                if (sp_roid.getSelectedItemPosition() != 0) {
                    // clause AND
                    sRoid = sOwner + "AND RoID = '" + sp_roid.getSelectedItem().toString() + "' ";
                }
                String sPortofolio = "";
                if (sp_portofolio.getSelectedItemPosition() != 0) {
                    // clause AND
                    sPortofolio = sRoid + "AND portofolio = '" + sp_portofolio.getSelectedItem().toString() + "' ";
                }

                // TODO show by owner or later if stop check portofolio

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a dialog whose spinner entries are read as whole kilometres; pressing the button
     * stores the radius and zoom and draws the circle around the current camera centre.
     */
    private void dialogRadiusShow() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_radius);
        dialog.setTitle("Search Tower in Radius");

        final Spinner sp_radius = dialog.findViewById(R.id.dialog_sp_radius);

        Button button = dialog.findViewById(R.id.dialog_btn_set);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner entry of "5" gives radiusMeter 5 * 1000 = 5000 metres; its position
                // picks the matching zoom from zoomFactors.
                radiusMeter = (Integer.parseInt(sp_radius.getSelectedItem().toString()) * 1000);
                zoomFactor = zoomFactors[sp_radius.getSelectedItemPosition()];
                // Null tells drawRadius to centre on the camera target instead of a chosen place.
                drawRadius(null);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes every marker, shape and cluster item, then draws a draggable radius circle and the
     * towers inside it, either around the current camera centre or around a given point.
     */
    private void drawRadius(LatLng latLng) {
        mClusterManager.clearItems();
        mMap.clear();

        // Registered here, so marker drags are only handled once a radius circle exists.
        mMap.setOnMarkerDragListener(this);
        if (latLng == null) {
            DraggableCircle circle = new DraggableCircle(mMap.getCameraPosition().target, radiusMeter);
            mCircles.add(circle);
            // drawMarkerRadius gets whole kilometres by integer division: 5000 becomes 5, and 2500
            // would become 2.
            mTowerDb.drawMarkerRadius(mMap, mMap.getCameraPosition().target, radiusMeter / 1000);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, zoomFactor));
        }
        else {
            // A chosen place always gets a 1000 metre radius, which is 1 km for drawMarkerRadius,
            // shown at zoom 12.
            radiusMeter = 1000;
            DraggableCircle circle = new DraggableCircle(latLng, radiusMeter);
            mCircles.add(circle);
            mTowerDb.drawMarkerRadius(mMap, latLng, radiusMeter / 1000);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
        }
    }

    /**
     * Runs once the map is ready: stores it, attaches the cluster manager with its renderer, wires
     * marker and info-window taps, and centres on the device if a position is known.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mClusterManager = new ClusterManager<>(this, mMap);
        MyClusterRenderer renderer = new MyClusterRenderer(this, mMap, mClusterManager);
        mClusterManager.setRenderer(renderer);
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker titles are read as project ids, as searchTowerByProjectId titles its
                // tower marker.
                goto_datek.setText(marker.getTitle());
                // Without a known position, a tap only fills goto_datek.
                if (myLatLng != null) {
                    DrawLine(myLatLng, marker.getPosition());
                    updateInfoMarker(myLatLng, marker.getPosition());
                }
                // Returning false keeps the map's default handling, so the info window opens and
                // the camera moves to the marker.
                return false;
            }
        });
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Tower tower = mTowerDb.getTowerByProjectId(marker.getTitle());
                // The own-location marker has no tower, and its info window opens nothing.
                if (tower != null) {
                    getSiteProfile(tower);
                }
            }
        });
        // Does nothing visible when no position has been found yet; the location callback calls it
        // again for the first result.
        setMyLocation();


    }

    private void getSiteDataImage(Tower tower) {
        Intent intent = new Intent(this, SiteDataImageActivity.class);
        intent.putExtra("FL", tower.getFL());
        startActivity(intent);
    }

    private void getSiteProfile(Tower tower) {
        Intent intent = new Intent(this, SiteProfileActivity.class);
        intent.putExtra("FL", tower.getFL());
        startActivity(intent);
    }

    /**
     * Redraws the map around myLatLng: a pegman marker, a 5 km red circle, the address and
     * coordinates in the header, and the towers drawMarkerRadius adds. With myLatLng still null
     * only the cluster items are cleared.
     */
    public void setMyLocation() {
        mClusterManager.clearItems();
        // The refresh is asynchronous, so it updates myLatLng for later calls, not for this one.
        getLastKnownLocation();
        if (myLatLng != null) {
            mMap.clear();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, DEFAULT_ZOOM));
            mMap.addMarker(new MarkerOptions()
                    .position(myLatLng)
                    .title("My Location")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman)));
            drawCircle(myLatLng);
            setToolbarText(myLatLng);
            mTowerDb.drawMarkerRadius(mMap, myLatLng);
        }
    }

    public void setToolbarText(LatLng latLng) {
        // Addresses are asked for in Indonesian ("id") for the country code "ID".
        Geocoder geocoder = new Geocoder(this, new Locale("id", "ID"));
        List<Address> addressList = null;
        try {
            // Asks for at most one address; on IOException the list stays null and only the
            // coordinates are shown.
            addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            my_location_name.setText(address.getAddressLine(0));
        }

        // For latitude 1.5 and longitude 2.25 the text reads " : 1.5, 2.25".
        my_location.setText(String.format(" : %s, %s", String.valueOf(latLng.latitude),
                String.valueOf(latLng.longitude)));
    }

    /**
     * Replaces the coordinate text with the tapped marker's position and its straight-line
     * distance in metres from the device, as Location.distanceTo measures it on the WGS84
     * ellipsoid.
     */
    public void updateInfoMarker(LatLng me, LatLng to) {
        Location locationFrom = new Location("from");
        locationFrom.setLatitude(me.latitude);
        locationFrom.setLongitude(me.longitude);
        Location locationTo = new Location("to");
        locationTo.setLatitude(to.latitude);
        locationTo.setLongitude(to.longitude);
        // Float.toString keeps every digit, so a distance may show as something like "1234.5677".
        String distance = Float.toString(locationFrom.distanceTo(locationTo));
        my_location.setText(String.format(" : %s, %s (%s meter)", String.valueOf(to.latitude),
                String.valueOf(to.longitude), distance));
    }

    /**
     * Offers two searches: a typed project id, looked up in the database, or a place picked in the
     * full-screen Places autocomplete, whose result comes back through onActivityResult.
     */
    public void dialogSearchShow() {
        final Dialog dialog = new Dialog(MTowerActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_search);
        dialog.setTitle("Search tower by ...");

        final EditText etSearch = dialog.findViewById(R.id.dialog_et_search);
        Button btnSearch = dialog.findViewById(R.id.dialog_btn_search);
        Button btnSearchMap = dialog.findViewById(R.id.dialog_btn_searchmap);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTowerByProjectId(etSearch.getText().toString());
                dialog.dismiss();
            }
        });

        btnSearchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .build(MTowerActivity.this);
                    // The dialog closes only once the autocomplete screen started; after either
                    // Play services exception it stays open.
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    dialog.dismiss();
                } catch (GooglePlayServicesRepairableException e) {
                    // TODO: Handle the error.
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // TODO: Handle the error.
                    e.printStackTrace();
                }


            }

        });
        dialog.show();
    }

    /**
     * Blank or null input does nothing; an unknown id shows a toast. A found tower's stored
     * coordinates become the only marker on the map.
     */
    private void searchTowerByProjectId(String projectId) {
        if (projectId != null && !projectId.isEmpty()) {

            Tower tower = mTowerDb.getTowerByProjectId(projectId);

            if (tower != null) {

                // Stored coordinates may use a comma as the decimal separator, so "-6,2" becomes
                // "-6.2" before parsing.
                String lat = tower.getLatitude().replace(",", ".");
                String lng = tower.getLongitude().replace(",", ".");

                // Counts dots as the drop in length when they are removed: "-6.2" gives 1,
                // "1.234.567" gives 2.
                int latdot = lat.length() - lat.replace(".", "").length();
                int lngdot = lng.length() - lng.replace(".", "").length();
                // Only values with exactly one dot each are parsed; any other form leaves the map
                // as it was and shows no message.
                if (latdot == 1 && lngdot == 1) {
                    double latitude = Double.parseDouble(lat.replace(",", "."));
                    double longitude = Double.parseDouble(lng.replace(",", "."));
                    LatLng location = new LatLng(latitude, longitude);
                    // The tower marker is titled with the project id, so tapping it fills
                    // goto_datek and its info window opens the site profile.
                    mClusterManager.clearItems();
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions()
                            .position(location)
                            .title(tower.getProject_id()));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Tower not found", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Draws a fixed 5000 metre circle around the given point, outlined in red.
     */
    private void drawCircle(LatLng point) {
        // customize the circle
        CircleOptions circleOptions = new CircleOptions()
                .center(point)   //set center
                .radius(5000)   //set radius in meters
                .fillColor(0x44ff0000)  //transparent red fill
                .strokeColor(Color.RED)
                .strokeWidth(8);

        // finally create the circle
        mMap.addCircle(circleOptions);
    }

    /**
     * Loads the bundled JSON array into the database on a background thread behind a progress
     * dialog that cannot be dismissed by touching outside it.
     */
    private class SetupTask extends AsyncTask<Void, Integer, Void> {
        private MTowerActivity mTower;
        private ProgressDialog dialog;
        public SetupTask(MTowerActivity towerActivity) {
            mTower = towerActivity;
            dialog = new ProgressDialog(towerActivity);
        }
        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Processing data: 0%");
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread, so the dialog text can be changed here.
            dialog.setMessage("Processing data: " + progress[0] + "%");
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                JSONArray jsonArray = new JSONArray(jsonLoadFile(mTower));
                // The table is emptied before inserting, so the load never adds to existing rows.
                mTowerDb.deleteTable();

                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    mTowerDb.jinsert(jsonArray.getJSONObject(i));
                    // Progress is reported at every tenth row and computed before that row is
                    // inserted: with 250 rows, i = 120 gives 120 / 250 * 100 = 48%, and the last
                    // report, at i = 240, shows 96%.
                    if (i%10 == 0) {
                        publishProgress((int) (((float) i / count) * 100));
                    }
                }
                dialog.dismiss();
            } catch (JSONException e) {
                dialog.dismiss();
                showToast(e.toString());
            }
            return null;
        }
    }

    /**
     * Reads the "v_mtower.json" asset as UTF-8 text; an IOException is swallowed and null is
     * returned.
     */
    private String jsonLoadFile(Context context) {
        String json = null;
        try (InputStream is = context.getAssets().open("v_mtower.json")) {
            if (is != null) {
                json = IOUtils.toString(is, "UTF-8");
            }
        } catch (IOException e) {
        }

        return json;
    }

    /**
     * Reloads the tower data from the server: shows a progress dialog, enqueues the download, and
     * on a response writes the body to a file, parses it and replaces every row; the dialog is
     * dismissed on each outcome.
     */
    private void getMTowerData() {
        progress = new ProgressDialog(MTowerActivity.this);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        updateProgressText("Processing data");

        // getClient returns the cached Retrofit instance, so all reloads share one client.
        TowerInterface service =
                getClient().create(TowerInterface.class);

        Call<ResponseBody> call =
                service.downloadFileWithDynamicUrlAsync();

        // Retrofit delivers these callbacks on the main thread, so writing and parsing the file
        // are moved to an AsyncTask.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // A refused request has no body, so only a successful one is written.
                        boolean writtenToDisk = response.isSuccessful() && writeResponseBodyToDisk(response.body());
                        if (writtenToDisk) {
                            System.gc();
                            updateProgressText("Processing data");
                            try {
                                // The server file is an object with a "data" array, unlike the
                                // bundled asset, which is a bare array. If jsonFromFile returns
                                // "", the JSONObject constructor throws and the catch shows that
                                // error.
                                JSONObject jsonObject = new JSONObject(jsonFromFile());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Rows are deleted before any insert, so a JSONException partway
                                // through the loop leaves only the rows inserted before it.
                                mTowerDb.deleteTable();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mTowerDb.jinsert(jsonArray.getJSONObject(i));
                                }

                                progress.dismiss();
                            } catch(JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                                showToast(e.toString());
                            }

                        } else {
                            progress.dismiss();
                            // A refused request such as a 404 shows "Server error 404"; a failed
                            // write of a successful body shows "Can not write file".
                            showToast(response.isSuccessful() ? "Can not write file" : "Server error " + response.code());
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers network errors and runs on the main thread, so the toast is
                // made directly.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * A picked place gets a 1 km radius circle; a cancelled pick does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                drawRadius(place.getLatLng());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }
    }

    /**
     * Needs fine or coarse permission and otherwise returns at once. The answer arrives later on
     * the main thread, tied to this activity, and only a non-null location changes myLatLng.
     */
    public void getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        }
                    }
                });
    }

    /**
     * Keeps one line on the map by removing the previous one before adding a straight segment from
     * the device to the tapped marker.
     */
    public void DrawLine(LatLng myLatLng, LatLng position) {
        if (mPolyline != null)
            mPolyline.remove();
        PolylineOptions rectOptions = new PolylineOptions()
                .add(myLatLng)
                .add(position);

        mPolyline = mMap.addPolyline(rectOptions);
    }


    /**
     * At drag start and during the drag, the matching circle follows the marker.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        onMarkerMoved(marker);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        onMarkerMoved(marker);
    }

    /**
     * When the drag ends, everything on the map is cleared and rebuilt around the drop point: a
     * fresh circle of radiusMeter, and the towers within radiusMeter / 1000 whole kilometres.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        onMarkerMoved(marker);
        mMap.clear();
        DraggableCircle circle = new DraggableCircle(marker.getPosition(), radiusMeter);
        mCircles.add(circle);
        mTowerDb.drawMarkerRadius(mMap, marker.getPosition(), radiusMeter/1000);
    }

    /**
     * Stops at the first circle that owns the marker; markers without a circle move nothing.
     */
    private void onMarkerMoved(Marker marker) {
        for (DraggableCircle draggableCircle : mCircles) {
            if (draggableCircle.onMarkerMoved(marker)) {
                break;
            }
        }
    }

    private static LatLng toRadiusLatLng(LatLng center, double radiusMeters) {
        double radiusAngle = Math.toDegrees(radiusMeters / RADIUS_OF_EARTH_METERS) /
                Math.cos(Math.toRadians(center.latitude));
        return new LatLng(center.latitude, center.longitude + radiusAngle);
    }

    private static double toRadiusMeters(LatLng center, LatLng radius) {
        float[] result = new float[1];
        Location.distanceBetween(center.latitude, center.longitude,
                radius.latitude, radius.longitude, result);
        return result[0];
    }
    /**
     * Reads the file that writeResponseBodyToDisk wrote, so it only has data after a successful
     * download.
     */
    private String jsonFromFile() {
        String json = "";

        // Reads the downloaded tower data file from the app's files directory
        try (InputStream is = new FileInputStream(getFilesDir() + "/" + getString(R.string.file_mtower))) {

            if (is != null) {
                json = IOUtils.toString(is, "UTF-8");
            }
        } catch (IOException e) {
            // file missing or unreadable: fall back to an empty string
        }
        return json;
    }
    /**
     * Copies the response body into the tower data file in the app's files directory, replacing
     * what was there. It returns true only after every byte was written and flushed and both
     * streams were closed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        File file = new File(getFilesDir(), getString(R.string.file_mtower));

        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Data is copied 4096 bytes at a time: a 10 000 byte body is written as 4096, 4096
                // and 1808 bytes.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at the end of the stream; a shorter count is a partial
                    // chunk, so only that many bytes are written.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // If closing throws, that exception replaces the pending true, and the outer catch
                // turns it into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Draws a drawable, such as a vector icon, onto a bitmap of its intrinsic size for use as a
     * marker icon; the drawable needs a positive intrinsic width and height for createBitmap to
     * accept them.
     */
    private Bitmap getBitmapFromResource(int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, resId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }
    /**
     * Posts the text to the UI thread, so background tasks can update the dialog; progress must
     * already hold the dialog that getMTowerData created.
     */
    private void updateProgressText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setMessage(text);
            }
        });
    }
    /**
     * A toast has to be made on the UI thread, so the message is posted there. This lets the
     * background tasks show one.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }


}
