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
            if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onBackApprove();
            activity.c.log(PaymentUtils.buildAnalyticsEvent(activity.getApplicationContext(), "tez_payment_app_response", "cancel_back_button", activity.e_4, activity.p));
            if (activity.t != null && activity.t.get() != null && !activity.t.get().isFinishing() && !activity.t.get().isDestroyed())
                activity.t.get().finish();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            if (PayUSdkHolder.SINGLETON.getPayUGPayCallback() != null)
                PayUSdkHolder.SINGLETON.getPayUGPayCallback().onBackDismiss();
        }
    }
}
