/*
 * Wraps each call in a Volley StringRequest added to the application's queue, optionally behind
 * AppUtils' shared progress dialog, and holds the input checks and image shrinking the screens use
 * before sending.
 */
package app.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;

import app.component.AppComponent;
import app.util.AppUtils;
import app.util.ResponseListener;

/**
 * Sends the app's requests through its one Volley queue and checks the fields they carry.
 */
public class ApiClient {

    /**
     * Method 1 posts the params as a form; any other method sends a GET with the params in the
     * query. A failed request shows its error message and does not reach the listener.
     */
    public static void request(final Activity activity, String url, final Map<String, String> params, int method,
                               final boolean showProgress, final ResponseListener listener) {
        if (showProgress) {
            AppUtils.showProgress(activity);
        }
        // Only 1 selects POST; 0, 2 or any other value gives GET, whose params go into the URL
        // through withQuery.
        int volleyMethod = method == 1 ? Request.Method.POST : Request.Method.GET;
        String target = method == 1 ? url : withQuery(url, params);
        StringRequest request = new StringRequest(volleyMethod, target, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress) {
                    AppUtils.hideProgress();
                }
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress) {
                    AppUtils.hideProgress();
                }
                AppUtils.showMessage(activity, AppComponent.getErrorMessage(error, activity));
            }
        }) {
            // Volley reads getParams only to build a POST body, so for GET these params are
            // already in the URL and are not sent again.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The request runs asynchronously; Volley calls both listeners on the main thread, where
        // hiding the dialog and showing a toast are allowed.
        AppComponent.getRequestQueue(activity).add(request);
    }

    static String withQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * An email address or a phone number of 10 digits.
     */
    public static boolean isValidInput(EditText field) {
        return isValidEmail(field) || isValidPhone(field);
    }

    public static boolean isValidEmail(EditText field) {
        return Patterns.EMAIL_ADDRESS.matcher(field.getText().toString().trim()).matches();
    }

    public static boolean isValidPhone(EditText field) {
        // Exactly ten ASCII digits after trimming; a "+" or inner spaces fail.
        return field.getText().toString().trim().matches("[0-9]{10}");
    }

    /**
     * Decodes the image scaled down to fit within the given size, keeping its proportions.
     */
    public static Bitmap resizeImage(File imageFile, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        int sampleSize = 1;
        // Doubles the power-of-two sample while the halved size still reaches the bound on either
        // side: 4000x3000 into 1000x1000 gives 2, then 4, and stops as 4000/8 and 3000/8 fall
        // below 1000.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
        // Finishes the fit exactly without enlarging: 1500x1500 with bound 1000 keeps sample 1 and
        // scales by 0.667 to 1000x1000, while the 4000x3000 case decodes to 1000x750 and is
        // returned as is.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
