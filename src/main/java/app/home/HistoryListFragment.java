/*
 * Shows one tab of wallet history. It reads a JSON-encoded transaction list, an action string and
 * an empty-state message from its arguments, then shows them in a RecyclerView or shows the
 * message instead. onViewCreated starts this when the page was already marked visible.
 * setUserVisibleHint starts it when the page becomes visible while attached. Back key handling
 * goes to HistoryKeyListener, which reaches the host activity through the activity field.
 */
package app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.wallet.adapter.WalletHistoryAdapter;
import app.data.model.Transaction;
import app.util.PreferenceHelper;
import app.ui.datepicker.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HistoryListFragment extends Fragment {

    public String action ="alltransaction";
    public String arrayListJson = "";
    public ArrayList<Transaction> transactions;
    public RecyclerView historyList;
    public WalletHistoryAdapter historyAdapter;
    public TextView emptyView;
    public String message = "";
    public MainActivity activity;
    /**
     * Last value given to setUserVisibleHint; it lets onViewCreated fill a page that became
     * visible before its views existed.
     */
    public boolean pageVisible;
    public Bundle arguments;

    public HistoryListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for HistoryKeyListener, which uses it for the drawer and fragment swap; the cast
        // assumes MainActivity hosts this fragment.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_history_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        historyList = (RecyclerView) view.findViewById(R.id.rv_wallet_history);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);

        if(pageVisible) {
            populateHistory();
        }

        // Focus is taken so the key listener set below receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new HistoryKeyListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        pageVisible = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            populateHistory();
        }
    }

    public final void populateHistory() {

        PreferenceHelper.getString(getActivity(), "key", null);
        PreferenceHelper.getString(getActivity(), "uid", null);
        PreferenceHelper.getString(getActivity(), "utypeid", null);

        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        // populateHistory can run more than once on the same view, so the divider is added only on
        // the first run and never stacked.
        if (historyList.getItemDecorationCount() == 0)
            historyList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 16));
        arguments = getArguments();
        if (arguments != null) {
            // Keys match the bundles built in WalletFragment.setupViewPager; a null or empty JSON
            // string makes Gson return null, which leads to the empty-message branch.
            action = arguments.getString("action");
            arrayListJson = arguments.getString("arraylist");
            message = arguments.getString("message");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Transaction>>(){}.getType();
            transactions = gson.fromJson(arrayListJson,type);

            try {
                // A null list and an empty list both hide the RecyclerView and show the message
                // text.
                if (transactions != null && transactions.size() > 0) {
                    historyList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    historyAdapter = new WalletHistoryAdapter(getContext(), transactions, action);
                    historyList.setAdapter(historyAdapter);
                } else {
                    historyList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
