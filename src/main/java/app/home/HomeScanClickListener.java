/*
 * Starts a barcode scan from the wallet fragment. It tags the transaction reference as btn_receive
 * and sets MainActivity's static activeMode to 3. It then configures a ZXing IntentIntegrator,
 * kept on the fragment, with a prompt, a beep, a saved barcode image, a locked orientation and a
 * custom capture activity before launching it.
 */
package app.home;

import android.view.View;

import com.drarelor.krushnapetroleum.Activity.CaptureActivityAnyOrientation;
import com.drarelor.krushnapetroleum.Activity.MainActivity;

import com.google.zxing.integration.android.IntentIntegrator;

public class HomeScanClickListener implements View.OnClickListener {
    private final WalletFragment fragment;

    public HomeScanClickListener( WalletFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.transactionRef = "btn_receive";
        MainActivity.activeMode = 3;
        fragment.scanner = new IntentIntegrator(fragment.getActivity());
        fragment.scanner.setPrompt("Scan");
        fragment.scanner.setBeepEnabled(true);
        fragment.scanner.setCaptureActivity(CaptureActivityAnyOrientation.class);
        fragment.scanner.setBarcodeImageEnabled(true);
        fragment.scanner.setOrientationLocked(true);
        // The integrator was built from the activity, so the scan result comes back to the
        // activity's onActivityResult.
        fragment.scanner.initiateScan();
    }
}
