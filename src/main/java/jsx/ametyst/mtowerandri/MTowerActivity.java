/*
 * Shows towers kept in an on-device database on a map, tracks the user's position, and lets the
 * user search, filter and count towers inside draggable radius circles. onCreate wires the views,
 * builds the location callback before the location request that uses it, starts a background check
 * for changed rows on the server, and asks for the map; onMapReady then builds the cluster manager
 * and centres on the user. mMap and mClusterManager stay null until onMapReady, so the drawing
 * methods expect the map to have arrived. Server replies are written to a file in app storage and
 * parsed on an AsyncTask into database rows. showLegend and legendShown decide which info table
 * the info button toggles.
 */
package jsx.ametyst.mtowerandri;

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
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jsx.ametyst.R;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;
import jsx.ametyst.mtowerandri.adapter.Tower;
import jsx.ametyst.mtowerandri.builder.ApiClientVM;
import jsx.ametyst.mtowerandri.endpoint.MtowerInterface;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;
import jsx.ametyst.mtowerandri.ui.MyClusterRenderer;
import jsx.ametyst.mtowerandri.ui.NothingSelectedSpinnerAdapter;
import jsx.ametyst.mtowerandri.util.Utility;
import jsx.ametyst.op.SiteDataImageActivity;
import jsx.ametyst.op.SiteProfileActivity;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the map through OnMapReadyCallback and marker drag events through OnMarkerDragListener;
 * the drag listener is installed only when a radius circle is drawn.
 */
public class MTowerActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {

    private final static String
            TAG = "MTowerActivity",
            REQUEST_URL_GET_ALLTOWER = "getalltower",
            REQUEST_URL = "getphotobyfl";
    /**
     * 1000 * 1000 gives 1,000,000 metres, that is 1000 km.
     */
    private static final double DEFAULT_RADIUS_METERS = 1000 * 1000;

    Utility util;
    /**
     * Being static, this is one field for the class, shared with DraggableCircle, and it stays
     * null until onMapReady assigns it.
     */
    static GoogleMap mMap;
    TextView toolbarTvStreet, toolbarTvCoord;
    /**
     * Zoom used when centring on the user's own position and on a searched tower.
     */
    private float DEFAULT_ZOOM = 11;
    TableLayout tableInfoMarker;
    ProgressDialog progress;
    MTowerDBTrimmedHelper mTowerDb;
    /**
     * onActivityResult matches this code to pick out the place autocomplete result.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 4123;
    /**
     * Created in onMapReady and used as the camera-idle listener, so it reclusters its items each
     * time the camera stops.
     */
    ClusterManager<ClusterTower> mClusterManager;
    private FloatingActionButton fabSearch, fabFilter, fabRadius, fabInfo;
    Polyline mPolyline;
    /**
     * radiusMeter comes from the radius dialog (kilometres times 1000) or is set to 1000 for a
     * searched place, and is reused when a circle is dropped after a drag. A stroke width of 0
     * draws circles with no outline.
     */
    private int radiusMeter, mStrokeWidthBar = 0;
    /**
     * Each DraggableCircle drawn is appended here, and marker drag events are passed along the
     * list until a circle claims the marker.
     */
    private List<DraggableCircle> mCircles = new ArrayList<>(1);
    /**
     * zoomFactors is indexed by the radius spinner position: position 0 gives zoom 12 and position
     * 3 gives zoom 9, so the spinner can hold at most four entries.
     */
    private float zoomFactor, zoomFactors[] = {12f, 11f, 10f, 9f};
    /**
     * Fallback centre for the full tower view and for a DraggableCircle built with no centre.
     */
    LatLng indonesiaCoord = new LatLng(-0.789275, 113.921327);
    LatLng myLatLng;

    /**
     * Updates are asked for every 10000 ms and accepted no faster than every 5000 ms.
     */
    private static final long
            UPDATE_INTERVAL_IN_MILLISECONDS = 10000,
            FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final int REQUEST_PERM_LOCATION = 112;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    protected LocationManager locationManager;
    /**
     * Set when onCreate finds no starting position, so the first location result redraws the map
     * around the user.
     */
    boolean mUpdateLocation = false;

    /**
     * showLegend picks the table drawLegend toggles: the legend for the full tower view, the tower
     * sums for a radius view. legendShown records whether that table is currently visible.
     */
    Boolean showLegend = true, legendShown = false;


    /* KUMPULAN AUTH */
    private static final String API_AUTH_USER = "admin";
    private static final Object API_AUTH_PASS = "API_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtower_andri);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTvCoord = findViewById(R.id.toolbar_tv_coord);
        toolbarTvStreet = findViewById(R.id.toolbar_tv_streetname);
        fabSearch = findViewById(R.id.fab_search_by);
        fabFilter = findViewById(R.id.fab_filter);
        fabRadius = findViewById(R.id.fab_radius);
        fabInfo = findViewById(R.id.fab_info);
        tableInfoMarker = findViewById(R.id.table_infomarker);

        setSupportActionBar(toolbar);

        // The fused client serves both getLastKnownLocation and the periodic updates started in
        // createLocationRequest.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        locationManager  = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The callback has to exist first, because createLocationRequest hands mLocationCallback
        // to requestLocationUpdates.
        createLocationCallback();
        createLocationRequest();
        // The fused last location comes back asynchronously, so myLatLng may be filled only after
        // onCreate returns.
        getLastKnownLocation();
        checkPermission();
        // The passive provider gives a starting position without requesting a fix. If it returns
        // null, or location is not permitted, the location callback fills myLatLng later.
        Location location = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? locationManager.getLastKnownLocation( LocationManager.PASSIVE_PROVIDER ) : null;
        if(location != null) {
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            // belum dapat location, jadi update ketika dapat location baru
            mUpdateLocation = true;
        }

        // Both are created in onCreate, before any location or map callback can use them, since
        // those callbacks reach the main thread only after onCreate returns.
        util = new Utility(MTowerActivity.this);
        mTowerDb = new MTowerDBTrimmedHelper(MTowerActivity.this);

        // -- ASINKRON UPDATE DATA
        checkUpdateData(false);

        util.requestPermission();

        /* BOTTOM MENU ACTION */
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Menu opens the renew dialog, globe shows every tower with no filter, and nearby
        // recentres on the user; returning true marks the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_menu:
                        showMenu();
                        break;
                    case R.id.action_globe:
                        showTower(null);
                        break;
                    case R.id.action_nearby:
                        Log.e(TAG, "action nearby");
                        setMyLocation();
                        break;
                }
                return true;
            }
        });

        /**
         * MAP SECTION
         */
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later with the map; until then the handlers that draw must not be
        // triggered.
        mapFragment.getMapAsync(this);

        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSearchShow();
            }
        });
        fabRadius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRadiusShow();
            }
        });
        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFilterShow();
            }
        });
        fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLegend();
            }
        });

        // Fills the legend counts from the database as it stands when the screen is created.
        updateLegend();
    }

    @Override
    protected void onDestroy() {
        // The location callback would otherwise go on, and keep this screen, after it is gone.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Offers a renew button that runs the incremental update with its toasts turned on.
     */
    private void showMenu(){
        final Dialog dialog = new Dialog(MTowerActivity.this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.dialog_menu);
        dialog.setTitle("Menu");

        Button btnRenew = dialog.findViewById(R.id.dialog_btn_renew);
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes checkUpdateData report "Checking new data" and its outcome.
                checkUpdateData(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A null filter means the full set, which also switches the info button back to the legend and
     * redraws the legend if a table is shown. The filter from dialogFilterShow is never null: with
     * no spinner chosen it is an empty string, so the legend mode is left as it was.
     */
    private void showTower(String filterQuery) {
        if (filterQuery == null) {
            showLegend = true;
            if(legendShown){
                drawLegend();
            }
        }
        // Dropping the manager's items and reclustering keeps old towers from coming back on the
        // next camera idle after the map is cleared.
        mClusterManager.clearItems();
        mClusterManager.cluster();
        mMap.clear();
        // Zoom 3 on the central point frames the whole country before the markers are added.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(indonesiaCoord, 3));
        // Hands the filter text, a run of AND conditions or an empty string, to the database
        // helper, which adds the matching towers to the cluster manager.
        mTowerDb.drawMarker(mClusterManager, filterQuery);
    }

    /**
     * Each spinner lists values from the database and is wrapped so that position 0 is a "nothing
     * selected" row, which the set button reads as no condition.
     */
    private void dialogFilterShow() {
        final Dialog dialog = new Dialog(MTowerActivity.this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.setTitle("Filter tower by ...");

        final Spinner spOwner = dialog.findViewById(R.id.dialog_sp_owner),
                spRoid = dialog.findViewById(R.id.dialog_sp_roid),
                spPortofolio = dialog.findViewById(R.id.dialog_sp_portofolio);

        Button btnSet = dialog.findViewById(R.id.dialog_btn_set);
        // Owner values fill the first spinner; the roid and portofolio lists below follow the same
        // pattern.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(MTowerActivity.this, R.layout.spinner_item, mTowerDb.getFilterOwner());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spOwner.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter1,
                R.layout.spinner_row_nothing_select,
                MTowerActivity.this));
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(MTowerActivity.this, R.layout.spinner_item, mTowerDb.getFilterRoid());
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spRoid.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter2,
                R.layout.spinner_row_nothing_select,
                MTowerActivity.this));
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(MTowerActivity.this, R.layout.spinner_item, mTowerDb.getFilterPortofolio());
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spPortofolio.setAdapter(new NothingSelectedSpinnerAdapter(
                adapter3,
                R.layout.spinner_row_nothing_select,
                MTowerActivity.this));

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single quotes are doubled so values stay inside the SQL string literal
                String filterQuery = "";
                // Position 0 is the empty row. Choosing owner X and portofolio Y gives "AND owner
                // = 'X' AND portofolio = 'Y' ", and a value such as O'Neil becomes 'O''Neil'.
                if (spOwner.getSelectedItemPosition() != 0) {
                    filterQuery += "AND owner = '" + spOwner.getSelectedItem().toString().replace("'", "''") + "' ";
                }
                if (spRoid.getSelectedItemPosition() != 0) {
                    filterQuery += "AND RoID = '" + spRoid.getSelectedItem().toString().replace("'", "''") + "' ";
                }
                if (spPortofolio.getSelectedItemPosition() != 0) {
                    filterQuery += "AND portofolio = '" + spPortofolio.getSelectedItem().toString().replace("'", "''") + "' ";
                }
                Log.e(TAG, "filter " + filterQuery);
                showTower(filterQuery);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The spinner entries are read as whole kilometres, and the entry's position picks the zoom
     * level for that radius.
     */
    private void dialogRadiusShow() {
        final Dialog dialog = new Dialog(MTowerActivity.this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.dialog_radius);
        dialog.setTitle("Search tower in radius");

        final Spinner spRadius = dialog.findViewById(R.id.dialog_sp_radius);

        Button btnSet = dialog.findViewById(R.id.dialog_btn_set);

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cari filter dan tampilkan di map
                radiusMeter = Integer.parseInt(spRadius.getSelectedItem().toString()) * 1000;
                zoomFactor = zoomFactors[spRadius.getSelectedItemPosition()];
                // A null centre tells drawRadius to use the current camera target.
                drawRadius(null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears the map and draws one draggable circle with the towers inside it, then shows their
     * sums and switches the info button to the sums table. The null centre is the camera target
     * with the chosen radius and zoom; a given centre is a searched place with a fixed 1 km radius
     * and zoom 12.
     */
    private void drawRadius(LatLng center) {
        mClusterManager.clearItems();
        mMap.clear();
        // Installing the drag listener here lets the circle's centre marker move its circle.
        mMap.setOnMarkerDragListener(MTowerActivity.this);
        if (center == null) {
            // lokasi saat itu
            DraggableCircle circle = new DraggableCircle(mMap.getCameraPosition().target, radiusMeter);
            mCircles.add(circle);
            // The helper gets the radius in kilometres through integer division: 5000 becomes 5,
            // and 1500 would become 1.
            updateInfoSumTower(mTowerDb.drawMarkerRadius(mMap, mMap.getCameraPosition().target, radiusMeter/1000));
            showLegend = false;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, zoomFactor));
        } else {
            // tempat pencarian alamat
            radiusMeter = 1000;
            DraggableCircle circle = new DraggableCircle(center, radiusMeter);
            mCircles.add(circle);
            updateInfoSumTower(mTowerDb.drawMarkerRadius(mMap, center, radiusMeter/1000));
            showLegend = false;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));
        }
        // The toast tells the user that the centre marker is draggable.
        util.showToast("Drag marker to move");
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on mMap is set, so the drawing methods and the location callback can use it.
        mMap = googleMap;
        mClusterManager = new ClusterManager<>(MTowerActivity.this, mMap);
        // The custom renderer draws the cluster items and single towers; the camera-idle listener
        // reclusters them when the view changes.
        mClusterManager.setRenderer(new MyClusterRenderer(this, mMap, mClusterManager));
        mMap.setOnCameraIdleListener(mClusterManager);

        // With a known own position, a tapped marker gets a line from the user and its distance
        // and bearing. Returning false keeps the default behaviour of centring the marker and
        // opening its info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (myLatLng != null) {
                    DrawLine(myLatLng, marker.getPosition());
                    tableInfoMarker.setVisibility(View.VISIBLE);
                    updateInfoMarker(myLatLng, marker.getPosition());
                }

                // Enables the map toolbar, which offers its own shortcuts for the tapped marker.
                mMap.getUiSettings().setMapToolbarEnabled(true);
                return false;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The data to query the on-device database with

                Tower tower = mTowerDb.getTowerByProjectId(marker.getTitle());
                // The own-location marker has no tower, and its info window opens nothing.
                if (tower != null) {
                    showDialogMarkerinfoAction(tower.getFL(), tower.getPID());
                }
            }
        });

        // Draws the first view around the user if a position is already known; otherwise only the
        // cluster items are cleared, and the location callback draws it later.
        setMyLocation();
    }

    /**
     * Offers two screens for the tapped tower: the site profile, which gets FL and PID, and the
     * site data images, which gets FL only. The dialog stays open while the other screen is
     * started.
     */
    private void showDialogMarkerinfoAction(final String FL, final String PID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MTowerActivity.this, R.style.NewDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_markerinfo_action, null);
        builder.setView(dialogView);

        Button btnSiteProfile = dialogView.findViewById(R.id.dialog_markerinfo_action_siteprofile);
        Button btnSiteData = dialogView.findViewById(R.id.dialog_markerinfo_action_sitedatateknis);

        btnSiteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiteProfile(FL, PID);
            }
        });

        btnSiteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SiteDataImageActivity.class);
                intent.putExtra("FL", FL);
                startActivity(intent);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Select action");
        alertDialog.show();
    }

    private void showSiteProfile(String FL, String PID) {
        Intent intent = new Intent(MTowerActivity.this, SiteProfileActivity.class);
        intent.putExtra("FL", FL);
        intent.putExtra("PID", PID);
        startActivity(intent);
    }

    /**
     * Returns at once when neither fine nor coarse location is granted. Otherwise the result lands
     * in myLatLng later through the success listener, so code reading myLatLng right after this
     * call still sees the earlier value.
     */
    public void getLastKnownLocation(){

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The fused provider can return null when it has no recent fix, and
                        // myLatLng then keeps its value.
                        if (location != null) {
                            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        }
                    }
                });
    }

    /**
     * Needs mMap and mClusterManager, so it runs only after onMapReady. With a known position it
     * draws the user marker, a 5 km circle and the towers inside it, sets the toolbar address, and
     * switches the info button to the sums table, redrawing that table if a table was shown.
     */
    public void setMyLocation() {
        mClusterManager.clearItems();
        // Only asks for a fresher position; the check below uses whatever myLatLng already holds.
        getLastKnownLocation();
        if(myLatLng != null){
            mMap.clear();
            mMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            myLatLng, DEFAULT_ZOOM));

            Log.e(TAG, "Location: " + myLatLng.toString());
            // The title "My Location" matches no project id, so tapping its info window opens
            // nothing.
            mMap.addMarker(new MarkerOptions()
                    .position(myLatLng)
                    .title("My Location")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman)));

            setToolbarText(myLatLng);
            drawCircle(myLatLng);
            // This helper call takes no radius, unlike the radius view, and returns the counts
            // shown in the sums table.
            updateInfoSumTower(mTowerDb.drawMarkerRadius(mMap, myLatLng));
            showLegend = false;
            if(legendShown){
                drawLegend();
            }
        }
    }

    /**
     * Asks for both location permissions if either is missing, then returns true only when both
     * are granted at that moment. The request is answered asynchronously, so the first call on a
     * fresh install returns false.
     */
    public boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERM_LOCATION);
        }
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both location permissions whether or not they are already granted.
     */
    public void requestPermission(){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERM_LOCATION);
    }

    /**
     * Writes the first address line for the point, in Indonesian, and the coordinates into the
     * toolbar. getFromLocation runs on the calling thread; if it fails or finds nothing, the
     * street text keeps its old value while the coordinates are still updated, for example " :
     * -6.2,106.8".
     */
    public void setToolbarText(LatLng latLng) {
        Geocoder geocoder = new Geocoder(MTowerActivity.this, new Locale("id", "ID"));
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            addresses = null;
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            toolbarTvStreet.setText(address.getAddressLine(0));
        }
        toolbarTvCoord.setText(" : " + String.valueOf(latLng.latitude) +
                "," + String.valueOf(latLng.longitude));
    }

    /**
     * Searches either by project id typed into the box or by a place picked in the full-screen
     * autocomplete screen, which reports back through onActivityResult.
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
            public void onClick(View view) {
                searchTowerByProjectId(etSearch.getText().toString());
                dialog.dismiss();
            }
        });

        btnSearchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent =
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .build(MTowerActivity.this);
                    // The result comes back to onActivityResult under
                    // PLACE_AUTOCOMPLETE_REQUEST_CODE, where the chosen place becomes the centre
                    // of a 1 km radius.
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                    dialog.dismiss();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Null or empty input and unknown ids only show a toast. A found tower is drawn alone, titled
     * with its project id, and centred at DEFAULT_ZOOM.
     */
    private void searchTowerByProjectId(String projectId) {
        if (projectId != null && !projectId.isEmpty()) {
            Tower tower = mTowerDb.getTowerByProjectId(projectId);
            if (tower != null) {

                // Stored coordinates are text, and comma decimals are turned into dots, so
                // "-6,1754" becomes "-6.1754".
                String latStr = tower.getLatitude().replace(",", ".");
                String lngStr = tower.getLongitude().replace(",", ".");
                // Counts dots by comparing lengths before and after removing them: "106.82" has
                // one dot, "106.82.1" has two.
                int latDots = latStr.length() - latStr.replace(".", "").length();
                int lngDots = lngStr.length() - lngStr.replace(".", "").length();

                // Only coordinates with exactly one dot each are parsed; "106" or "106.82.1"
                // leaves the map unchanged with no message.
                if (latDots == 1 && lngDots == 1) {
                    double latd = Double.parseDouble(latStr);
                    double lngd = Double.parseDouble(lngStr);

                    LatLng latLng = new LatLng(latd, lngd);

                    mClusterManager.clearItems();
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(tower.getProject_id()));

                    mMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                    latLng, DEFAULT_ZOOM));

                    Log.e(TAG, "project id " + tower.getProject_id());
                }
            } else {
                util.showToast("Tower not found");
            }
        } else {
            util.showToast("Form cannot be empty!");
        }
    }


    /**
     * Marks 5 km around the user's position. The fill 0x44ff0000 is ARGB with alpha 0x44, a
     * see-through red under a solid red outline.
     */
    private void drawCircle(LatLng latLng) {
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)             // set center
                .radius(5000)               // set radius in meters
                .fillColor(0x44ff0000)
                .strokeColor(Color.RED)
                .strokeWidth(8);
        mMap.addCircle(circleOptions);
    }

    /* MAP FUNC */

     @Override
     public void onMarkerDragStart(Marker marker) {
         // Drag start, every drag step and drag end all move the matching circle's centre along
         // with the marker.
         onMarkerMoved(marker);
     }

     @Override
     public void onMarkerDrag(Marker marker) {
         onMarkerMoved(marker);
     }

     @Override
     public void onMarkerDragEnd(Marker marker) {
         // Dropping the marker rebuilds the view: the map is cleared, and a new circle with the
         // current radiusMeter is drawn at the drop point with fresh tower sums.
         onMarkerMoved(marker);

         mMap.clear();
         DraggableCircle circle = new DraggableCircle(marker.getPosition(), radiusMeter);
         mCircles.add(circle);
         updateInfoSumTower(mTowerDb.drawMarkerRadius(mMap, marker.getPosition(), radiusMeter / 1000));
     }

     /**
      * Stops at the first circle that owns the marker.
      */
     private void onMarkerMoved(Marker marker) {
         for (DraggableCircle draggableCircle : mCircles) {
             if (draggableCircle.onMarkerMoved(marker)) {
                 break;
             }
         }
     }

    /**
     * Pairs a draggable centre marker with a filled circle of the given radius. Both are added to
     * mMap when it is built, so the map must be ready.
     */
    private class DraggableCircle {
        private final Marker mCenterMarker;
        private final Circle mCircle;
        /**
         * The radius the circle was drawn with.
         */
        private double mRadiusMeters;

        public DraggableCircle(LatLng center, double radiusMeters) {
            // A null centre falls back to the central point so the marker and circle can still be
            // placed.
            if (center == null) {
                center = indonesiaCoord;
            }
            // Alpha 100 of 255 gives a see-through green fill.
            int fillColor = Color.argb(100, 50, 255, 50);
            // The icon is turned into a Bitmap first, because marker icons are built from bitmaps.
            BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(getBitmapFromResource(R.drawable.ic_location_searching_black_24dp));
            mRadiusMeters = radiusMeters;
            mCenterMarker = mMap.addMarker(new MarkerOptions()
                    .position(center)
                    .icon(bm)
                    .draggable(true));

            // A non-clickable circle lets taps inside it reach the map and the markers.
            mCircle = mMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radiusMeters)
                    .strokeWidth(mStrokeWidthBar)
                    .fillColor(fillColor)
                    .clickable(false));
        }


        /**
         * Returns true when the moved marker is this circle's centre, after moving the circle to
         * follow it.
         */
        public boolean onMarkerMoved(Marker marker) {
            if (marker.equals(mCenterMarker)) {
                mCircle.setCenter(marker.getPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Mean earth radius in metres, used to turn a distance into an angle.
     */
    private static final double RADIUS_OF_EARTH_METERS = 6371009;

    /**
     * Returns the point due east of the centre at the given distance. distance / R is the angle in
     * radians, which is converted to degrees and divided by cos(latitude), because a degree of
     * longitude shrinks away from the equator: 1000 m gives about 0.00899° at latitude 0 and about
     * 0.0180° at latitude 60.
     */
    private static LatLng toRadiusLatLng(LatLng center, double radius) {
        double radiusAngle = Math.toDegrees(radius / RADIUS_OF_EARTH_METERS) /
                Math.cos(Math.toRadians(center.latitude));
        return new LatLng(center.latitude, center.longitude + radiusAngle);
    }

    /**
     * Returns the distance in metres between the centre and an edge point;
     * Location.distanceBetween writes it into result[0].
     */
    private static double toRadiusMeters(LatLng center, LatLng radius) {
        float[] result = new float[1];
        Location.distanceBetween(center.latitude, center.longitude,
                radius.latitude, radius.longitude, result);
        return result[0];
    }

    /**
     * Renders the drawable at its own size into a new ARGB_8888 bitmap. Without setBounds the
     * drawable would draw into an empty area and the bitmap would stay blank.
     */
    private Bitmap getBitmapFromResource(int resource) {
        Drawable drawable = ContextCompat.getDrawable(MTowerActivity.this, resource);

        Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bm);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bm;
    }
     /* MAP FUNC */

    /* LOCATION FUNC */
    private void createLocationRequest() {
        // Asks for high-accuracy fixes every 10 s and accepts them no faster than every 5 s.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // requestLocationUpdates needs location permission; without it checkPermission asks for it
        // and no updates are requested.
        if (checkPermission()) {
            // Updates arrive on the looper of the calling thread, which in onCreate is the main
            // thread, so the callback can touch views and the map.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Each result replaces myLatLng with the newest fix. Only a result that comes while
     * mUpdateLocation is set redraws the view.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                myLatLng = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());

                // Updated myLatLng... waktunya ngapain
                // Before the map is ready there is nothing to draw on; onMapReady shows it then.
                if (mUpdateLocation && mMap != null) {
                    setMyLocation();
                }
                // The flag is cleared even when the map was not ready, because onMapReady calls
                // setMyLocation itself and will use this newer myLatLng.
                mUpdateLocation = false;
            }
        };
    }
    /* LOCATION FUNC */
    /* OTHER FUNC */
    private void getMTowerData() {
        // Full download: the table is emptied and refilled from the server reply. Without a
        // network connection the new dialog is never shown and nothing else happens.
        progress = new ProgressDialog(this, R.style.NewDialog);
        if (util.isNetworkConnected()) {
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            updateProgressText("Downloading data ");
            // The downloaded body is the JSON list of every tower, with its rows under the key
            // "data".
            MtowerInterface service = ApiClientVM.getClient().create(MtowerInterface.class);
            Call<ResponseBody> call = service.downloadFileWithDynamicUrlAsync();

            // enqueue runs the call off the main thread, and on Android Retrofit delivers
            // onResponse and onFailure back on the main thread, so the AsyncTask is needed to move
            // the parsing off it.
            call.enqueue(new Callback<ResponseBody>() {
                             @Override
                             public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                 new AsyncTask<Void, Void, Void>() {
                                     @Override
                                     protected Void doInBackground(Void... voids) {
                                         // This runs on a background thread. Only data from a
                                         // successful reply, written to the file, is processed.
                                         if (response.isSuccessful() && writeResponseBodyToDisk(response.body())) {
                                             // The JSON is then read back from the file just
                                             // written, not from the response body.
                                             System.gc();
                                             updateProgressText("Processing data");
                                             try {
                                                 // req kalau asinkron dianggap file masih ada di disk
                                                 JSONObject json = new JSONObject(jsonFromFile());
                                                 // Getting JSON Array
                                                 JSONArray data = json.getJSONArray("data");
                                                 // Old rows are deleted only after the file has
                                                 // parsed into a "data" array; a JSONException in a
                                                 // later row leaves only the rows inserted before it.
                                                 mTowerDb.deleteTable();
                                                 // One Tower object is reused for every row. Each
                                                 // loop sets every field before insertData, so no
                                                 // value carries over from the previous row.
                                                 Tower tower = new Tower();
                                                 // #STARTLOOPING
                                                 for (int i = 0; i < data.length(); i++) {
                                                     // getString throws JSONException for any missing
                                                     // key, which ends the loop and goes to the catch
                                                     // below.
                                                     JSONObject c = data.getJSONObject(i);

                                                     tower.setFL2(c.getString("FL2"));
                                                     tower.setFL(c.getString("FL"));
                                                     tower.setProject_id(c.getString("project_id"));
                                                     tower.setPID(c.getString("PID"));
                                                     tower.setKET(c.getString("KET"));
                                                     tower.setKET(c.getString("KET"));
                                                     tower.setCC(c.getString("CC"));
                                                     tower.setCREATED(c.getString("CREATED"));
                                                     tower.setCHANGED(c.getString("CHANGED"));
                                                     tower.setDATAB(c.getString("DATAB"));
                                                     tower.setGROES(c.getString("GROES"));
                                                     tower.setTYPBZ(c.getString("TYPBZ"));
                                                     tower.setSERGE(c.getString("SERGE"));
                                                     tower.setOBJ_TYPE(c.getString("OBJ_TYPE"));
                                                     tower.setPLAN_GRP(c.getString("PLAN_GRP"));
                                                     tower.setSYS_STAT(c.getString("SYS_STAT"));
                                                     tower.setUSR_STAT(c.getString("USR_STAT"));
                                                     tower.setSETLORDER(c.getString("SETLORDER"));
                                                     tower.setAlamat1(c.getString("Alamat1"));
                                                     tower.setAlamat2(c.getString("Alamat2"));
                                                     tower.setAlamat3(c.getString("Alamat3"));
                                                     tower.setAlamat4(c.getString("Alamat4"));
                                                     tower.setIjinLain1(c.getString("IjinLain1"));
                                                     tower.setIjinLain2(c.getString("IjinLain2"));
                                                     tower.setIjinLain3(c.getString("IjinLain3"));
                                                     tower.setIjinLain4(c.getString("IjinLain4"));
                                                     tower.setIjinLain5(c.getString("IjinLain5"));
                                                     tower.setLatitude(c.getString("latitude"));
                                                     tower.setLatitudeNominal(c.getString("LatitudeNominal"));
                                                     tower.setLebarLahan(c.getString("LebarLahan"));
                                                     tower.setLongitude(c.getString("longitude"));
                                                     tower.setLongitudeNominal(c.getString("LongitudeNominal"));
                                                     tower.setNomorIMB(c.getString("NomorIMB"));
                                                     tower.setNomorIMB2(c.getString("NomorIMB2"));
                                                     tower.setPanjangLahan(c.getString("PanjangLahan"));
                                                     tower.setPBB(c.getString("PBB"));
                                                     tower.setPemilikLahan(c.getString("PemilikLahan"));
                                                     tower.setRetribusiPEMDA(c.getString("RetribusiPEMDA"));
                                                     tower.setPKSSewaLahan(c.getString("PKSSewaLahan"));
                                                     tower.setSiteIDMarketing(c.getString("SiteIDMarketing"));
                                                     tower.setSiteID(c.getString("SiteID"));
                                                     tower.setSiteOwner(c.getString("SiteOwner"));
                                                     tower.setSiteNameOwner(c.getString("SiteNameOwner"));
                                                     tower.setSiteType(c.getString("SiteType"));
                                                     tower.setTowerOwner(c.getString("TowerOwner"));
                                                     tower.setTinggiTower(c.getString("TinggiTower"));
                                                     tower.setADRNO(c.getString("ADRNO"));
                                                     tower.setAlm1_act(c.getString("alm1_act"));
                                                     tower.setAlm2_act(c.getString("alm2_act"));
                                                     tower.setAlm3_act(c.getString("alm3_act"));
                                                     tower.setAlm4_act(c.getString("alm4_act"));
                                                     tower.setAlm5_act(c.getString("alm5_act"));
                                                     tower.setAlm6_act(c.getString("alm6_act"));
                                                     tower.setAlm7_act(c.getString("alm7_act"));
                                                     tower.setRoID(c.getString("RoID"));
                                                     tower.setTGL(c.getString("TGL"));
                                                     tower.setOwner(c.getString("owner"));
                                                     tower.setPortofolio(c.getString("portofolio"));
                                                     tower.setType_tower(c.getString("type_tower"));

                                                     mTowerDb.insertData(tower);
                                                 }
                                                 // The dialog is dismissed only after the last row is
                                                 // inserted.
                                                 progress.dismiss();

                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                                 progress.dismiss();
                                                 util.showToast(e.toString());
                                             }
                                         } else {
                                             progress.dismiss();
                                             util.showToast(response.isSuccessful() ? "Can not write file" : "Server error " + response.code());
                                         }
                                         return null;
                                     }
                                 }.execute();
                             }

                             @Override
                             public void onFailure(Call<ResponseBody> call, Throwable t) {
                                 // A failed call, such as no connection or a timeout, closes the
                                 // dialog and shows the error text.
                                 progress.dismiss();
                                 util.showToast("Server contact failed " + t.toString());
                             }
                         }
            );
        }
    }

//     Invoked with the request code specified when launched with startActivityForResult(Intent, int

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The place chosen in the autocomplete screen becomes the centre of a 1 km radius view; a
        // cancelled search matches neither branch and does nothing.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(MTowerActivity.this, data);
                drawRadius(place.getLatLng());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(MTowerActivity.this, data);
                Log.e(TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * Fills the legend table with the total row count and the counts per tower group from the
     * database, each shown after " : ".
     */
    protected void updateLegend() {
        TextView tvLegendMacro = findViewById(R.id.legend_macro),
                tvLegendMicro = findViewById(R.id.legend_micro),
                tvLegendPak = findViewById(R.id.legend_pak),
                tvLegendTotalData = findViewById(R.id.legend_totaldata),
                tvLegendReseller = findViewById(R.id.legend_reseller);

        tvLegendTotalData.setText(" : " + mTowerDb.numberOfRows());
        tvLegendMacro.setText(" : " + mTowerDb.legendMacro());
        tvLegendMicro.setText(" : " + mTowerDb.legendMicro());
        tvLegendPak.setText(" : " + mTowerDb.legendPak());
        tvLegendReseller.setText(" : " + mTowerDb.legendReseller());
    }

    /**
     * Shows the two counts from the map that drawMarkerRadius returns; String.valueOf turns a
     * missing key into the text "null".
     */
    void updateInfoSumTower(Map<String, Integer> map) {

        TextView tvInfoMitratel = findViewById(R.id.tvInfoTowerMitratel), tvInfoLain = findViewById(R.id.tvInfoTowerLain);
        tvInfoMitratel.setText(" : " + String.valueOf(map.get("mitratel")));
        tvInfoLain.setText(" : " + String.valueOf(map.get("other")));
    }

    /**
     * Shows the distance in metres and the initial bearing in degrees east of true north, from
     * -180 to 180, as Location.distanceTo and bearingTo compute them.
     */
    void updateInfoMarker(LatLng latLng1, LatLng latLng2) {
        TextView tvInfoDistance = findViewById(R.id.tvInfoDistance), tvInfoBearing = findViewById(R.id.tvInfoBearing);
        Location loc1 = new Location("from"), loc2 = new Location("to");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);

        tvInfoDistance.setText(Float.toString(loc1.distanceTo(loc2)));
        tvInfoBearing.setText(Float.toString(loc1.bearingTo(loc2)));
    }

    /**
     * Keeps only one line on the map: the previous one is removed before the new one is drawn from
     * a to b.
     */
    public void DrawLine(LatLng a, LatLng b) {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(a).add(b);
        mPolyline = mMap.addPolyline(polylineOptions);
    }

    /**
     * Toggles the table that matches the current mode and hides the other one. If the legend is
     * shown and setMyLocation switches showLegend to false, the call it makes finds the sums table
     * hidden, hides the legend, shows the sums table, and leaves legendShown true.
     */
    void drawLegend() {
        TableLayout tableLegend = findViewById(R.id.table_legend), tableInfoSum = findViewById(R.id.table_infosumtower);
        if (showLegend) {

            if(tableLegend.getVisibility() == View.VISIBLE){
                tableLegend.setVisibility(View.GONE);
                legendShown = false;
            } else {
                tableInfoSum.setVisibility(View.GONE);
                tableLegend.setVisibility(View.VISIBLE);
                legendShown = true;
            }
        }
        else {

            if(tableInfoSum.getVisibility() == View.VISIBLE ){
                tableInfoSum.setVisibility(View.GONE);
                legendShown = false;
            }
            else {
                tableLegend.setVisibility(View.GONE);
                tableInfoSum.setVisibility(View.VISIBLE);
                legendShown = true;
            }
        }

    }

    /**
     * Copies the body into the file named by file_mtower in the app files directory, replacing any
     * earlier content, 4096 bytes at a time. Returns false on any IOException, including a failure
     * to close a stream after the copy had already finished.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File mtowerFile = new File(this.getFilesDir(), this.getString(R.string.file_mtower));

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mtowerFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at the end of the stream; any other count is written out
                    // exactly as read.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                // The finally block still closes both streams before this value is returned.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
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
     * Reads the whole downloaded file as UTF-8 text. If the file is missing or unreadable it logs
     * the error and returns the empty text it started with.
     */
    private String jsonFromFile() {

        String json = "";
        try (InputStream inputStream = new FileInputStream(getFilesDir() + "/" + getString(R.string.file_mtower))) {
            json = IOUtils.toString(inputStream, "UTF-8");
        } catch (FileNotFoundException ex) {
            Log.e(TAG, "File not found: " + ex.toString());
        } catch (IOException ex) {
            Log.e(TAG, "Can not read file: " + ex.toString());
        }

        return json;
    }

    /**
     * Posts the message change to the UI thread so the background tasks can update the dialog. It
     * uses whichever dialog progress points to when it runs.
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
     * Incremental update: asks the server for rows changed after the newest change time stored
     * locally and passes each returned row to insertDataWithOnConflit. showMessage decides whether
     * the toasts for start, result and most errors are shown.
     */
    private void checkUpdateData(final boolean showMessage) {
        if (showMessage) {
            util.showToast("Checking new data");
        }
        // This dialog is shown only when the reply holds rows, and it replaces any dialog progress
        // held before.
        progress = new ProgressDialog(this);

        MtowerInterface service = ApiClientVM.getClient().create(MtowerInterface.class);
        // The newest stored change time is sent as the point the server should send changes from.
        Call<ResponseBody> call = service.downloadUpdate(mTowerDb.getLastChanged());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // A refused request has no body, so only a successful one is written.
                        if (response.isSuccessful() && writeResponseBodyToDisk(response.body())) {
                            System.gc();
                            try {
                                // req kalau asinkron dianggap file masih ada di disk
                                JSONObject json = new JSONObject(jsonFromFile());
                                // Getting JSON Array
                                JSONArray data = json.getJSONArray("data");
                                // One Tower object is reused, and only the ten fields set in the
                                // loop are filled for each row.
                                Tower tower = new Tower();
                                // An empty "data" array shows no dialog and, with showMessage,
                                // only "No new data".
                                if (data.length() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.show();
                                        }
                                    });
                                    updateProgressText("Updating data ");
                                    // #STARTLOOPING
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject c = data.getJSONObject(i);

                                        tower.setFL2(c.getString("FL2"));
                                        tower.setFL(c.getString("FL"));
                                        tower.setProject_id(c.getString("project_id"));
                                        tower.setPID(c.getString("PID"));
                                        tower.setCHANGED(c.getString("CHANGED"));
                                        tower.setLatitude(c.getString("latitude"));
                                        tower.setLongitude(c.getString("longitude"));
                                        tower.setOwner(c.getString("owner"));
                                        tower.setPortofolio(c.getString("portofolio"));
                                        tower.setRoID(c.getString("RoID"));

                                        mTowerDb.insertDataWithOnConflit(tower);
                                    }
                                    // The dialog is closed on the UI thread once every returned
                                    // row has been passed to the database helper.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.dismiss();
                                        }
                                    });

                                    if (showMessage) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                util.showToast("Data updated");
                                            }
                                        });
                                    }
                                } else{
                                    if (showMessage) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                util.showToast("No new data");
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                util.showToast(e.toString());
                            }
                        } else if (showMessage) {
                            util.showToast(response.isSuccessful() ? "Can not write file" : "Server error " + response.code());
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call always shows its error, whatever showMessage says.
                util.showToast("Server contact failed " + t.toString());
            }
        });
    }
}
