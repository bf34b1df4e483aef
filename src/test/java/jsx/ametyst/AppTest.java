package jsx.ametyst;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.android.volley.Cache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: starts the stub server (stubs/server) once per test JVM, as the README
 * does, and points the app's one server setting at it before IO is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;

    /** Robolectric runs this before it creates the application, so IO reads the started server's root. */
    @BeforeClass
    public static void startServerOnce() {
        // Set only when absent, so a server address given to the JVM is used and no stub is
        // started.
        if (System.getProperty("ametyst.server") == null) {
            // Port "0" lets the operating system choose a free port.
            System.setProperty("ametyst.server", startServer("0"));
        }
    }

    /** Starts the stub server on the given port (0: any free one) and gives its root address. */
    private static String startServer(String port) {
        try {
            // The path is relative to the working directory. The server's stderr goes to the test
            // output.
            server = new ProcessBuilder("java", "stubs/server/StubServer.java", port)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Kills the server when the test JVM exits, since nothing else stops it on a normal
            // run.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the server's first output line. If the server ends without printing,
            // line is null and the catch below reports it.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            return line.substring(line.indexOf("http"));
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Runs the given steps while the server cannot be reached, then starts it again. */
    protected static void withServerDown(Runnable steps) throws InterruptedException {
        server.destroy();
        // Waiting for the process to end frees its port before the steps run and before the
        // restart.
        server.waitFor();
        try {
            steps.run();
        } finally {
            // Runs even if the steps throw. It restarts on the port in IO.SERVER, so addresses the
            // app already built still reach the server.
            startServer(String.valueOf(Uri.parse(IO.SERVER).getPort()));
        }
    }

    @After
    public void stopQueue() {
        if (IO.getInstance() != null) {
            // Stopping the queue ends its threads, so a reply from one test cannot land in the
            // next.
            IO.getInstance().getRequestQueue().stop();
        }
    }

    /**
     * Opens the screen while the queue is stopped, so that its reply comes only after the screen
     * has gone, closes it, and gives the dialog it had up.
     */
    protected static Dialog dialogOfScreenClosedBeforeItsReply(Class<? extends Activity> screen) {
        IO.getInstance().getRequestQueue().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Taken before destroy, so it is the dialog the screen showed while waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        controller.destroy();
        return dialog;
    }

    /** Runs the main looper until the condition holds, as the app's network replies arrive. */
    protected static void await(BooleanSupplier condition) {
        // 300 rounds with 30 ms sleeps give about 9 seconds before the test fails.
        for (int i = 0; i < 300; i++) {
            // Idling runs the main-thread tasks that Volley posted when a reply arrived.
            ShadowLooper.shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set. The loop still runs to its limit.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /**
     * Has Volley already hold this reply for a GET of the address (key "0:" + URL), as if the
     * server had just sent it.
     */
    protected static void cacheReply(String address, String body) {
        Cache.Entry reply = new Cache.Entry();
        reply.data = body.getBytes(StandardCharsets.UTF_8);
        // Both times are absolute and one minute ahead, so for that minute the entry is neither
        // expired nor due for refresh.
        reply.ttl = reply.softTtl = System.currentTimeMillis() + 60_000;
        reply.responseHeaders = Collections.emptyMap();
        Cache cache = IO.getInstance().getRequestQueue().getCache();
        cache.initialize(); // makes its folder, which the queue's own thread may not have done yet
        cache.put("0:" + address, reply);
    }

    /**
     * Has the tower API that the holder keeps (its static "retrofit", as ApiClientVM's) reach the
     * server at base through client, until closed.
     */
    protected static AutoCloseable towerClient(Class<?> holder, String base, OkHttpClient client) throws Exception {
        Field retrofit = holder.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // No converter is added, so calls through it can only use body types Retrofit handles
        // alone. A base with a path must end in "/", or build() throws.
        retrofit.set(null, new Retrofit.Builder().baseUrl(base).client(client).build());
        // Clearing the field makes a holder like ApiClientVM build its own client again on its
        // next getClient().
        return () -> retrofit.set(null, null);
    }

    /** Fetches an address of the stub server as a browser would, for pages that a WebView shows. */
    protected static String fetch(String method, String address, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Accept", "text/html,application/xhtml+xml");
        if (form != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // "\\A" as the delimiter reads the whole body as one token, and an empty body gives "". An
        // error status makes getInputStream throw.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
