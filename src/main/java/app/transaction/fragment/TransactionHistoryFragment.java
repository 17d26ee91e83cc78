/*
 * Shows the transaction history screen. The fragment inflates its layout, sets the host activity's
 * title, and wires the history list to a vertical LinearLayoutManager and a new
 * TransactionHistoryAdapter. The list is kept in a public field once the view exists.
 */
package app.transaction.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.transaction.adapter.TransactionHistoryAdapter;

import android.support.v4.app.Fragment;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

public class TransactionHistoryFragment extends Fragment {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if any activity other than MainActivity hosts this
        // fragment.
        MainActivity activity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_transaction_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Transaction History");

        TextView noDataText = (TextView) view.findViewById(R.id.tv_nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_trans_history);
        FloatingActionButton calendarButton = (FloatingActionButton) view.findViewById(R.id.fab_calender);
        ImageView applyFilterButton = (ImageView) view.findViewById(R.id.iv_apply_filter);

        // A RecyclerView lays out no rows until it has a layout manager, so this must be set for
        // the list to appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TransactionHistoryAdapter adapter = new TransactionHistoryAdapter();
        recyclerView.setAdapter(adapter);

    }

}
