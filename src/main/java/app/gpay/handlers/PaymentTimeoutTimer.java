package app.gpay.handlers;

import android.os.CountDownTimer;

/**
 * Finishes the payment when the page does not report a final result before the timer runs out.
 */
public class PaymentTimeoutTimer extends CountDownTimer {
    public final GPayJsBridge host;

    public PaymentTimeoutTimer(GPayJsBridge host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (host.activity != null && !host.activity.isFinishing()) {
            host.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (host.activity != null && !host.activity.isFinishing())
                        host.finishPayment();
                }
            });
        }
    }
}
