/*
 * Backs a RecyclerView with rows inflated from the transaction history layout. getItemCount always
 * reports 10 rows and binding sets no data, so every row shows the layout as inflated.
 */
package app.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.R;

public class TransactionHistoryAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder userTransactionViewHolder = (TransactionViewHolder) holder;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters only; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transaction_history, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TransactionViewHolder(View v) {
            super(v);
        }
    }

}
