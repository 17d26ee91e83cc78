/*
 * Checks ApiClient.request against the test backend's login endpoint. A successful login's JSON
 * reaches the ResponseListener, a wrong password's error JSON does too, and an unknown path ends
 * in a toast with the HTTP status. The requests finish asynchronously, so each test waits until
 * the listener's answer slot or a toast is filled.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drarelor.krushnapetroleum.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.util.ResponseListener;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * A one-element array lets the anonymous listener store the response; JUnit builds a fresh
     * instance for each test, so it starts null every time.
     */
    final String[] answer = new String[1];
    final ResponseListener listener = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            answer[0] = response;
        }
    };

    @Test
    public void postsThroughTheServiceUrlAndHandsTheAnswerToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("username", "9876543210");
        params.put("password", "ramesh123");

        // The URL names another host, yet the session check below shows the answer came from the
        // test backend.
        ApiClient.request(activity, "https://portal.example/service_customer/login/", params, 1, true, listener);
        TestBackend.waitUntil(() -> answer[0] != null);

        JSONObject json = new JSONObject(answer[0]);
        assertEquals(1, json.getInt("status"));
        assertEquals("1", json.getString("uid"));
        // The returned key is a session the backend's store holds for customer 1, so the login
        // opened a real session.
        assertEquals("1", backend.store().sessions.get(json.getString("key")));
    }

    @Test
    public void aGetSendsItsParamsInTheQueryAndAFailureShowsItsMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("username", "9123456780");
        params.put("password", "wrong");

        ApiClient.request(activity, "https://api.example/service_customer/login/", params, 2, false, listener);
        TestBackend.waitUntil(() -> answer[0] != null);
        // A failed login still reaches the listener, carrying the server's message.
        assertEquals("Invalid username or password", new JSONObject(answer[0]).getString("message"));

        ApiClient.request(activity, "https://api.example/service_customer/nothing/", params, 2, false, listener);
        // answer already holds the first reply, so this wait is on the toast instead.
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The unknown path answers 404, which the client shows as this toast.
        assertEquals("Server error 404, please try again", ShadowToast.getTextOfLatestToast());
    }
}
