/*
 * Receives the Firebase instance ID result, stores its token in the fragment's static deviceToken,
 * and only then calls registerDevice, so the request carries that token.
 */
package app.ui.dashboard;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public class InstanceIdTokenListener implements OnSuccessListener<InstanceIdResult> {

    public final DashboardFragment fragment;

    public InstanceIdTokenListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        DashboardFragment.deviceToken = instanceIdResult.getToken();
        fragment.registerDevice();
    }
}
