/*
 * Opens the item list for one order row. On click it serializes that order's itemData to JSON with
 * Gson and puts it in a Bundle under "quot_items". It hands the Bundle to a new
 * OrderItemListFragment and swaps that fragment into R.id.content_frame through the hosting
 * MainActivity.
 */
package app.order.view;

import android.os.Bundle;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import com.google.gson.Gson;
import app.order.ui.OrderItemListFragment;

public class ItemsClickListener implements View.OnClickListener {

    public final OrderAdapter adapter;

    public final int position;

    public ItemsClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The order is looked up at click time, so position must still index the same order in
        // adapter.orders.
        Gson gson = new Gson();
        String json = gson.toJson(adapter.orders.get(position).itemData);
        Bundle bundle = new Bundle();
        bundle.putString("quot_items", json);

        Fragment itemListFragment = new OrderItemListFragment();
        itemListFragment.setArguments(bundle);
        itemListFragment.setArguments(bundle);
        // adapter.context must be a MainActivity; any other Context makes this cast throw
        // ClassCastException.
        FragmentTransaction transaction = ((MainActivity) adapter.context).getSupportFragmentManager().beginTransaction();
        // Adding the transaction to the back stack lets Back return to the order list that was
        // replaced.
        transaction.addToBackStack(null);
        transaction.replace(R.id.content_frame, itemListFragment);
        transaction.commit();
    }
}
