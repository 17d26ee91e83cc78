/*
 * Shows an order's QR code in a dialog when its row icon is tapped. It builds a Dialog from
 * dialog_qr_generator and stores it and its image view in the adapter's qrDialog and qrImageView
 * fields. It then encodes the order's qr string with ZXing into an 800 by 800 BitMatrix, paints
 * that into a bitmap and shows the dialog.
 */
package app.order.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeClickListener implements View.OnClickListener {

    public final OrderAdapter adapter;

    public final int position;

    public QrCodeClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // generate QR code
            adapter.qrDialog = new Dialog(adapter.context);
            // The no-title feature is requested before setContentView, as Android rejects window
            // feature requests once content has been added.
            adapter.qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adapter.qrDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adapter.qrDialog.setContentView(R.layout.dialog_qr_generator);

            adapter.qrImageView = (ImageView) adapter.qrDialog.findViewById(R.id.iv_qrscan);
            TextView txt_close=(TextView) adapter.qrDialog.findViewById(R.id.txt_close);
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses whatever dialog the adapter field holds when the close text is
                    // tapped, which is the most recently built one.
                    adapter.qrDialog.dismiss();
                }
            });

            try {
                MultiFormatWriter writer = new MultiFormatWriter();
                BitMatrix bitMatrix = writer.encode(adapter.orders.get(position).qr, BarcodeFormat.QR_CODE, 800, 800);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                // One int per matrix cell, filled row by row: cell (x, y) goes to y*width + x, so
                // x 3, y 2 with width 800 lands at index 1603.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        // Set cells become black and clear cells white, both fully opaque colours.
                        pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                adapter.qrImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // An encoding failure is only logged, and the dialog still opens, without a code
                // image.
                e.printStackTrace();
            }
            adapter.qrDialog.show();

        } catch (Exception e) {
            // Any other exception thrown before show() is logged, and the dialog is then not
            // shown.
            e.printStackTrace();
        }

    }
}
