/*
 * Shows the user a QR code fetched from the server and tracks when it expires. onViewCreated binds
 * the views, reads the saved key and uid, and calls loadQrCode, which posts a qrgenerate request
 * through Volley. On status 1, loadQrCode draws the returned qrnum as a bitmap and starts an
 * expiry countdown with the returned timer value. When that countdown ends, the QR layout is
 * swapped for an expired layout whose button requests a fresh code. A one-second java.util.Timer
 * animates the waiting text, and onDestroyView cancels both timers and restores the toolbar that
 * onStart and onResume hide.
 */
package app.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import app.component.AppComponent;

import app.data.model.AppMenuPage;
import app.ui.dashboard.DashboardFragment;
import app.util.AppUtils;
import app.util.PreferenceHelper;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQrFragment extends Fragment {

    /**
     * Set in onCreate and used for menu lookups, toolbar titles and returning to the dashboard.
     */
    MainActivity activity;
    ImageView qrCodeView, closeButton;
    TextView noteView, sorryView, myQrTextView;
    RelativeLayout qrLayout, expiredLayout;
    /**
     * Whole seconds left on the expiry countdown, truncated on each tick; for example, 4500 ms
     * remaining gives 4.
     */
    int secondsLeft;
    Button regenerateButton;
    String qrNum, apiKey, userId;
    /**
     * Holds the server's timer value passed to startCountdown, and onPause overwrites it with
     * secondsLeft.
     */
    int timerValue;
    Timer countdownTimer;
    CountDownTimer expiryTimer;
    TextView waitTextView;
    String qrText;
    String waitingText;
    String dots = ".";
    /**
     * Fetched on the first loadQrCode call and reused by later calls such as regenerate.
     */
    RequestQueue requestQueue;
    AppMenuPage myQrPage;
    private Typeface typeface;

    public MyQrFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
      setHasOptionsMenu(true);


        // The MYQR page's name becomes the heading here and the toolbar title in onResume.
        myQrPage = activity.findMenuPage("MYQR");
        qrText = myQrPage.pageName;
        qrCodeView = view.findViewById(R.id.qrcode);
        closeButton = view.findViewById(R.id.close_button);
        noteView = view.findViewById(R.id.note);
        myQrTextView = view.findViewById(R.id.txt_myqr);
        sorryView = view.findViewById(R.id.sorry);
        sorryView.setTypeface(typeface);
        noteView.setTypeface(typeface);
        qrLayout = view.findViewById(R.id.r1);
        expiredLayout = view.findViewById(R.id.r2);
        regenerateButton = (Button) view.findViewById(R.id.regenrate);
        regenerateButton.setTypeface(typeface);
        waitTextView = view.findViewById(R.id.wait_text);
        waitTextView.setTypeface(typeface);
        myQrTextView.setText(qrText);

        // Both values are null when nothing was saved, and they are sent unchanged as request
        // parameters.
        apiKey = PreferenceHelper.getString(getActivity(), "key", null);
        userId = PreferenceHelper.getString(getActivity(), "uid", null);

        // Shows a progress indicator that the response handlers below hide again.
        loadQrCode();
        // Ticks every 1000 ms from now on a timer thread until onDestroyView cancels it.
        // animateWaitText moves the text update onto the UI thread.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animateWaitText();
            }
        }, 0, 1000);

        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new MyQrBackKeyListener(this) );

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches a back press with the drawer shut: it shows the dashboard and refreshes
                // the wallet balance.
                activity.replaceFragment(new DashboardFragment());
                activity.new WalletBalanceTask().execute();
            }
        });
    }

    @Override
    public void onPause() {
        // Keeps the seconds remaining when the fragment leaves the foreground. The expiry timer
        // keeps running, since only onDestroyView cancels it.
        timerValue = secondsLeft;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // mainToolbarLayout is static on MainActivity, so hiding it here affects the whole
        // activity until onDestroyView shows it again.
        MainActivity.mainToolbarLayout.setVisibility(View.GONE);
        // Marks MYQR as the selected menu entry and titles the toolbar with the page name read in
        // onViewCreated.
        activity.selectMenuPage("MYQR");
        activity.setToolbarTitle(qrText);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        MainActivity.mainToolbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_back, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the close button and the back key, this path does not start WalletBalanceTask,
        // and it returns super's result rather than reporting the event as handled.
        if (item.getItemId() == R.id.btn_cancel) {
            activity.replaceFragment(new DashboardFragment());
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadQrCode()
    {
        // The status 0 and 1 branches, the JSON error path and the error listener each hide this
        // indicator.
        AppUtils.showProgress(getActivity());

        String url = "https://api.example/service_customer/wallet//";
        Request stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String jsonData) {
                try
                {
                    JSONObject jObject = new JSONObject(jsonData);
                    int status = jObject.getInt("status");
                    // Status 0 reports an invalid user, and only status 1 carries a result to
                    // draw.
                    if(status == 0)
                    {
                        AppUtils.hideProgress();
                        AppUtils.showMessage(getActivity(),"Invalid User.");
                    }
                    if(status == 1)
                    {
                        AppUtils.hideProgress();
                        // result is read as a string and parsed a second time to reach qrnum and
                        // timer.
                        String result = jObject.getString("result");
                        JSONObject resultJson = new JSONObject(result);
                        qrNum = resultJson.getString("qrnum");
                        timerValue = resultJson.getInt("timer");
                        // The countdown starts before drawing, so a WriterException still leaves
                        // the expiry timer running.
                        startCountdown(timerValue);

                        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
                        try {
                            // Width and height are read back from the matrix rather than assumed
                            // to be the requested 800.
                            BitMatrix bitMatrix = qrCodeWriter.encode(qrNum, BarcodeFormat.QR_CODE, 800,800);
                            int width = bitMatrix.getWidth(), height = bitMatrix.getHeight();
                            int[] pixels = new int[width * height];
                            // Fills a row-major array in which pixel (x, y) sits at y*width + x;
                            // with width 800, pixel (3, 2) lands at index 1603, and set modules
                            // become black.
                            for (int y = 0; y < height; y++) {
                                int offset = y * width;
                                for (int x = 0; x < width; x++) {
                                    pixels[offset + x] = bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE;
                                }
                            }
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.setPixels(pixels, 0 /* offset */, width /* stride */, 0, 0, width, height);
                            qrCodeView.setImageBitmap(bitmap);
                        }
                        catch (WriterException e) {
                            e.printStackTrace();
                        }

                    }

                }
                catch (JSONException exc)
                {
                    exc.printStackTrace();
                    AppUtils.hideProgress();
                    // Malformed JSON is wrapped in a Volley ParseError so that AppComponent builds
                    // its message the same way as for network errors.
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(exc), getActivity()));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                AppUtils.hideProgress();
                String errorMessage = AppComponent.getErrorMessage(error,getActivity());
                // A null message from getErrorMessage means nothing is shown.
                if (errorMessage!=null) {
                    AppUtils.showMessage(getActivity(),errorMessage);
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("key", apiKey);
                params.put("uid", userId);
                params.put("action","qrgenerate");
                return params;

            }};


        // With a backoff multiplier of 1.0, Volley adds the current timeout to itself on each
        // retry, so across two retries the timeout grows from 1,500,000 to 3,000,000 to 6,000,000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                1500000,
                2,
                1.0f));
        if(requestQueue == null)
        {
            requestQueue = AppComponent.getRequestQueue(getActivity());
        }
        requestQueue.add(stringRequest);


    }
    public void startCountdown(int time) {
        // Runs for time milliseconds with a 1 ms tick interval, and expiryTimer keeps only the
        // most recently started timer.
        expiryTimer = new CountDownTimer(time, 1) {
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000);
            }
            public void onFinish() {
                // On expiry, the QR image is hidden and the expired layout with the regenerate
                // button is shown.
                qrLayout.setVisibility(View.GONE);
                expiredLayout.setVisibility(View.VISIBLE);
                // The regenerate listener is attached only after expiry; it restores the QR layout
                // right away while the new request is still in flight.
                regenerateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQrCode();
                        qrLayout.setVisibility(View.VISIBLE);
                        expiredLayout.setVisibility(View.GONE);
                    }
                });

            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers are started again when the view is created again (onViewCreated, loadQrCode).
        countdownTimer.cancel();
        // countdownTimer is always set in onViewCreated, but expiryTimer exists only after a
        // status 1 response.
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        MainActivity.mainToolbarLayout.setVisibility(View.VISIBLE);
    }

    // Shows the waiting text followed by one to three cycling dots.
    Runnable waitTextRunnable = new Runnable() {
        @Override
        public void run() {
                    // Each tick sets the text twice and the second call wins, so the visible dots
                    // advance: starting from one, the ticks show two, three, one, two and so on.
                    waitingText = "Waiting For Scanning";
                    waitTextView.setText(waitingText + dots);
                    if (dots.length() < 3) {
                        dots += ".";
                    } else {
                        dots = ".";
                    }
                    waitTextView.setText(waitingText + dots);
        }
    };

    void animateWaitText() {
        // The timer thread can tick while no activity is attached, and this check skips such
        // ticks.
        if (getActivity()!= null) {
            // The same Runnable is reused on every tick, so the dots state lives in the fragment's
            // fields.
            getActivity().runOnUiThread(waitTextRunnable);
        }
    }
}
