/*
 * Timer tick that hands the fragment to updateWaitText, which does the work on the UI thread.
 */
package app.home;

import java.util.TimerTask;

public class WaitTextTask extends TimerTask {

    public final SendMoneyFragment fragment;

    public WaitTextTask(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SendMoneyFragment.updateWaitText(fragment);
    }
}
