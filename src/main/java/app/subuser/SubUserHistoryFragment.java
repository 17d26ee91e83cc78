/*
 * Shows a sub user's transactions on three pager pages (all, debit and credit) under a matching
 * tab bar. onViewCreated reads the stored credentials and arguments, starts loadTransactions and
 * builds the pages at once from the current JSON fields. Each successful reply splits the parsed
 * list by type flag, stores each group as JSON and rebuilds the pages through setupPages. The date
 * field is shared state: showDateRangeDialog sets it and reloads, and the refresh listener clears
 * it. The tab bar, refresh gesture, calendar button and back key are each wired to a separate
 * listener class.
 */
package app.subuser;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.View.BottomTabView.ntb.NavigationTabBar;

import app.data.model.Transaction;
import app.ui.datepicker.DateRangePickerDialog;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import app.wallet.adapter.WalletPagerAdapter;

import app.network.ApiClient;
import app.text.TextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubUserHistoryFragment extends android.support.v4.app.Fragment {
    public MainActivity activity;

    public ViewPager pager;
    public NavigationTabBar tabBar;

    /**
     * Each new view of this fragment replaces them.
     */
    public FloatingActionButton calendarButton;
    public ImageView filterButton;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Each Json field holds the Gson form of its list, and that string is what the pages receive.
     * The list fields hold the parsed Transaction objects.
     */
    public String allTransactionsJson;
    public ArrayList<Transaction> transactions;

    public String debitTransactionsJson;
    public ArrayList<Transaction> debitTransactions;

    public String creditTransactionsJson;
    public ArrayList<Transaction> creditTransactions;

    /**
     * emptyMessage is passed to every page as its no-data text. A reply with a status other than 1
     * replaces it with the server's message.
     */
    public String message, emptyMessage = "No Data Found";

    /**
     * Set by the refresh listener and cleared once a reply has been handled without an exception.
     */
    public boolean loading;

    public String key, uid;
    public String personId;
    /**
     * Sent as the request's date filter. It is empty until a range is picked and is cleared again
     * by a pull to refresh.
     */
    public String date = "";

    public Bundle args;

    public JSONObject response;
    public JSONArray resultArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity, so this fragment needs that activity. The listeners
        // reach its drawer and replaceFragment through this field.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subuser_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Sub User Transaction History");

        tabBar = view.findViewById(R.id.ntb_payment_history);
        pager = view.findViewById(R.id.viewpager_pay_history);
        LinearLayout transactionHistoryView = view.findViewById(R.id.ln_history_view);
        calendarButton = view.findViewById(R.id.fab_calender);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        filterButton = view.findViewById(R.id.iv_apply_filter);

        // Missing credentials become empty strings and are still sent with the request.
        key = PreferenceHelper.getString(getActivity(), "key", "");
        uid = PreferenceHelper.getString(getActivity(), "uid", "");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        args = getArguments();
        // Without arguments, personId stays null and is put into the request map as null.
        if (args != null) {
            personId = args.getString(f.a.a.a_2.a(11));
        }

        // This only starts the request. setupPages runs right after with the JSON fields as they
        // are, which is null on a fresh instance, and the reply rebuilds the pages when it
        // arrives.
        loadTransactions(true);

        setupPages(pager);

        // The three models are added in the same order as the pages in setupPages, because the tab
        // bar and the page change listener address them by pager position.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        NavigationTabBar.Model.Builder allBuilder = new NavigationTabBar.Model.Builder(
                getContext().getResources().getDrawable(R.drawable.ic_history),
                getResources().getColor(R.color.colorPrimaryDark)
        );
        allBuilder.title = "All Transaction";
        models.add(new NavigationTabBar.Model(allBuilder));

        NavigationTabBar.Model.Builder debitBuilder = new NavigationTabBar.Model.Builder(
                getContext().getResources().getDrawable(R.drawable.ic_send),
                getResources().getColor(R.color.colorPrimaryDark)
        );
        debitBuilder.title = "Debit Transaction";
        models.add(new NavigationTabBar.Model(debitBuilder));

        NavigationTabBar.Model.Builder creditBuilder = new NavigationTabBar.Model.Builder(
                getContext().getResources().getDrawable(R.drawable.ic_receive),
                getResources().getColor(R.color.colorPrimaryDark)
        );
        creditBuilder.title = "Credit Transaction";
        models.add(new NavigationTabBar.Model(creditBuilder));

        tabBar.setModels(models);

        // Binding at index 0 starts on the all transactions tab, and its title then replaces the
        // screen title set above.
        tabBar.setViewPager(pager, 0);
        getActivity().setTitle(tabBar.getModels().get(0).title);

        tabBar.setOnPageChangeListener(new TabPageChangeListener(this));

        calendarButton.setOnClickListener(new CalendarClickListener(this));

        refreshLayout.setColorSchemeColors(
                android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.YELLOW
        );

        refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));

        // The root view must be focusable and focused to get key events; otherwise the back key
        // listener below is never called.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new HistoryBackKeyListener(this));
    }

    /**
     * Opens the range picker with its labels and error texts. Choosing a range reformats both
     * dates, stores them in date, empties every list and JSON string, reloads and shows the filter
     * icon.
     */
    public final void showDateRangeDialog() {

        DateRangePickerDialog dialog = new DateRangePickerDialog(getContext(), new DateRangePickerDialog.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {

                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");

                String finalStartDate = null, finalEndDate = null;
                Date sdate, edate;
                // If either date fails to parse, both formatted dates stay null, because
                // formatting happens only after both parses; the join and reload below still run
                // with them.
                try {

                    sdate = sdf.parse(startDate);
                    edate = sdf.parse(endDate);

                    finalStartDate = sdfs.format(sdate);
                    finalEndDate = sdfs.format(edate);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The picker's dd-MM-yyyy strings become two dd/MM/yyyy values, joined with the ",
                // " passed here.
                date = TextHelper.join(finalStartDate, ", ", finalEndDate);

                debitTransactions = new ArrayList<>();
                creditTransactions = new ArrayList<>();
                transactions = new ArrayList<>();

                // The debit and credit JSON are rewritten only when a reply holds entries of that
                // type. Clearing them here keeps a range without such entries from showing the
                // previous rows.
                allTransactionsJson = "";
                debitTransactionsJson = "";
                creditTransactionsJson = "";

                loadTransactions(true);

                // The visible filter icon marks that a range is applied; the refresh listener
                // hides it again.
                filterButton.setVisibility(View.VISIBLE);
            }
        });
        dialog.startTabLabel = "From Date";
        dialog.startDateError = "Please select From Date";
        dialog.endDateError = "Please select To Date";
        dialog.endTabLabel = "To Date";
        if (!dialog.isShowing())
            dialog.show();
        dialog.positiveButton.setText("apply");
        dialog.negativeButton.setText("cancel");
    }

    /**
     * Posts the transaction log request with the credentials, date filter and personId, passing
     * isProgressBar on to ApiClient.request. The handler below runs later and replaces the lists,
     * the JSON strings and the pages.
     */
    public void loadTransactions(boolean isProgressBar) {

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("uid", uid);
        map.put("action", "transactionlog");
        map.put("date", date);
        map.put("personuid", personId);

        // Only the parameter names are logged, not their values.
        Log.e("params", map.keySet().toString());

        ApiClient.request(getActivity(), "https://api.fuelcard.example/service_customer/wallet//", map, 1, isProgressBar, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {

                    SubUserHistoryFragment.this.response = new JSONObject(response);
                    message = SubUserHistoryFragment.this.response.getString("message");

                    int status = SubUserHistoryFragment.this.response.getInt("status");
                    Log.e("response_message", "onResponse: " + response);

                    if (status == 1) {

                        // getJSONArray throws rather than returning null when "result" is missing
                        // or not an array. Such a reply goes to the catch and leaves loading and
                        // the pages unchanged.
                        resultArray = SubUserHistoryFragment.this.response.getJSONArray("result");
                        // A success with an empty result rebuilds the pages too, so a date range
                        // with nothing in it shows empty pages.
                        if (resultArray != null) {
                            transactions = new ArrayList<>();

                            Gson gson;
                            Type type;

                            gson = new Gson();
                            type = new TypeToken<ArrayList<Transaction>>() {
                            }.getType();
                            // Gson maps each result object onto Transaction. allTransactionsJson
                            // is that list serialised again, and it is what the all page receives.
                            transactions = gson.fromJson(resultArray.toString(), type);

                            allTransactionsJson = gson.toJson(transactions);

                            debitTransactions = new ArrayList<>();
                            creditTransactions = new ArrayList<>();

                            // Splits by ttypeFlag: 1 goes to debit, 2 to credit, and any other
                            // value appears only under all. For flags 1, 2, 1, debit gets 2
                            // entries, credit gets 1 and all keeps 3. Each group's JSON is
                            // rewritten after every add, so after the loop it holds the whole
                            // group.
                            for (int i = 0; i < transactions.size(); i++) {
                                if (transactions.get(i).ttypeFlag == 1) {
                                    debitTransactions.add(transactions.get(i));

                                    debitTransactionsJson = gson.toJson(debitTransactions);
                                } else if (transactions.get(i).ttypeFlag == 2) {
                                    creditTransactions.add(transactions.get(i));

                                    creditTransactionsJson = gson.toJson(creditTransactions);
                                }
                            }

                            setupPages(pager);
                        }
                    } else {

                        // A non-success status empties all three pages and shows the server
                        // message as their empty text.
                        debitTransactions = new ArrayList<>();
                        creditTransactions = new ArrayList<>();
                        transactions = new ArrayList<>();

                        allTransactionsJson = "";
                        debitTransactionsJson = "";
                        creditTransactionsJson = "";

                        emptyMessage = message;

                        setupPages(pager);
                    }

                    // Reached only when nothing above threw.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new WalletPagerAdapter on every call, with three PaymentHistoryFragment pages in
     * all, debit, credit order. Each page gets an action string, its JSON list under "arraylist"
     * and emptyMessage. Setting the adapter replaces every page, so this must run after the fields
     * are updated.
     */
    public final void setupPages(ViewPager pager) {

        WalletPagerAdapter adapter = new WalletPagerAdapter(getChildFragmentManager(), getActivity());

        Bundle bundle;

        bundle = new Bundle();
        bundle.putString("action", "alltransaction");
        bundle.putString("arraylist", allTransactionsJson);
        bundle.putString("message", emptyMessage);

        PaymentHistoryFragment paymentHistoryFragment = new PaymentHistoryFragment();
        paymentHistoryFragment.setArguments(bundle);

        adapter.fragments.add(paymentHistoryFragment);
        adapter.titles.add("All Transaction");

        bundle = new Bundle();
        bundle.putString("action", "debittransaction");
        bundle.putString("arraylist", debitTransactionsJson);
        bundle.putString("message", emptyMessage);

        PaymentHistoryFragment debitHistoryFragment = new PaymentHistoryFragment();
        debitHistoryFragment.setArguments(bundle);

        adapter.fragments.add(debitHistoryFragment);
        adapter.titles.add("Debit Transaction");

        bundle = new Bundle();
        bundle.putString("action", "creadittransaction");
        bundle.putString("arraylist", creditTransactionsJson);
        bundle.putString("message", emptyMessage);

        PaymentHistoryFragment creditHistoryFragment = new PaymentHistoryFragment();
        creditHistoryFragment.setArguments(bundle);

        adapter.fragments.add(creditHistoryFragment);
        adapter.titles.add("Credit Transaction");

        pager.setAdapter(adapter);
    }
}
