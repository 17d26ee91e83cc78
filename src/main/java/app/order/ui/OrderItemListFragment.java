/*
 * Shows the line items of one order. The items arrive as a JSON string under the "quot_items"
 * argument, are parsed with Gson into InvoiceItem objects, shown through OrderItemAdapter, and
 * summed into a total amount label. The toolbar title comes from the "OrderList" menu page's name.
 * Back key presses on the root view go to ItemListBackKeyListener, which returns to the order
 * list.
 */
package app.order.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.AppMenuPage;
import app.data.model.InvoiceItem;
import app.order.view.OrderItemAdapter;

import android.support.v4.app.Fragment;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderItemListFragment extends Fragment
{
    public RecyclerView rvQuotItem;
    public TextView tvTotal;
    public String title;
    public ArrayList<InvoiceItem> items;
    public AppMenuPage orderListPage;


    public MainActivity activity;
    public Bundle bundle;
    /**
     * Starts at 0.0 and stays there when no items parse, so the label then shows 0.
     */
    public Double total = 0.0;
    public String itemsJson;
    public OrderItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast because menu-page lookup, toolbar title and fragment replacement are called on the
        // host; a host of any other type throws ClassCastException here.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_item_list, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.selectMenuPage("OrderList");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        TextView tvNodata = (TextView) v.findViewById(R.id.tv_nodata);
        rvQuotItem = (RecyclerView) v.findViewById(R.id.rv_quot_item);
        tvTotal = (TextView) v.findViewById(R.id.tv_total_amount);
        orderListPage = activity.findMenuPage("OrderList");
        title = orderListPage.pageName;
        activity.setToolbarTitle(title + " Item List");
        rvQuotItem.setLayoutManager(new LinearLayoutManager(getContext()));
        bundle = getArguments();
        if (bundle != null) {
            // Without arguments itemsJson stays null; Gson returns null for a null string, so
            // items is null and the adapter and total are skipped.
            itemsJson = bundle.getString("quot_items");
        }
        Gson gson = new Gson();
        items = new ArrayList<>();

        // The TypeToken subclass carries the generic ArrayList<InvoiceItem> type, which Gson needs
        // to build InvoiceItem elements rather than plain maps.
        Type listType = new ItemListTypeToken(this).getType();
        items = gson.fromJson(itemsJson, listType);
        if (items != null) {
            adapter = new OrderItemAdapter(getContext(), items, this);
            rvQuotItem.setAdapter(adapter);
            for (int i = 0; i < items.size(); i++) {
                // Items with totals 1200.5 and 300 give 1500.5.
                total = total + items.get(i).getTotalAmount();
            }
        }
        // DecimalFormat uses only the last grouping interval, three digits, and drops decimals
        // with half-even rounding: 1234567.8 prints as 1,234,568.
        tvTotal.setText("Total Amount : " + getResources().getString(R.string.Rs)+" " + new DecimalFormat("##,##,##0").format(total));

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new ItemListBackKeyListener(this));

    }

}
