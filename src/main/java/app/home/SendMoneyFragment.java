/*
 * Runs the send-money screen: it loads the wallet balance, takes an amount, asks the server to
 * create a transaction, shows the transaction number as a QR code and polls once a second until
 * the code is used or expires. onViewCreated queues a balance request whose listener fills
 * balance, and wires SendClickListener, which calls createTransaction. A Timer fires WaitTextTask
 * every second, and that task posts waitTextUpdater to the UI thread. waitTextUpdater animates the
 * waiting text and calls checkTransaction only while transQrNum is set. transQrNum is the shared
 * switch: createTransaction sets it, and success, expiry or a back press clears it, which stops
 * polling.
 */
package app.home;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.network.ApiClient;
import app.util.ResponseListener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.component.AppComponent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.text.TextHelper;
import com.google.zxing.WriterException;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class SendMoneyFragment extends Fragment {

    public DrawerLayout drawerLayout;
    public EditText amountEdit,descrEdit;
    public Button sendButton;
    public TextView balanceText;
    /**
     * transQrNum holds the server's transaction number while its QR code waits to be scanned; any
     * non-null value makes each timer tick call checkTransaction.
     */
    public String description,walletBalance,transQrNum;
    public TextView successText,waitText,sentAmountText;
    public LinearLayout moneyLayout,qrScanLayout,successLayout;
    /**
     * amount is filled by SendClickListener from the entered text and balance by
     * WalletBalanceListener; createTransaction is only called when amount is non-zero and not
     * above balance.
     */
    public double amount,balance;
    public ImageView qrImage,successImage,sendImage;
    public RequestQueue requestQueue;
    public Timer timer;
    public String userId,apiKey,waitingText;
    public MainActivity mainActivity;
    /**
     * Cycles through one to four dots, gaining one per tick while a QR code is pending.
     */
    public String waitDots = ".";

    /**
     * Set to 1 when the QR layout is shown and 0 after any poll reply; the key handler in
     * onViewCreated uses it to choose between reopening this screen and going to the wallet.
     */
    public int qrShown=0;
    /**
     * Shared and replaced on each parse: the device locale is used for the entered amount and the
     * US locale for the server balance.
     */
    public NumberFormat numberFormat;

    /**
     * Called from the Timer's background thread, so the view work is posted to the UI thread
     * instead of being done here.
     */
    public static void updateWaitText(SendMoneyFragment sendMoneyFragment) {
        sendMoneyFragment.getActivity().runOnUiThread(sendMoneyFragment.waitTextUpdater);
    }

    public Runnable waitTextUpdater = new Runnable() {
        @Override
        public void run() {
            waitingText = "Waiting For Scanning";
            waitText.setText(waitingText + waitDots);
            if (transQrNum != null)
            {
                // The length goes 1, 2, 3, 4 and then back to 1: "...." has length 4, so it resets
                // to ".".
                if (waitDots.length() < 4)
                {
                    waitDots = TextHelper.concat(new StringBuilder(), waitDots, ".");
                }
                else
                {
                    waitDots = ".";
                }
                waitText.setText(waitingText +waitDots);
                // One poll per tick, so about one request a second for as long as transQrNum stays
                // set.
                checkTransaction();

            }


        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the listener classes can reach MainActivity's members; the cast requires this
        // fragment to be hosted by MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_send_money_user_list_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer keeps ticks from reaching waitText and checkTransaction after the
        // views are gone; purge drops the cancelled task from the timer's queue.
        timer.cancel();
        timer.purge();
        timer = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Handles back on key-down. With a QR code showing, it clears transQrNum, which stops
        // polling, and loads a fresh SendMoneyFragment; otherwise it goes to WalletFragment.
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        if (qrShown == 1)
                        {
                            transQrNum = null;
                            WalletFragment.requestCount = 1;
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, new SendMoneyFragment());
                            transaction.addToBackStack(null);
                            transaction.commit();
                            return true;
                        }
                        else
                        {
                           WalletFragment.requestCount = 1;
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, new WalletFragment());
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                }
                return false;
            }
        } );
        getActivity().setTitle("Send Money");
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        amountEdit = (EditText) view.findViewById(R.id.amount);
        descrEdit = (EditText) view.findViewById(R.id.descr);
        sendButton = (Button) view.findViewById(R.id.send_btn_user);
        balanceText = (TextView) view.findViewById(R.id.acc_total_user);
        successText = (TextView) view.findViewById(R.id.success_msg);
        TextView receiveText = (TextView) view.findViewById(R.id.text_receive);
        waitText = (TextView) view.findViewById(R.id.wait_text);
        sentAmountText = (TextView) view.findViewById(R.id.send_amount);
        qrImage = (ImageView) view.findViewById(R.id.qr_img);
        successImage = (ImageView) view.findViewById(R.id.success_img);
        sendImage = (ImageView) view.findViewById(R.id.send_img);
        moneyLayout = (LinearLayout) view.findViewById(R.id.money_linear);
        qrScanLayout = (LinearLayout) view.findViewById(R.id.qr_scan_linear);
        successLayout = (LinearLayout) view.findViewById(R.id.success_linear);

        // These are read before the balance request is queued because
        // WalletBalanceRequest.getParams reads them when Volley builds the POST body.
        apiKey =  PreferenceHelper.getString(getActivity(),"key","");
        userId =   PreferenceHelper.getString(getActivity(), "uid", "");
        String utypeId =  PreferenceHelper.getString(getActivity(), "utypeid", "");
        AppUtils.showProgress(getActivity());
        // Method 1 is POST in Volley. WalletBalanceListener fills balance and the balance text,
        // and WalletErrorListener hides the progress shown above.
        WalletBalanceRequest walletBalanceRequest = new WalletBalanceRequest(SendMoneyFragment.this,1, "https://api.example/service_customer/wallet//", new WalletBalanceListener(SendMoneyFragment.this), new WalletErrorListener(SendMoneyFragment.this));
        // The initial timeout is 1,500,000 ms (25 minutes), with two retries; the backoff
        // multiplier of 1.0 keeps every retry's timeout the same.
        walletBalanceRequest.setRetryPolicy(new DefaultRetryPolicy(1500000,2,1.0f));
        if (requestQueue == null)
        {
            requestQueue = AppComponent.getRequestQueue(getActivity());
        }
        requestQueue.add(walletBalanceRequest);

        sendButton.setOnClickListener(new SendClickListener(SendMoneyFragment.this));

        timer = new Timer();
        // The first tick runs at once and then every 1000 ms; ticks only animate the text until
        // transQrNum is set.
        timer.schedule(new WaitTextTask(SendMoneyFragment.this), 0, 1000);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
    }

    public final void createTransaction() {

        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "createtransaction");
        // The amount is sent as Double.toString gives it, so an entry of 1500 goes out as
        // "1500.0".
        params.put("amount", "" + amount);
        params.put("descr", descrEdit.getText().toString());
        // A copy without the key is logged so the API key does not appear in the log.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("key");
        Log.e("params",logParams.toString());
        ApiClient.request(getActivity(), "https://api.example/service_customer/wallet//", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject response = new JSONObject(res);
                    String message = response.getString("message");
                    int status = response.getInt("status");
                    if (status == 1)
                    {
                         // Setting transQrNum starts polling on the next timer tick, since
                         // waitTextUpdater checks it for null.
                         qrShown = 1;
                        transQrNum = response.getString("transqrnum");

                        qrScanLayout.setVisibility(View.VISIBLE);
                        moneyLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.GONE);
                        mainActivity.new WalletBalanceTask().execute();
                        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
                        try {
                            // Encodes the transaction number as an 800 by 800 QR matrix; each true
                            // module becomes a black pixel and each false one a white pixel.
                            BitMatrix bitMatrix = qrCodeWriter.encode(transQrNum, BarcodeFormat.QR_CODE, 800, 800);
                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();
                            int[] pixels = new int[width * height];

                            for (int y = 0; y < height; y++) {
                                // Pixels are stored row by row, so pixel (x, y) sits at index y *
                                // width + x; with a width of 800, (5, 2) is index 1605.
                                int offset = y * width;
                                for (int x = 0; x < width; x++) {
                                    pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
                                }
                            }

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                            qrImage.setImageBitmap(bitmap);


                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        AppUtils.showMessage(getActivity(), message);
                        // For any other status the server's message is shown and the previous
                        // back-stack entry is restored, and transQrNum is not set, so no polling
                        // starts.
                        getFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final void checkTransaction() {

        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "checktransaction");
        params.put("transqrnum",transQrNum);
        params.put("chksuccess","1");
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("key");
        Log.e("params",logParams.toString());
        ApiClient.request(getActivity(), "https://api.example/service_customer/wallet//", params, 1, false, new ResponseListener() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject response = new JSONObject(res);
                    Log.e("tag", "onResponse: "+res );
                    String message = response.getString("message");
                    int status = response.getInt("status");
                    // Status 1 means the poll itself was answered; issuccess and isexpired then
                    // decide whether the wait is over.
                    if (status == 1)
                    {
                        int isexpired = response.getInt("isexpired");
                        int issuccess = response.getInt("issuccess");
                        String respImg = response.getString("respimg");
                        String sendImg = response.getString("sendimg");
                        String qrnum = response.getString("transqrnum");
                        Glide.with(getActivity()).load(respImg).apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.DATA))
                                .into(successImage);
                        successText.setText(message);
                        sentAmountText.setText("\u20B9 "+amount);
                        Glide.with(getActivity()).load(sendImg).apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.DATA))
                                .into(sendImage);

                        // Reset on every status-1 reply, even while still waiting, so the qrShown
                        // check in the back-key handler sees 0 from the first poll reply onward.
                        qrShown = 0;
                        // Clearing transQrNum stops polling at the next tick, and the success
                        // layout replaces the QR layout.
                        if (issuccess == 1)
                        {
                            transQrNum = null;
                            qrScanLayout.setVisibility(View.GONE);
                            moneyLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                        }
                        // Expiry takes the same path as success: polling stops and the success
                        // layout, filled above with the server's message and images, is shown.
                        if (isexpired == 1)
                        {
                            transQrNum = null;
                            qrShown = 0;
                            qrScanLayout.setVisibility(View.GONE);
                            moneyLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                        }
                        // Runs on every status-1 poll reply, so once per tick while polling lasts;
                        // success or expiry clears transQrNum above, which ends the polling.
                        mainActivity.new WalletBalanceTask().execute();

                    }
                    else {
                        // For any other status transQrNum is left set, so the next tick polls
                        // again and the message can appear once per second.
                        qrShown = 0;
                        AppUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
