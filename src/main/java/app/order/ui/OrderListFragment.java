/*
 * Shows a paged, searchable, date-filterable list of orders fetched from a remote service.
 * loadOrders sends the current credentials, search text, page number and date filter. On status 1
 * its response handler calls parseOrders, which appends the page to allOrders, removes duplicates,
 * rebinds a new adapter and restores any saved scroll position. The public fields are shared
 * state: the search, refresh, date and scroll listeners reset or advance pageNumber, searchText,
 * dateFilter and scrollState before calling loadOrders. The reloading flag keeps SearchTextWatcher
 * from sending its own request when the search box is cleared from code.
 */
package app.order.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.AppMenuPage;
import app.data.model.Order;
import app.network.ApiClient;
import app.order.view.OrderAdapter;
import app.ui.datepicker.DateRangePickerDialog;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;

import android.support.v4.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListFragment extends Fragment
{
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public RecyclerView rvquot;
    public FloatingActionButton fab;
    public EditText edtSearch;
    public ImageView ivSearch;
    public ImageView ivFilter;
    public String apikey;
    public String userid;
    public MainActivity activity;
    public ArrayList<Order> orders;
    public String title;
    /**
     * Sent as "datefilter". Empty means no date range; otherwise it holds "from, to" in dd/MM/yyyy
     * as built by the date dialog.
     */
    public String dateFilter="";
    public JSONObject response;

    /**
     * Layout manager state saved by OrderScrollListener before a next-page request and restored
     * after parseOrders rebinds the adapter; null leaves the list at its rebound position.
     */
    public Parcelable scrollState = null;
    public int pageNumber = 1;
    /**
     * Static, so every instance shares it. OrderScrollListener clears it when it fires, and only
     * parseOrders sets it again, when a page with results arrives.
     */
    public static boolean canLoadMore = true;
    /**
     * The server's "showload" value from the latest response; OrderScrollListener requests another
     * page only when it is 1.
     */
    public int showLoad;
    public String filterCustomer;
    public String filterProduct;
    public String filterStatus;
    public String filterArea;
    public String filterCity;
    public String filterState;
    public String filterPlace;
    public String filterCode;
    /**
     * Sent as "filter"; empty means no search.
     */
    public String searchText = "";
    /**
     * True after a search is submitted; it makes the back key clear the search instead of leaving
     * the screen.
     */
    public boolean searchActive = false;
    public AppMenuPage orderTab;
    /**
     * Set before code clears edtSearch so SearchTextWatcher skips its own request; cleared once a
     * response has been handled.
     */
    public boolean reloading = false;
    public JSONArray resultArray;
    public OrderAdapter adapter;
    /**
     * Accumulates every page received since the last reset, while orders holds only the most
     * recently parsed page.
     */
    public ArrayList<Order> allOrders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.selectMenuPage("OrderList");
        // title is assigned in onViewCreated, which runs before onResume, so it is already set
        // here.
        activity.setToolbarTitle(title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageNumber = 1;
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_quot);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_quot);
        rvquot = (RecyclerView) view.findViewById(R.id.rv_quot);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_calender_quot);
        edtSearch = (EditText) view.findViewById(R.id.edt_search);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivFilter = (ImageView) view.findViewById(R.id.iv_apply_filter);
        // Back in the search box moves focus to the root view, so the next back press reaches
        // OrderBackKeyListener.
        edtSearch.setOnKeyListener(new SearchBackKeyListener(this, view));


        // Credentials are read from preferences on each view creation and sent with every request.
        apikey = PreferenceHelper.getString(getContext(), "key", "");
        userid = PreferenceHelper.getString(getContext(), "uid", "");
        orderTab = activity.findMenuPage("OrderList");
        title = orderTab.pageName + " List";
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvquot.setLayoutManager(llm);
        allOrders = new ArrayList<>();
        fab.setOnClickListener(new DateFilterClickListener(this));

        pageNumber = 1;
        searchText = "";
        ivFilter.setVisibility(View.GONE);

        orders = new ArrayList<>();
        scrollState = null;
        // The first page is requested with both lists freshly emptied and scrollState cleared, so
        // nothing stale is merged in.
        loadOrders(true);

        rvquot.addOnScrollListener(new OrderScrollListener(this, llm));


        edtSearch.addTextChangedListener(new SearchTextWatcher(this));

        ivSearch.setOnClickListener(new SearchClickListener(this));

        edtSearch.setOnEditorActionListener(new SearchEditorActionListener(this));

        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));

        // The root must hold focus for OrderBackKeyListener to receive key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new OrderBackKeyListener(this));
    }
    /**
     * Static entry point used by DateFilterClickListener; it only forwards to showDateDialog.
     */
    public static void openDateDialog(OrderListFragment fragment) {
        fragment.showDateDialog();
    }

    public final void showDateDialog() {
        DateRangePickerDialog dialog = new DateRangePickerDialog(getContext(), new DateRangePickerDialog.DateRangeListener() {
            @Override
            public void onDateRangeSelected(String startDate, String endDate) {
                // The picker's dd-MM-yyyy strings are reparsed and written as dd/MM/yyyy, then
                // joined with a comma and space.
                SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy");
                String fromDate = null;
                String toDate = null;
                try {
                    Date start = sdfInput.parse(startDate);
                    Date end = sdfInput.parse(endDate);
                    fromDate = sdfOutput.format(start);
                    toDate = sdfOutput.format(end);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dateFilter = fromDate + ", " + toDate;
                pageNumber = 1;
                scrollState = null;
                searchText = "";
                // reloading is set before the box is cleared, so SearchTextWatcher empties the
                // lists but skips its request. That leaves the loadOrders call below as the only
                // one, starting at page 1 with no search.
                reloading = true;
                edtSearch.setText("");
                ivSearch.setImageResource(R.drawable.ic_search_black);
                loadOrders(true);
                // The filter icon is shown while a date range is in effect; OrderRefreshListener
                // hides it again.
                ivFilter.setVisibility(View.VISIBLE);
            }
        });
        dialog.startTabLabel = "From Date";
        dialog.startDateError = "Please select From Date";
        dialog.endDateError = "Please select To Date";
        dialog.endTabLabel = "To Date";

        if (!dialog.isShowing()) {
            dialog.show();
        }

        dialog.positiveButton.setText("Ok");
        dialog.negativeButton.setText("cancel");

    }

    /**
     * Builds the request from the current field values, so callers set pageNumber, searchText and
     * dateFilter first. Status 1 shows and parses the list. Status -1 passes the message to the
     * session error handler. Any other status hides the list and shows the server message in the
     * empty view.
     */
    public void loadOrders(boolean showProgress) {
        Map<String, String> map = new HashMap<>();
        map.put("key", apikey);
        map.put("uid", userid);
        map.put("action", "orderlisting");
        map.put("filter", searchText);
        map.put("page", String.valueOf(pageNumber));
        map.put("datefilter", dateFilter);
        map.put("macaddress", AppUtils.getMacAddress());

        // The log line is built from a copy with "key" removed, so the request map itself still
        // carries it.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("key");
        Log.e("tag", "callApiGetQUOTATION: " + logMap.toString());
        ApiClient.request(getActivity(), "https://app.example/service_customer/order/", map, 2, showProgress, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {

                    OrderListFragment.this.response = new JSONObject(response);
                    String message = OrderListFragment.this.response.optString("message");
                    int status = OrderListFragment.this.response.optInt("status");
                    // showload is read on every response, whatever its status, and decides whether
                    // scrolling may fetch another page.
                    showLoad = OrderListFragment.this.response.optInt("showload");


                    if (status == 1) {

                        emptyView.setVisibility(View.GONE);
                        rvquot.setVisibility(View.VISIBLE);
                        parseOrders();
                    } else if (status == -1) {
                        AppUtils.handleSessionError(getActivity(), apikey, userid, message);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        rvquot.setVisibility(View.GONE);
                        emptyView.setText(message);

                    }
                    // Reset only after the response is handled, so the watcher stays quiet until
                    // the reload has finished.
                    reloading = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the response's "result" array into Order objects and merges them into allOrders;
     * nothing changes when the key is absent.
     */
    public final void parseOrders() {
        try {
            if ((this.response).has("result")) {
                resultArray = this.response.getJSONArray("result");
                // A null or empty array leaves orders at its previous value and canLoadMore
                // unchanged.
                if (resultArray != null &&
                        resultArray.length() > 0) {
                    canLoadMore = true;
                    orders = new ArrayList<>();
                    Gson gson = new Gson();
                    // ArrayList<Order> is fixed in this anonymous subclass's declaration, and its
                    // getType() is read as the list Type.
                    Type listType = new TypeToken<ArrayList<Order>>() {
                    }.getType();
                    orders = gson.fromJson(resultArray.toString(), listType);

                }

                // Append the new page and drop duplicates while keeping order
                allOrders.addAll(orders);
                // Equality comes from Order's equals and hashCode, and the first occurrence wins:
                // pages [A, B] then [B, C] give [A, B, C].
                Set<Order> s = new LinkedHashSet<>(allOrders);
                allOrders = new ArrayList<>(s);

                // A new adapter over the whole accumulated list replaces the old one on every
                // page.
                adapter = new OrderAdapter(getContext(), allOrders, this);

                rvquot.setAdapter(adapter);

                // Restoring after setAdapter keeps the user at the position saved when the next
                // page was requested.
                if (scrollState != null) rvquot.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
