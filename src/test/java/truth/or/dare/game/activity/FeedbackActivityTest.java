/*
 * Checks the feedback form against real HTTP: open() points the static ApiClient.BASE_URL at a
 * local address before the activity is built, fill() sets the three fields, and submit() taps
 * submit and waits for the toast that follows. Field checks answer at once with a toast, while a
 * valid form goes over the network, so submit polls real time while draining the main looper until
 * a new toast appears. Each test asserts the toast text and whether the screen finished.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import truth.or.dare.game.R;
import truth.or.dare.game.retrofit.ApiClient;

/** FeedbackActivity: the form's checks and its post to the feedback API. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity open(String baseUrl) {
        // Assigned before the activity is built, since these tests rely on the screen posting to
        // this address.
        ApiClient.BASE_URL = baseUrl;
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static void fill(FeedbackActivity activity, String name, String email, String message) {
        ((EditText) activity.findViewById(R.id.mEdtName)).setText(name);
        ((EditText) activity.findViewById(R.id.mEdtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.mEdtMessage)).setText(message);
    }

    /** Taps submit and waits (at most 5 s) for the toast it leads to, which may come from a call. */
    private static String submit(FeedbackActivity activity) throws InterruptedException {
        // Counting toasts, rather than reading the latest text, tells a new toast from one with
        // the same text left by the previous submit.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.mTvSubmit).performClick();
        // Up to 100 polls of 50 ms, about 5 s of real time, because the HTTP reply comes back on
        // another thread and only then reaches the main looper.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 1.5 s of simulated time lets work posted along with the toast, such as
        // finishing the screen, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void validFormIsPostedToTheFeedbackServerThenThanksAndCloses() throws Exception {
        // FeedbackServer is loaded by name through reflection; port 0 lets it bind any free port,
        // which getPort then reports.
        Object server = Class.forName("FeedbackServer").getConstructor(int.class).newInstance(0);
        server.getClass().getMethod("start").invoke(server);
        try {
            FeedbackActivity activity = open("http://localhost:" + server.getClass().getMethod("getPort").invoke(server) + "/");
            // The name has surrounding spaces and the form still accepts it.
            fill(activity, " Ann ", "ann@example.com", "Nice game");
            assertEquals(activity.getString(R.string.thank_you_for_your_valuable_feedback), submit(activity));
            assertTrue(activity.isFinishing());
        } finally {
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    @Test
    public void fieldsAreCheckedInOrderEachWithItsToast() throws Exception {
        // Port 1 has no listener, but every form here fails a check before any request is made.
        FeedbackActivity activity = open("http://localhost:1/");
        // Checks run name, email, email format, message: each fill fixes the earlier fields and
        // leaves the next one bad, and whitespace alone counts as empty.
        fill(activity, "  ", "", "");
        assertEquals(activity.getString(R.string.enter_name), submit(activity));
        fill(activity, "Ann", " ", "");
        assertEquals(activity.getString(R.string.please_enter_email), submit(activity));
        // ann@example has nothing after the @ besides a bare host, and the format check rejects
        // it.
        fill(activity, "Ann", "ann@example", "");
        assertEquals(activity.getString(R.string.please_enter_valid_email), submit(activity));
        fill(activity, "Ann", "ann@example.com", " ");
        assertEquals(activity.getString(R.string.enter_message), submit(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void falseAnswerFailedCallAndNoNetworkShowTheirMessageAndKeepTheForm() throws Exception {
        // The app never sends a blank field, so the stand-in server always says true: a false
        // answer comes from this server, which also counts the requests it gets.
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Answers every request with HTTP 200 and a JSON body whose status is false, so the app
        // shows that body's message field as the toast.
        server.createContext("/contact-us", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"status\":false,\"message\":\"Try later\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after simulating no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        FeedbackActivity activity = open("http://localhost:" + port + "/");
        fill(activity, "Ann", "ann@example.com", "Nice game");
        try {
            assertEquals("Try later", submit(activity));
            assertFalse(activity.isFinishing());
            assertEquals(1, requests.get());

            // With no active network the app shows no_internet and sends nothing, so the request
            // count stays 1.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertEquals(activity.getString(R.string.no_internet), submit(activity));
            assertEquals(1, requests.get());
            // Put back inside try so the last submit does attempt the call.
            shadowOf(connectivity).setActiveNetworkInfo(network);
        } finally {
            server.stop(0);
        }
        // Nothing listens at the URL any more: the call fails and its error is shown.
        String error = submit(activity);
        // The shown error must mention the port; the error itself is the assert message, so a
        // failure prints it.
        assertTrue(error, error.contains(String.valueOf(port)));
        assertFalse(activity.isFinishing());
    }
}
