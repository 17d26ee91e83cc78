/*
 * Handles the two buttons of a cancel-confirmation dialog over a GPayResponseActivity. The
 * positive button tells the SDK callback the back press was approved, logs a cancel analytics
 * event and finishes the activity. The negative button dismisses the dialog and reports the back
 * press as dismissed.
 */
package app.gpay.handlers;

import android.content.DialogInterface;

import com.payu.gpay.GPayResponseActivity;

import app.common.util.PaymentUtils;
import app.gpay.handlers.sdk.PayUSdkHolder;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final GPayResponseActivity activity;

    public CancelDialogListener(GPayResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The callback lives in the shared PayUSdkHolder singleton and may be unset, so each
            // use is null-checked.
            if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onBackApprove();
            activity.analytics.log(PaymentUtils.buildAnalyticsEvent(activity.getApplicationContext(), "tez_payment_app_response", "cancel_back_button", activity.merchantKey, activity.txnId));
            if (activity.activityRef != null && activity.activityRef.get() != null && !activity.activityRef.get().isFinishing() && !activity.activityRef.get().isDestroyed())
                activity.activityRef.get().finish();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onBackDismiss();
        }
    }
}
