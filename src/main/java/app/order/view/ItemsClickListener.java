package app.order.view;

import android.os.Bundle;
import android.view.View;

import b.b.h.a.e_2;
import b.b.h.a.s;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import e.d.c.j_2;
import app.order.ui.OrderItemListFragment;

/**
 * Opens the item list of the order at the position captured at bind time, passing its items as
 * JSON under the "quot_items" key.
 */
public class ItemsClickListener implements View.OnClickListener {

    public final OrderAdapter adapter;

    public final int position;

    public ItemsClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        j_2 gson = new j_2();
        String json = gson.a(adapter.orders.get(position).itemData);
        Bundle bundle = new Bundle();
        bundle.putString("quot_items", json);

        e_2 siteVisitDetailFragment = new OrderItemListFragment();
        siteVisitDetailFragment.setArguments(bundle);
        siteVisitDetailFragment.setArguments(bundle);
        // The adapter's context must be a MainActivity; any other context makes this cast throw.
        s transaction = ((MainActivity) adapter.context).d().a();
        transaction.a((String) null);
        transaction.b(R.id.content_frame, siteVisitDetailFragment);
        transaction.a();
    }
}
