/*
 * Shows Transaction entries as wallet history rows. Glide loads each entry's image URL into the
 * row icon, and the row shows the name, description, rupee amount and date. Items are held by
 * reference and must be non-null, and both ids and view types equal the row position.
 */
package app.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.R;

import app.data.model.Transaction;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter {
    public ArrayList<Transaction> items;
    /**
     * Kept for Glide.with in onBindViewHolder, which ties each image request to this context's
     * lifecycle.
     */
    public Context context;

    public WalletHistoryAdapter(Context ctx, ArrayList<Transaction> items, String mode) {
        this.items = items;
        this.context = ctx;
        setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Each bind starts a new Glide load into the same ImageView. Glide cancels any earlier
        // request on that view, so a recycled row does not keep loading the previous entry's
        // image.
        Glide.with(context).load(items.get(position).imgUrl).into(((WalletHistoryViewHolder) holder).icon);
        ((WalletHistoryViewHolder) holder).personName.setText(items.get(position).personName);
        ((WalletHistoryViewHolder) holder).description.setText(items.get(position).descr);
        ((WalletHistoryViewHolder) holder).amount.setText("₹ " + items.get(position).amount);
        ((WalletHistoryViewHolder) holder).date.setText(items.get(position).tDate);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_wallet_history, parent, false);
        return new WalletHistoryViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Declared non-static, unlike the notification holders, so each holder keeps a reference to
     * its enclosing adapter.
     */
    public class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView date;
        public TextView description;
        public TextView personName;
        public TextView amount;
        public ImageView icon;
        public WalletHistoryViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_log_img);
            personName = itemView.findViewById(R.id.tv_personname);
            description = itemView.findViewById(R.id.tv_desc);
            amount = itemView.findViewById(R.id.tv_amount);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are recycled only for the position they were
        // built for.
        return position;
    }
}
