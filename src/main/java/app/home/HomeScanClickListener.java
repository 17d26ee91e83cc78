package app.home;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.CaptureActivityAnyOrientation;
import com.drarelor.krushnapetroleum.Activity.MainActivity;

import e.d.d.y.a.a_2;

public class HomeScanClickListener implements View.OnClickListener {
    private final WalletFragment fragment;

    public HomeScanClickListener( WalletFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Marks this scan as started from the receive button, with transactionRef "btn_receive"
        // and activeMode 3, before the scanner is launched.
        fragment.transactionRef = "btn_receive";
        MainActivity.activeMode = 3;
        fragment.scanner = new a_2(fragment.getActivity());
        fragment.scanner.a("Scan");
        fragment.scanner.b(true);
        // Scanning runs in CaptureActivityAnyOrientation.
        fragment.scanner.f = CaptureActivityAnyOrientation.class;
        fragment.scanner.c(true);
        fragment.scanner.a(true);
        fragment.scanner.a();
    }
}
