package app.home;

import app.util.AppUtils;
import b.b.i.a.y;

public class WalletErrorListener implements e.a.c.k_2.a_2 {

    public final SendMoneyFragment fragment;

    public WalletErrorListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.a.c.o.f_2 error) {
        // Hides the progress shown when the balance request was queued. No message appears when
        // the derived text is null.
        AppUtils.hideProgress();
        String errorMsg = y.a(error, fragment.getActivity());
        if (errorMsg != null) {
            AppUtils.showMessage(fragment.getActivity(), errorMsg);
        }
    }
}
