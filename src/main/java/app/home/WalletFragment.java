/*
 * Drives the wallet screen: it shows the balance, offers add, send and receive actions, and lists
 * transactions in three pager tabs (all, debit, credit) with an optional date-range filter.
 * loadTransactions posts the filter to the wallet service and splits the result by ttypeFlag into
 * debit and credit lists. It stores each list as JSON and calls setupViewPager, which hands those
 * strings to new HistoryListFragment pages. loadWalletBalance fetches the balance separately and
 * wires the send button only when the response has containchild set to 1. Fields such as
 * dateFilter, the JSON strings and emptyMessage carry state between the date dialog, the network
 * callbacks and the pager.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

import app.wallet.adapter.WalletPagerAdapter;
import app.data.model.AppMenuPage;
import app.data.model.Transaction;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import app.ui.datepicker.DateRangePickerDialog;
import app.network.ApiClient;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletFragment extends Fragment {
    public MainActivity activity;

    public LinearLayout historyContainer;
    public ViewPager historyPager;
    public NavigationTabBar tabBar;

    /**
     * Text given to every tab for its empty state; replaced by the server message in the
     * transactions callback.
     */
    public String emptyMessage = "No Data Found";

    public static int requestCount = 0;
    public boolean isLoading;

    public TextView balanceText;
    public RelativeLayout addMoneyButton, sendMoneyButton, receiveMoneyButton;

    /**
     * Raw balance string from the server, shown with a rupee sign and parsed into walletAmount.
     */
    public String walletBalance;

    /**
     * Reassigned on each onViewCreated. It refers to this fragment's most recent view.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Session values read from preferences in onViewCreated and sent as key and uid with every
     * request here; empty strings when nothing is stored.
     */
    public String apiKey, userId;

    public ArrayList<Transaction> creditList;
    public ArrayList<Transaction> debitList;
    public ArrayList<Transaction> allList;

    /**
     * JSON forms of allList, debitList and creditList, decoded back by HistoryListFragment; until
     * a response fills them they are null, and a page given null shows the empty message.
     */
    public String allJson,debitJson,creditJson;
    public String scannedQrNumber;
    /**
     * Numeric balance from the last successful parse of walletBalance.
     */
    public double walletAmount;
    public NumberFormat numberFormat;
    /**
     * Last scanned QR contents, sent as transqrnum with the checktransaction request.
     */
    public String transactionRef;

    public FloatingActionButton fabCalendar;
    public ImageView filterIcon;
    public String message;

    /**
     * Sent as the date parameter of the transaction log; empty until the date dialog stores a
     * range as "from, to" in dd/MM/yyyy.
     */
    public String dateFilter = "";

    public AppMenuPage screenInfo;
    public String subtitle;
    public JSONObject response;
    /**
     * Last transactions response and its result array, kept in fields by the loadTransactions
     * callback.
     */
    public JSONArray resultArray;

    public IntentIntegrator scanner;

    public WalletFragment() {
        new Timer();
    }

    // Entry points used by the fragment's listener classes
    public static void openDateFilterDialog(WalletFragment fragment) {
        fragment.showDateFilterDialog();
    }

    public static void refreshWalletBalance(WalletFragment fragment, boolean showDialog) {
        fragment.loadWalletBalance(showDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that did not come from the scanner request,
        // so other activity results pass through untouched.
        final IntentResult result = IntentIntegrator
                .parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (resultCode == Activity.RESULT_OK) { // Scan successful
                // Only a successful scan that produced contents is sent on; a cancelled scan or a
                // scan without contents does nothing.
                if (result.getContents() != null) {
                    String scannedQrCode = result.getContents();

                    if (scannedQrCode != null)  {
                        transactionRef = scannedQrCode;

                        Map<String, String> params = new HashMap<>();

                        params.put("key", apiKey);
                        params.put("uid", userId);
                        params.put("action", "checktransaction");
                        params.put("transqrnum",transactionRef);

                        Log.e("params", params.keySet().toString());
                        // Passes false where loadWalletBalance passes its showDialog flag; the
                        // answer is handled by CheckTransactionListener with this fragment.
                        ApiClient.request(getActivity(), "https://api.example/service_customer/wallet//", params, 1, false, new CheckTransactionListener(this));
                    }
                }
            }
        }
    }

    /**
     * Fetches the balance with action walletbalance and request id 2. In the callback, status 1
     * shows and parses the balance and starts the activity's WalletBalanceTask. Status -1 goes to
     * the session error handler, and any other status shows the message. A missing field or bad
     * JSON stops the callback at that point and logs the exception.
     */
    public final void loadWalletBalance(boolean showDialog) {

        Map<String, String> params = new HashMap<>();

        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "walletbalance");
        params.put("macaddress", AppUtils.getMacAddress());

        Log.e("params", params.keySet().toString());
        ApiClient.request(getActivity(), "https://api.example/service_customer/wallet//", params, 2,
                showDialog, new ResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            int status = jsonObj.getInt("status");
                            int child = jsonObj.getInt("containchild");

                            // The send button gets its click listener only here, so it does
                            // nothing until a balance response with containchild 1 arrives.
                            if (child == 1) {
                                sendMoneyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Fragment fragment = new SendMoneyFragment();
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame, fragment);
                                        // addToBackStack lets a back-stack pop return from
                                        // SendMoneyFragment to this wallet screen.
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }
                                });
                            }

                            if (status == 1) {

                                walletBalance = jsonObj.getString("walletbalance");
                                balanceText.setText("\u20B9 "+walletBalance);
                                activity.new WalletBalanceTask().execute();

                                try {
                                    // The server writes the balance with a dot, so it is parsed in
                                    // the US locale whatever the device's: "1,234.50" gives 1234.5.
                                    // On ParseException walletAmount keeps its previous value.
                                    numberFormat = NumberFormat.getInstance(Locale.US);
                                    walletAmount = numberFormat.parse(walletBalance).doubleValue();
                                } catch (NumberFormatException n) {
                                    walletAmount = 0.00;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (status == -1) {
                                AppUtils.handleSessionError(getActivity(), apiKey, userId, message);
                            } else {
                                AppUtils.showMessage(getActivity(), message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached host activity, used for menu selection, toolbar title, window metrics and the
        // balance task; the cast assumes MainActivity hosts this fragment.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wallet, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // subtitle is set in onViewCreated, which runs before onResume, so the toolbar gets the
        // Wallet page name.
        activity.selectMenuPage("Wallet");
        activity.setToolbarTitle(subtitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addMoneyButton = (RelativeLayout) view.findViewById(R.id.rl_add_money);
        sendMoneyButton = (RelativeLayout) view.findViewById(R.id.rl_send_money);
        receiveMoneyButton = (RelativeLayout) view.findViewById(R.id.rl_receive_money);
        balanceText = (TextView) view.findViewById(R.id.tv_current_balance);
        TextView totalList = (TextView) view.findViewById(R.id.tv_list_all);
        TextView addList = (TextView) view.findViewById(R.id.tv_list_add);
        TextView sendList = (TextView) view.findViewById(R.id.tv_list_send);
        TextView receieveList = (TextView) view.findViewById(R.id.tv_list_receive);
        ImageView qrButton = (ImageView) view.findViewById(R.id.iv_qr);
        tabBar = (NavigationTabBar)view.findViewById(R.id.ntb_payment_history);
        historyPager = (ViewPager) view.findViewById(R.id.viewpager_pay_history);
        historyContainer = (LinearLayout) view.findViewById(R.id.ln_history_view);
        fabCalendar = (FloatingActionButton) view.findViewById(R.id.fab_calender);
        filterIcon = (ImageView) view.findViewById(R.id.iv_apply_filter);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

        // With empty-string defaults, requests go out with an empty key and uid when nothing is
        // stored.
        apiKey = PreferenceHelper.getString(getActivity(), "key", "");
        userId = PreferenceHelper.getString(getActivity(), "uid", "");
        PreferenceHelper.getString(getActivity(), "utypeid", "");

        screenInfo = activity.findMenuPage("Wallet");
        // findMenuPage must return an entry for "Wallet". Its title is reused in onResume.
        subtitle = screenInfo.pageName;

        //use this code to get the display width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The history area height is the average of the screen height and a third of its width: a
        // 1080x1920 screen gives (1920 + 360) / 2 = 1140 pixels, with integer division.
        int hei = (height + width/3)/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hei);
        historyContainer.setLayoutParams(params);

        // The transaction request is sent first, and setupViewPager then builds tabs from whatever
        // JSON the fields hold now; the loadTransactions callback builds them again when a
        // response arrives.
        loadTransactions(true);
        setupViewPager(historyPager);

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // The three tab models are added in the same order as the pages in setupViewPager: all,
        // debit, credit.
        NavigationTabBar.Model.Builder allTab = new NavigationTabBar.Model.Builder
                (getContext().getResources().getDrawable(R.drawable.ic_history),
                        getResources().getColor(R.color.colorPrimaryDark));
        allTab.title = "All Transaction";
        models.add(new NavigationTabBar.Model(allTab));

        NavigationTabBar.Model.Builder debitTab = new NavigationTabBar.Model.Builder
                (getContext().getResources().getDrawable(R.drawable.ic_send),
                        getResources().getColor(R.color.colorPrimaryDark));
        debitTab.title = "Debit Transaction";
        models.add(new NavigationTabBar.Model(debitTab));

        NavigationTabBar.Model.Builder creditTab = new NavigationTabBar.Model.Builder
                (getContext().getResources().getDrawable(R.drawable.ic_receive),
                        getResources().getColor(R.color.colorPrimaryDark));
        creditTab.title = "Credit Transaction";
        models.add(new NavigationTabBar.Model(creditTab));

        tabBar.setModels(models);
        tabBar.setViewPager(historyPager, 0);
        getActivity().setTitle(tabBar.getModels().get(0).title);

        tabBar.setOnPageChangeListener(new HomePageChangeListener(this));

        // The balance request also decides whether the send button gets a click handler.
        loadWalletBalance(true);

        addMoneyButton.setOnClickListener(new HomeAddMoneyClickListener(this));

        receiveMoneyButton.setOnClickListener(new HomeScanClickListener(this));

        fabCalendar.setOnClickListener(new HomeDateFilterClickListener(this));

        swipeRefresh.setColorSchemeColors(
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));

        // Focus is taken so HomeBackKeyListener receives key events on this view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new HomeBackKeyListener(this));
    }

    /**
     * Opens the range picker. Applying a range reformats both dates and clears all lists and JSON
     * strings. It then resets the empty message and reloads the transaction log with the new
     * filter.
     */
    public final void showDateFilterDialog() {

        DateRangePickerDialog dateFilterDialog = new DateRangePickerDialog(getContext(), new DateRangePickerDialog.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String fromDate, String toDate) {

                // Picker dates arrive as dd-MM-yyyy and are sent as dd/MM/yyyy; only the separator
                // changes.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedFromDate = null,formattedToDate = null;

                try {
                    Date fromDateTime = inputFormat.parse(fromDate);
                    Date toDateTime = inputFormat.parse(toDate);
                    formattedFromDate = outputFormat.format(fromDateTime);
                    formattedToDate = outputFormat.format(toDateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If either date fails to parse, both formatted values stay null and the filter
                // becomes "null, null".
                dateFilter = formattedFromDate + ", " + formattedToDate;
                debitList = new ArrayList<>();
                creditList = new ArrayList<>();
                allList = new ArrayList<>();

                // Results of the previous range are discarded before the new request is sent.
                allJson = debitJson = creditJson = "";
                emptyMessage = "No Data Found";

                loadTransactions(true);
                // The filter icon marks that a range is applied; no code in this class hides it
                // again.
                filterIcon.setVisibility(View.VISIBLE);
            }
        });

        dateFilterDialog.startTabLabel = "From Date";
        dateFilterDialog.startDateError = "Please select From Date";
        dateFilterDialog.endDateError = "Please select To Date";
        dateFilterDialog.endTabLabel = "To Date";

        if (!dateFilterDialog.isShowing()) {
            dateFilterDialog.show();
        }
        dateFilterDialog.positiveButton.setText("apply");
        dateFilterDialog.negativeButton.setText("cancel");
    }

    /**
     * Status 1 rebuilds the pager from the result, an empty one too. Any status other than 1 or -1
     * clears all three tabs and shows the server message as empty text.
     */
    public void loadTransactions(boolean showDialog) {

        // Uses request id 1, the same as the scan check; the date parameter carries dateFilter,
        // which is empty until a range is applied.
        Map<String, String> params = new HashMap<>();

        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "transactionlog");
        params.put("date",dateFilter);
        params.put("macaddress", AppUtils.getMacAddress());

        Log.e("params", params.keySet().toString());
        ApiClient.request(getActivity(), "https://api.example/service_customer/wallet//", params, 1, showDialog, new ResponseListener() {
            @Override
            public void onResponse(String responseText) {

                try {
                    response = new JSONObject(responseText);
                    message = response.getString("message");
                    int status = response.getInt("status");

                    // Gson maps each result element to a Transaction. Each one is then sorted by
                    // ttypeFlag, 1 into debit and 2 into credit, and other flags appear only under
                    // All. For example, flags 1, 2, 1 give two debit entries and one credit entry.
                    if (status == 1) {
                        // getJSONArray throws when "result" is missing or not an array, which ends
                        // the callback in the catch below.
                        resultArray = response.getJSONArray("result");
                        if (resultArray != null) {
                            allList = new ArrayList<>();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Transaction>>() {
                            }.getType();
                            allList = gson.fromJson(resultArray.toString(), type);

                            allJson = gson.toJson(allList);

                            debitList = new ArrayList<>();
                            creditList = new ArrayList<>();
                            for (int i = 0; i < allList.size(); i++) {
                                if (allList.get(i).ttypeFlag == 1) {
                                    debitList.add(allList.get(i));
                                    // The JSON is rewritten after each match, so after the loop it
                                    // encodes the whole debit list; credit works the same way.
                                    debitJson = gson.toJson(debitList);
                                } else if (allList.get(i).ttypeFlag == 2) {
                                    creditList.add(allList.get(i));
                                    creditJson = gson.toJson(creditList);
                                }
                            }
                            setupViewPager(historyPager);
                            emptyMessage = message;
                        }
                    } else if (status == -1) {
                        // A -1 status goes to the session error handler with the credentials, and
                        // the pager is left as it was.
                        AppUtils.handleSessionError(getActivity(), apiKey, userId, message);
                    } else {
                        debitList = new ArrayList<>();
                        creditList = new ArrayList<>();
                        allList = new ArrayList<>();
                        allJson = debitJson = creditJson = "";

                        emptyMessage = message;
                        setupViewPager(historyPager);
                    }

                    // isLoading is cleared after each parsed response, including -1, but not when
                    // parsing throws.
                    isLoading = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and three new HistoryListFragment pages. Each page gets its
     * JSON list, an action name and the current emptyMessage as arguments, and parses them only
     * when populateHistory runs. getChildFragmentManager makes the pages children of this
     * fragment, and the adapter's fragments and titles lists are filled in matching order.
     */
    public final void setupViewPager(ViewPager viewPager) {
        WalletPagerAdapter adapter = new WalletPagerAdapter(getChildFragmentManager(), getActivity());

        Bundle alltransactionBundle = new Bundle();
        alltransactionBundle.putString("action", "alltransaction");
        alltransactionBundle.putString("arraylist", allJson);
        alltransactionBundle.putString("message", emptyMessage);

        Fragment alltransaction = new HistoryListFragment();
        alltransaction.setArguments(alltransactionBundle);
        adapter.fragments.add(alltransaction);
        adapter.titles.add("All Transaction");

        Bundle debittransactionBundle = new Bundle();
        debittransactionBundle.putString("action", "debittransaction");
        debittransactionBundle.putString("arraylist", debitJson);
        debittransactionBundle.putString("message", emptyMessage);

        Fragment debittransaction = new HistoryListFragment();
        debittransaction.setArguments(debittransactionBundle);
        adapter.fragments.add(debittransaction);
        adapter.titles.add("Debit Transaction");

        Bundle credittransactionBundle = new Bundle();
        // The action string is passed unchanged to WalletHistoryAdapter, which does not read it.
        credittransactionBundle.putString("action", "creadittransaction");
        credittransactionBundle.putString("arraylist", creditJson);
        credittransactionBundle.putString("message", emptyMessage);

        Fragment credittransaction = new HistoryListFragment();
        credittransaction.setArguments(credittransactionBundle);
        adapter.fragments.add(credittransaction);
        adapter.titles.add("Credit Transaction");

        // setAdapter swaps in this adapter, so the pager shows the pages just built.
        viewPager.setAdapter(adapter);
        Log.e("All", "setupViewPager: "+allJson );
        Log.e("Debit", "setupViewPager: "+debitJson );
        Log.e("Credit", "setupViewPager: "+creditJson );
    }

}
