/*
 * Shows a list of transactions passed in through the fragment's arguments as a JSON string, or a
 * message when that list is empty. Loading needs both the view and visibility to the user.
 * setUserVisibleHint records visibility and onViewCreated checks it, so whichever of the two comes
 * last calls loadHistory. The root view then takes focus and gets a key listener for back
 * navigation.
 */
package app.subuser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.Transaction;
import app.wallet.adapter.WalletHistoryAdapter;
import app.ui.datepicker.DividerItemDecoration;
import app.util.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PaymentHistoryFragment extends Fragment {
  public MainActivity activity;
  public RecyclerView historyList;
  public ArrayList<Transaction> historyItems;
  public TextView emptyView;
  public String action = "alltransaction";
  public String itemsJson = "";
  public String message = "";
  public WalletHistoryAdapter adapter;
  /**
   * Stored because the visibility hint can arrive before the view exists, when historyList and
   * emptyView are still unset.
   */
  public boolean visibleToUser;
  public Bundle arguments;

  public PaymentHistoryFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = (MainActivity) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_payment_history_list, container, false);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    historyList = view.findViewById(R.id.rv_wallet_history);

    emptyView = view.findViewById(R.id.tv_empty);

    if (visibleToUser) {
      loadHistory();
    }

    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new PaymentHistoryKeyListener(this));
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    visibleToUser = isVisibleToUser;

    // The load is skipped while the fragment is not added; onViewCreated then loads using the
    // stored flag.
    if (isVisibleToUser && isAdded()) {
      loadHistory();
    }
  }

  public final void loadHistory() {
    // The values read here are not used
    PreferenceHelper.getString(getActivity(), "key", null);
    PreferenceHelper.getString(getActivity(), "uid", null);
    PreferenceHelper.getString(getActivity(), "utypeid", null);
    // The layout manager is set on every load. The divider is added only when none exists, so
    // repeated loads each time the page becomes visible don't stack dividers.
    historyList.setLayoutManager(new LinearLayoutManager(getContext()));
    if (historyList.getItemDecorationCount() == 0)
      historyList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 16));
    arguments = getArguments();
    // Expects the keys action, arraylist (a JSON array of Transaction) and message. With no
    // arguments, the list and the empty view are left as the layout defines them.
    if (arguments != null) {
      action = arguments.getString("action");
      itemsJson = arguments.getString("arraylist");
      message = arguments.getString("message");
      Gson gson = new Gson();
      Type type = new TypeToken<ArrayList<Transaction>>() {
      }.getType();
      // Gson returns null for a null JSON string, and that case falls into the empty branch below.
      historyItems = gson.fromJson(itemsJson, type);

      try {

        // For example, a JSON value of "[]" gives size 0, so the list is hidden and message is
        // shown instead.
        if (historyItems != null && historyItems.size() > 0) {
          historyList.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
          adapter = new WalletHistoryAdapter(getContext(), historyItems, action);
          historyList.setAdapter(adapter);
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
