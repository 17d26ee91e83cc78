/*
 * Binds Payment items to notification rows, showing the person name, a rupee-prefixed amount, the
 * date, and the payment's title as the description. The list is held by reference, the context
 * must be a MainActivity, and item ids and view types both equal the position.
 */
package app.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.Payment;
import app.notification.fragment.TransactionNotificationFragment;
import app.util.PreferenceHelper;

import java.util.ArrayList;

public class TransactionNotificationAdapter extends RecyclerView.Adapter {
    public ArrayList<Payment> items;

    public TransactionNotificationAdapter(ArrayList<Payment> items, Context context, RecyclerView recyclerView, TransactionNotificationFragment fragment) {
        this.items = items;
        String key = PreferenceHelper.getString(context, "key", null);
        String uid = PreferenceHelper.getString(context, "uid", null);
        String utypeid = PreferenceHelper.getString(context, "utypeid", null);
        MainActivity ma = ((MainActivity) context);
        // With ids equal to positions, an id names a slot. After items are inserted or removed,
        // the same id can refer to a different payment.
        this.setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if items is null; showResults always passes a list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TransactionNotificationViewHolder) holder).personName.setText(items.get(position).personName);
        ((TransactionNotificationViewHolder) holder).amount.setText("₹ " + items.get(position).amount);
        ((TransactionNotificationViewHolder) holder).date.setText(items.get(position).date);
        ((TransactionNotificationViewHolder) holder).description.setText(items.get(position).title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_transaction_notification_layout, parent, false);
        return new TransactionNotificationAdapter.TransactionNotificationViewHolder(itemView);
    }

    public static class TransactionNotificationViewHolder extends RecyclerView.ViewHolder {


        public TextView description;
        public TextView personName;
        public TextView amount;
        public TextView date;

        public TransactionNotificationViewHolder(View itemView) {
            super(itemView);
            personName = itemView.findViewById(R.id.tv_personname);
            description = itemView.findViewById(R.id.tv_desc);
            amount = itemView.findViewById(R.id.tv_amount);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycler pool reuses a holder only at the
        // position that created it.
        return position;
    }
}
