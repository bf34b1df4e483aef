/*
 * Any screen reaches the shared objects through the static getInstance(), which returns the IO
 * object the system created; it returns null until that object's onCreate has run. The request
 * queue and image loader are created on their first use and reused after that, and the image
 * loader sends its downloads through that same queue. Every address is a constant, built once from
 * SERVER when the class loads. signout is called from the options menus of the main and page
 * screens.
 */
package jsx.ametyst;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley queue and image loader for every screen, the sign-out path, and
 * every server address. All addresses hang off one server root, http://127.0.0.1:8000/ unless the
 * system property "ametyst.server" gives another.
 */
public class IO extends Application {

    /**
     * The property is read only once, when IO loads, and every address below is built from it
     * then, so a later change to "ametyst.server" is not seen.
     */
    public static final String SERVER = System.getProperty("ametyst.server", "http://127.0.0.1:8000/");

    public static final String LOGIN = SERVER + "login";

    public static final String SIMA_HOME = SERVER + "sima/home";
    public static final String SIMA_BANKER_CLAUSE = SERVER + "sima/banker_clause";
    public static final String SIMA_MONITORING = SERVER + "sima/monitoring";
    public static final String SIMA_DB_CLAIM = SERVER + "sima/db_claim";

    public static final String SIMC_HOME = SERVER + "simc/home";
    public static final String SIMC_PROFILE = SERVER + "simc/profile";
    public static final String SIMC_JENIS_KERUSAKAN = SERVER + "simc/jenis_kerusakan";
    public static final String SIMC_STATUS = SERVER + "simc/status";

    public static final String SIMD_HOME = SERVER + "simd/home";
    public static final String SIMD_KELENGKAPAN = SERVER + "simd/kelengkapan";
    public static final String SIMD_PEMINJAMAN = SERVER + "simd/peminjaman";
    public static final String SIMD_PROJECT = SERVER + "simd/project";
    public static final String SIMD_LEGAL = SERVER + "simd/legal";

    public static final String SIMS_HOME = SERVER + "sims/home";
    public static final String SIMS_ADK = SERVER + "sims/adk";
    public static final String SIMS_PLAN = SERVER + "sims/plan";
    public static final String SIMS_ACCRUE_BAKP = SERVER + "sims/accrue_bakp";
    public static final String SIMS_ACCRUE_ASSET = SERVER + "sims/accrue_asset";
    public static final String SIMS_ASSET_BALANCE = SERVER + "sims/asset_balance";
    public static final String SIMS_PORTOFOLIO = SERVER + "sims/portofolio";

    public static final String SIMOP_HOME = SERVER + "simop/home?EXT=";
    public static final String SIMOP_SITE_LIST = SERVER + "simop/site_list";
    public static final String SIMOP_SITE_DATA = SERVER + "simop/site_data?FL=";
    public static final String SIMOP_SITE_MAP = SERVER + "simop/site_map?FL=";
    public static final String SIMOP_SITE_IMAGES = SERVER + "simop/site_images?FL=";
    public static final String SIMOP_SITE_TENANT = SERVER + "simop/site_tenant?FL=";
    public static final String SIMOP_SITE_MAINTENANCE = SERVER + "simop/site_maintenance?FL=";
    public static final String SIMOP_SITE_DATA_IMAGE = SERVER + "simop/site_data_image?FL=";

    /**
     * Ends in '/' because ApiClientVM uses it as Retrofit's base URL, and Retrofit rejects a base
     * URL without a trailing slash.
     */
    public static final String MTOWER = SERVER + "mtower/";

    /**
     * Fixed text shown when Volley reports that a request failed. The server's reply body is not
     * shown.
     */
    public static final String ERROR_CONNECT = "Cannot connect to the server";

    /**
     * Set only in onCreate, which Android calls before any activity is created, so activities can
     * rely on getInstance() being non-null.
     */
    private static IO instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized IO getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Uses the application context, so the queue lives as long as the app does and is not tied
        // to any one activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets queued requests be cancelled as a group through the queue's cancelAll(tag).
        // LoginActivity tags its request "Login".
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // With LruCache's default sizeOf, 20 means 20 bitmaps, not 20 bytes. When a 21st
            // bitmap is stored, the least recently used one is dropped.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    // Volley's ImageLoader passes its own cache key here, so the same key is used
                    // for put and get.
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * Opens the sign-in screen on a fresh task, so back does not return to the signed-out screens.
     */
    public void signout(Activity activity, Class<?> signin) {
        Intent intent = new Intent(activity, signin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishes the calling activity right after the sign-in screen is started.
        activity.finish();
    }
}
