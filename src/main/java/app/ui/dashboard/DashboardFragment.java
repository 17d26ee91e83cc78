/*
 * Dashboard screen that loads totals for a chosen period and registers the device with the server.
 * onViewCreated reads key and uid from preferences, wires the four period tabs, calls
 * fetchDashboardStats once for period "1", and asks Firebase for the instance ID; the success
 * listener stores the token in deviceToken and then calls registerDevice. The period listeners
 * rewrite the shared period field and call fetchDashboardStats again, whose response fills the
 * four total views. The fragment must be hosted by MainActivity, and both requests need
 * onViewCreated to have set key and uid first.
 */
package app.ui.dashboard;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.component.AppComponent;
import app.data.model.AppMenuPage;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import app.network.ApiClient;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    /**
     * Static, so the token stored by InstanceIdTokenListener is the one registerDevice sends as
     * deviceid; it stays empty until that listener runs.
     */
    public static String deviceToken = "";
    /**
     * Static and only set inside registerDevice; if reading the package info fails, it keeps its
     * earlier value, which is null before the first success.
     */
    public static String appVersion;
    public MainActivity activity;

    public TextView weeklyAdText, monthlyAdText, todayEnqText, yearlyAdText, rechargeText, bonusAmountText, kioskAmountText, orderCountText;
    public JSONObject response;

    public String uid, key;
    public String screenTitle;
    /**
     * Sent with every stats request; TodayPeriodListener sets period to "1", WeeklyPeriodListener
     * to "2", MonthlyPeriodListener to "3" and YearlyPeriodListener to "4".
     */
    public String action = "statistics", period = "1";
    public Double rechargeAmount, bonusAmount, kioskAmount;
    public int orderCount;
    public AppMenuPage navItem;

    /**
     * Posts device details along with the session key and uid; a reply status of -1 goes to the
     * session error handler, and any other reply is only logged.
     */
    public void registerDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("uid", uid);
        try {
            appVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            int versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("appversion", appVersion);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker's name: with maker "acme" and model "acme X1" this sends
        // "ACME X1", while model "Z9" becomes "ACME Z9". The prefix test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            model = model.toUpperCase();
        } else {
            model = manufacturer.toUpperCase() + " " + model;
        }
        map.put("devicemodelname", model);
        // Fallback when no wlan0 interface is found or the lookup fails
        String macAddress = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Only the first interface named wlan0, in any letter case, is read; the loop
                // stops there whether or not it has an address.
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] b = ni.getHardwareAddress();
                    if (b == null) {
                        // An interface with no hardware address sends an empty string rather than
                        // the fallback.
                        macAddress = "";
                    } else {
                        StringBuilder address = new StringBuilder();
                        // Each byte becomes two lowercase hex digits plus a colon, so bytes 0x0a
                        // and 0xff give "0a:ff:", and the trailing colon is then dropped to give
                        // "0a:ff".
                        for (byte x : b)
                            address.append(String.format("%02x:", x & 0xFF));
                        if (address.length() > 0)
                            address.deleteCharAt(address.length() - 1);
                        macAddress = address.toString();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        map.put("macaddress", macAddress);
        map.put("deviceid", deviceToken);
        map.put("os", "a");
        String osversion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        map.put("osversion", osversion);
        Log.e("deviceDate", "callApiAddDeviceData: " + map.keySet());
        ApiClient.request(getActivity(), "https://api.example/service_customer/device/", map, 1, false, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("deviceData", "callApiAddDeviceData: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("tag", "Birthday Response: " + response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == -1) {
                        AppUtils.handleSessionError(getActivity(), key, uid, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests totals for the current action and period. On status 1 the four total views are
     * filled, on -1 the session error handler runs, and a body that cannot be parsed shows an
     * error message.
     */
    public final void fetchDashboardStats() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("key", key);
            map.put("uid", uid);
            map.put("action", action);
            map.put("period", period);
            map.put("macaddress", AppUtils.getMacAddress());

            Log.e("tag", "callApiGetCustomerCountCharts: " + map.keySet().toString());
            ApiClient.request(getActivity(), "https://api.example/service_customer/dashboard/", map, 2, true, new ResponseListener() {
                @Override
                public void onResponse(String resultresponse) {
                    try {
                        response = new JSONObject(resultresponse);
                        String message = response.optString("message");
                        int status = response.optInt("status");
                        // Runs only after the body parses as JSON, so the progress indicator is
                        // hidden for both status branches.
                        AppUtils.hideProgress();
                        if (status == 1) {
                            // getDouble and getInt throw on a missing key, and the catch then
                            // leaves all four views unchanged and shows the error message.
                            rechargeAmount = response.getDouble("recharge");
                            bonusAmount = response.getDouble("bonus");
                            kioskAmount = response.getDouble("kioskamount");
                            orderCount = response.getInt("ortdercount");

                            // Amounts are shown with two decimals, so 1234.5 becomes "1234.50".
                            rechargeText.setText(String.format("%.2f", rechargeAmount));
                            bonusAmountText.setText(String.format("%.2f", bonusAmount));
                            kioskAmountText.setText(String.format("%.2f", kioskAmount));
                            orderCountText.setText(String.valueOf(orderCount));
                        } else if (status == -1) {
                            AppUtils.handleSessionError(getActivity(), key, uid, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast here so later callbacks can reach MainActivity members; hosting this fragment in
        // any other activity throws ClassCastException.
        activity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // screenTitle is set in onViewCreated, which the fragment lifecycle runs before onResume.
        activity.selectMenuPage("Dashboard");
        activity.setToolbarTitle(screenTitle);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        todayEnqText = (TextView) v.findViewById(R.id.tv_today_enq);
        monthlyAdText = (TextView) v.findViewById(R.id.tv_monthly_ad);
        weeklyAdText = (TextView) v.findViewById(R.id.tv_weekly_ad);
        rechargeText = (TextView) v.findViewById(R.id.tv_tot_recharge);
        bonusAmountText = (TextView) v.findViewById(R.id.tv_bonus_amt);
        kioskAmountText = (TextView) v.findViewById(R.id.tv_kiosk_amt);
        orderCountText = (TextView) v.findViewById(R.id.tv_order_count);
        RelativeLayout r_totalcust = (RelativeLayout) v.findViewById(R.id.rl_totalcust);
        yearlyAdText = (TextView) v.findViewById(R.id.tv_yearly_ad);

        key = PreferenceHelper.getString(getContext(), "key", "");
        uid = PreferenceHelper.getString(getContext(), "uid", "");

        // findMenuPage must return a page here, or reading pageName throws.
        navItem = activity.findMenuPage("Dashboard");
        screenTitle = navItem.pageName;

        action = "statistics";
        period = "1";

        // Level 0 marks the active tab and level 1 the rest, matching the initial period "1" of
        // the today tab.
        todayEnqText.getBackground().setLevel(0);
        weeklyAdText.getBackground().setLevel(1);
        monthlyAdText.getBackground().setLevel(1);
        yearlyAdText.getBackground().setLevel(1);
        todayEnqText.getBackground().setLevel(0);

        // Each tab listener sets its own period, fetches the stats again, and moves level 0 to its
        // own tab.
        weeklyAdText.setOnClickListener(new WeeklyPeriodListener(this));

        monthlyAdText.setOnClickListener(new MonthlyPeriodListener(this));

        todayEnqText.setOnClickListener(new TodayPeriodListener(this));

        yearlyAdText.setOnClickListener(new YearlyPeriodListener(this));

        fetchDashboardStats();

        // The listener is tied to the activity, so it is dropped when the activity stops;
        // registerDevice runs only after a token arrives.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new InstanceIdTokenListener(this));

        // The root view must be focusable and focused to receive key events; without this,
        // DashboardBackKeyListener never sees the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new DashboardBackKeyListener(this));

    }
}
