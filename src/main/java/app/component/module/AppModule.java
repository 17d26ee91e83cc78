/*
 * Creates the started Volley queue, with a disk cache under the app's cache directory, and sends
 * every URL through rewrite before it is opened.
 */
package app.component.module;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import java.util.regex.Matcher;

/**
 * Builds the request queue. When the system property service.url is set, requests to the app's
 * https://*.example/ hosts go to that address instead.
 */
public class AppModule {
    public RequestQueue provideRequestQueue(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        });
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
        // start launches the cache and network threads; a queue that is not started never sends
        // what is added to it.
        queue.start();
        return queue;
    }

    public static String rewrite(String url) {
        String serviceUrl = System.getProperty("service.url");
        if (serviceUrl == null || serviceUrl.isEmpty()) {
            return url;
        }
        String base = serviceUrl.endsWith("/") ? serviceUrl : serviceUrl + "/";
        return url.replaceFirst("^https://[A-Za-z0-9.-]+\\.example/", Matcher.quoteReplacement(base));
    }
}
