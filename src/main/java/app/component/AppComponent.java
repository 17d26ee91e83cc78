/*
 * Wraps the Volley RequestQueue held by the application object, reachable from any Context, and
 * turns Volley failures into short messages for the user.
 */
package app.component;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drarelor.krushnapetroleum.CustomFontApp;

/**
 * Holds the app's one Volley request queue.
 */
public class AppComponent {
    public final RequestQueue requestQueue;

    public AppComponent(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return requestQueue.add(request);
    }

    public static RequestQueue getRequestQueue(Context context) {
        // Works only when the application class is CustomFontApp; the cast fails otherwise.
        return ((CustomFontApp) context.getApplicationContext()).getAppComponent().requestQueue;
    }

    public static String getErrorMessage(VolleyError error, Context context) {
        if (error instanceof NoConnectionError) {
            return "No Internet Connection";
        }
        if (error instanceof TimeoutError) {
            return "Connection timed out, please try again";
        }
        // Connection and timeout errors are tested first; any other failure with an HTTP answer
        // reports its status, so a 503 gives "Server error 503, please try again".
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            return "Server error " + response.statusCode + ", please try again";
        }
        return "Something went wrong, please try again";
    }
}
