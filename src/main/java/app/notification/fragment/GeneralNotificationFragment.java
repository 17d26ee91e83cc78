/*
 * Loads the user's general notifications from the backend and shows them in a vertical list, or
 * shows a message view when the server reports no data. onViewCreated sets up the list, reads the
 * stored key and uid, installs a swipe-to-refresh listener and starts the first load.
 * loadGeneralNotifications saves the list's scroll state, posts the request and, on a status of 1,
 * hands off to showResults. showResults parses the result array into Notification objects,
 * replaces the adapter, restores the scroll position and sets the parent's general badge to the
 * item count.
 */
package app.notification.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarelor.krushnapetroleum.R;

import app.component.AppComponent;
import app.data.model.Notification;
import app.notification.NotificationFragment;
import app.notification.adapter.GeneralNotificationAdapter;
import app.ui.datepicker.DividerItemDecoration;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;

import app.network.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralNotificationFragment extends Fragment {
    public String key = "", uid = "", message;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public TextView noDataView;
    public GeneralNotificationAdapter adapter;
    /**
     * Static, so every instance of this class shares one saved scroll state. It is written at the
     * start of each load and read back after the new adapter is set.
     */
    public static Parcelable layoutState;
    /**
     * Holds the last parsed reply. showResults reads it, so it must be assigned before that call.
     */
    public JSONObject response;
    public JSONArray resultArray;
    public ArrayList<Notification> items;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        noDataView = view.findViewById(R.id.nodata);
        recyclerView = view.findViewById(R.id.recyleview);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // A fresh view brings its own RecyclerView, so this decoration is added once per list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 16));

        // With no stored value these stay null and are sent in the request parameters as null.
        key = PreferenceHelper.getString(getActivity(), "key", null);
        uid = PreferenceHelper.getString(getActivity(), "uid", null);
        String ut = PreferenceHelper.getString(getActivity(), "utypeid", null);

        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // The refresh listener calls back into loadGeneralNotifications, so a manual refresh and
        // the first load share one path.
        swipeRefresh.setOnRefreshListener(new GeneralRefreshListener(this));

        loadGeneralNotifications();

    }

    public void loadGeneralNotifications() {
        // Captured before the request so the scroll position survives the adapter being replaced
        // in showResults.
        layoutState = (recyclerView.getLayoutManager()).onSaveInstanceState();
        String url = "https://backend.example/service_customer/notification/";
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("uid", uid);
        params.put("action", "generalnotification");
        ApiClient.request(getActivity(), url, params, 2, true, new ResponseListener() {
            @Override
            public void onResponse(String responseText) {
                try {
                    response = new JSONObject(responseText);
                    message = response.optString("message");
                    // optInt yields 0 when status is missing or not a number, which falls to the
                    // no-data branch. That branch shows the message, or an empty string if the
                    // reply has none.
                    int status = response.optInt("status");
                    if (status == 1) {
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        showResults();
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        noDataView.setText(message);
                    }
                } catch (Exception e) {
                    // On a parse or view error the views keep their previous state and the error
                    // message is shown.
                    e.printStackTrace();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                }
            }
        });
    }

    public final void showResults() {
        try {
            // A status-1 reply with no "result" key leaves the previous adapter, items and badge
            // unchanged.
            if (response.has("result")) {
                resultArray = response.getJSONArray("result");
                // An empty array leaves items empty.
                items = new ArrayList<>();
                if (resultArray != null && resultArray.length() > 0) {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<ArrayList<Notification>>() {
                    }.getType();
                    // Gson converts each array element into a Notification, so a three-element
                    // array gives three rows and a badge of 3.
                    items = gson.fromJson(resultArray.toString(), typeToken);
                }
                adapter = new GeneralNotificationAdapter(items, getActivity(), recyclerView, this);
                recyclerView.setAdapter(adapter);
                recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
                NotificationFragment.generalBadge.setNumber(items.size());
            }
        } catch (Exception e) {
            // Parse or view errors here are only logged; unlike the request callback, this path
            // shows no message.
            e.printStackTrace();
        }
    }
}
