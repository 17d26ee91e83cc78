package app.gpay.handlers;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.payu.gpay.GPayResponseActivity;

import app.common.util.PaymentUtils;

public class GPayWebViewClient extends WebViewClient {

    public GPayWebViewClient(GPayResponseActivity gPayResponseActivity) {

    }

    /**
     * Called when a {@link WebView}'s page is started to load.
     *
     * @param view   Current {@link WebView} that started to load the page.
     * @param url    URL for which the page load has started.
     * @param favicon  The favicon for that URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Called when a {@link WebView}'s page is finished loading.
     *
     * @param view  Current {@link WebView} that finished loading the page.
     * @param url   URL for which the page load was completed.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(GPayResponseActivity.activityRef!=null) {
            PaymentUtils.dismissProgressDialog(GPayResponseActivity.activityRef.get());
        }
    }
}
