package app.ui.dashboard;

import e.d.b.m.y0;

public class InstanceIdTokenListener implements e.d.a.e.i.e_2 {

    public final DashboardFragment fragment;

    public InstanceIdTokenListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the token in the static field before registerDevice, which sends it as deviceid.
     */
    @Override
    public void a(Object instanceIdResult) {
        DashboardFragment.deviceToken = ((y0) instanceIdResult).a();
        fragment.registerDevice();
    }
}
