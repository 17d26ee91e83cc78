/*
 * Lists sub users and lets the user add one. onViewCreated reads the stored credentials, builds
 * the list title from the menu page found for "SubUser" and starts loadSubUsers. The reply is
 * parsed into Customer objects and bound through a UserListAdapter. onResume reselects that menu
 * entry and shows the title, the add button opens the registration screen, and the back key
 * listener returns to the dashboard.
 */
package app.subuser;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.AppMenuPage;
import app.data.model.Customer;
import app.user.adapter.UserListAdapter;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;

import app.network.ApiClient;
import app.text.TextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubUserListFragment extends android.support.v4.app.Fragment {
    public MainActivity activity;

    public AppMenuPage menuInfo;
    public String listTitle;

    public RecyclerView recyclerView;
    public FloatingActionButton addButton;

    public String key, uid;

    public JSONObject response;
    public JSONArray subUsersJson;

    public ArrayList<Customer> subUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to MainActivity; its listeners reach replaceFragment and the
        // drawer through this field.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_user_list, container, false);
    }

    @Override
    public void onResume() {
        // onViewCreated runs before onResume, so listTitle is already set when it is shown here.
        super.onResume();
        activity.selectMenuPage("SubUser");
        activity.setToolbarTitle(listTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_sub_user);
        addButton = view.findViewById(R.id.fab_add_user);

        key = PreferenceHelper.getString(getContext(), "key", "");
        uid = PreferenceHelper.getString(getContext(), "uid", "");

        // findMenuPage must return an entry for "SubUser"; its pageName followed by " List"
        // becomes the title.
        menuInfo = activity.findMenuPage("SubUser");
        listTitle = TextHelper.concat(new StringBuilder(), menuInfo.pageName,  " List");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadSubUsers();

        addButton.setOnClickListener(new AddSubUserClickListener(this));

        // Focus is needed for the root view to receive the back key events handled by the listener
        // below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new SubUserListBackKeyListener(this));
    }

    /**
     * Requests the customer list with the stored credentials and the device MAC address. The
     * handler below runs when the reply arrives.
     */
    public void loadSubUsers() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("uid", uid);
        map.put("action", "listcustomer");
        map.put("macaddress", AppUtils.getMacAddress());

        ApiClient.request(getActivity(), "https://api.fuelcard.example/service_customer/customer/", map, 2, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                try {

                    SubUserListFragment.this.response = new JSONObject(response);
                    // optString and optInt return "" and 0 for a missing field, so a reply without
                    // a status takes the last branch.
                    String message = SubUserListFragment.this.response.optString("message");

                    int status = SubUserListFragment.this.response.optInt("status");

                    if (status == 1) {

                        try {
                            // A success without "result" sets no adapter and leaves the list as it
                            // was.
                            if (SubUserListFragment.this.response.has("result")) {
                                subUsersJson = SubUserListFragment.this.response.getJSONArray("result");
                                // An empty array leaves subUsers holding whatever it held before,
                                // and the adapter below is still created with that value.
                                if (subUsersJson != null && subUsersJson.length() > 0) {
                                    subUsers = new ArrayList<>();

                                    Gson gson;
                                    Type type;

                                    gson = new Gson();
                                    type = new TypeToken<ArrayList<Customer>>() {
                                    }.getType();
                                    subUsers = gson.fromJson(subUsersJson.toString(), type);
                                }

                                // The fragment itself is passed to the adapter along with the
                                // list.
                                UserListAdapter adapter = new UserListAdapter(getContext(), subUsers, SubUserListFragment.this);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (status == -1) {
                        // Status -1 hands the credentials and the message to the session error
                        // handler.
                        AppUtils.handleSessionError(getActivity(), key, uid, message);
                    } else {
                        // Any other status, including a reply with no status, replaces this screen
                        // with the registration form.
                        activity.replaceFragment(new SubUserRegistrationFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
