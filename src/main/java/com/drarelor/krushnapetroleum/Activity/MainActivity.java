/*
 * Hosts the signed-in user's main screen: a toolbar, a navigation drawer whose menu is built from
 * a server rights response, and a content frame where fragments replace one another on a back
 * stack. onCreate binds the views and calls setupNavigation. That method reads the stored key and
 * uid, wires the drawer toggle, registers a connectivity receiver, fills the drawer header, asks
 * for missing permissions and finally calls fetchUserRights. The rights reply is saved as JSON
 * under "userlist" and passed to setupMenu, which builds the drawer adapter and commits the first
 * screen chosen from the launch intent's extras. Opening the drawer refreshes the wallet balance,
 * and the logout, no-internet and permission dialogs finish or recreate the activity.
 */
package com.drarelor.krushnapetroleum.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.ui.auth.MainDrawerItemListener;
import app.ui.nav.NavMenuAdapter;
import app.ui.dashboard.DashboardFragment;
import app.data.model.AppMenuPage;
import app.notification.NotificationFragment;
import app.account.ProfileFragment;
import app.component.AppComponent;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.Receiver.ConnectionCheckReceiver;
import app.util.AppUtils;
import app.util.PermissionChecker;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import app.home.WalletFragment;
import com.nex3z.notificationbadge.NotificationBadge;
import app.network.ApiClient;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public, and instance, activeMode and mainToolbarLayout are static, so code outside
 * this class can reach them without holding a reference; instance is reassigned on each onCreate,
 * so it points to the most recently created MainActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Holds the launch intent's "flag" extra as read by setupMenu; the value "1" picks the
     * transaction variant of the notification screen.
     */
    public String intentFlag;
    public static MainActivity instance;
    /**
     * Static, so it is shared by every instance; this class only reads it, and onActivityResult
     * forwards results to wallet screens only while it is 3.
     */
    public static int activeMode = 0;
    /**
     * The raw "parent" array from the last rights reply, kept after it has been parsed into
     * userList.
     */
    public JSONArray parentArray;
    /**
     * Menu pages from the rights reply; it is replaced with a fresh empty list on each status-1
     * reply, even one that carries no "parent" array.
     */
    public ArrayList<AppMenuPage> userList;
    /**
     * Assigned only in setupMenu, so it stays null until the first rights reply with a non-empty
     * "parent" array; selectMenuPage and the wallet callback both go through it.
     */
    public NavMenuAdapter menuAdapter;
    /**
     * Set to the server's balance string by the wallet reply, after which notifyDataSetChanged is
     * called on the drawer adapter.
     */
    public String walletBalance;
    /**
     * Static, so it holds the toolbar frame of whichever instance ran onCreate last.
     */
    public static FrameLayout mainToolbarLayout;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    /**
     * Read once from the "name login" preference in setupNavigation and used only for the header
     * greeting.
     */
    public String personName;
    public TextView usernameText;
    public ImageView profileImage;
    public RecyclerView menuRecyclerView;
    /**
     * Kept as fields so each show method can return early while its dialog is already on screen.
     */
    public Dialog logoutDialog, errorDialog;
    public RelativeLayout notificationLayout;
    /**
     * Session values loaded from preferences in setupNavigation, defaulting to an empty string,
     * and sent with every request this class makes.
     */
    public String apiKey, userId;
    /**
     * Constructed with this activity so it can report back; it is created and registered in
     * setupNavigation.
     */
    public ConnectionCheckReceiver connectionReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        menuRecyclerView = findViewById(R.id.rv_menu_item);
        notificationLayout = findViewById(R.id.rl_notification);
        TextView connectionchecktxt = findViewById(R.id.connectionchecktxt);
        mainToolbarLayout = findViewById(R.id.fl_main_toolbar);
        NotificationBadge badge = findViewById(R.id.badge);
        navigationView.getMenu();

        setupNavigation();
    }

    /**
     * Static and given the activity explicitly; fetchUserRights calls it after a status-1 reply
     * with a non-empty menu. It builds a vertical drawer list with a new adapter, then picks the
     * opening screen: with no extras, the dashboard. With flag "1", a NotificationFragment
     * carrying a "Transaction" argument. With any other flag, a plain NotificationFragment.
     */
    public static void setupMenu(final MainActivity mainActivity, ArrayList<AppMenuPage> userList) {
        // Menu List
        mainActivity.menuRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        mainActivity.menuAdapter = new NavMenuAdapter(mainActivity, userList, mainActivity, new MainDrawerItemListener(mainActivity));
        mainActivity.menuRecyclerView.setAdapter(mainActivity.menuAdapter);

        // With extras the dashboard is committed first, so when they open a notification screen,
        // back returns to the dashboard. Without extras, the else branch below commits it.
        if (mainActivity.getIntent().getExtras() != null)
            mainActivity.replaceFragment(new DashboardFragment());

        try {
            Bundle extras = mainActivity.getIntent().getExtras();
            if (extras != null) {

                // With extras but no "flag" entry this is null, so the equals call below throws
                // into the catch, and the dashboard committed above is left as the only screen.
                mainActivity.intentFlag = extras.getString("flag");
                // Example: flag "1" commits the dashboard, then the transaction notifications.
                // That leaves two back stack entries, so one back press returns to the dashboard.
                if (mainActivity.intentFlag.equals("1")) {
                    Bundle bundle = new Bundle();
                    String trans = "Transaction";
                    bundle.putString("Transaction", trans);
                    NotificationFragment notificationFragment = new NotificationFragment();
                    notificationFragment.setArguments(bundle);
                    mainActivity.replaceFragment(notificationFragment);
                } else {
                    mainActivity.replaceFragment(new NotificationFragment());
                }
            } else {
                mainActivity.replaceFragment(new DashboardFragment());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Replace fragment method
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Every replace adds a back stack entry, so onBackPressed pops screens one at a time.
            // The exit dialog appears once only the first screen's entry is left.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show Logout Dialog Box
    public void showLogoutDialog(String message) {
        try {
            if (logoutDialog != null && logoutDialog.isShowing())
                return;
            logoutDialog = new Dialog(this);
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            logoutDialog.setContentView(R.layout.dialog_exit_message_box);

            // Set Dialog Message
            TextView textViewmsg = logoutDialog.findViewById(R.id.idTvDialogMsg);
            textViewmsg.setText(message);

            Button btnyes, btnno;
            btnyes = logoutDialog.findViewById(R.id.btnyes);
            btnno = logoutDialog.findViewById(R.id.btnno);
            btnno.setText("CANCEL");
            btnyes.setText("LOGOUT");
            btnyes.getBackground().setLevel(6);
            btnno.getBackground().setLevel(7);

            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, the steps run in order: dismiss, send the logout request, clear
                    // the "isloging" flag, open LoginActivity, and finish this activity so back
                    // from the login screen does not return here.
                    logoutDialog.dismiss();
                    callLogoutApi();
                    PreferenceHelper.putBoolean(MainActivity.this, "isloging", false);
                    Intent logoutIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(logoutIntent);
                    finish();
                }
            });

            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });

            logoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights a drawer entry by name. It decodes the stored "userlist" JSON, finds the entry
     * equal to a probe that holds only the given name, sets the adapter's selectedPosition to that
     * index and redraws. Matching uses AppMenuPage's equals; a name with no match leaves the
     * selection unchanged. Any exception is logged and also leaves the selection unchanged.
     */
    public void selectMenuPage(String menuName) {
        try {
            AppMenuPage selectedMenuItem = new AppMenuPage();
            Gson gson = new Gson();

            // Before this session's rights reply arrives, this reads whatever list an earlier run
            // saved, or the empty default.
            String jsonUserList = PreferenceHelper.getString(MainActivity.this, "userlist", "");
            if (jsonUserList != null) {
                Type listType = new TypeToken<ArrayList<AppMenuPage>>() {
                }.getType();
                ArrayList<AppMenuPage> userList = new ArrayList<AppMenuPage>();
                userList = gson.fromJson(jsonUserList, listType);

                selectedMenuItem.appMenuName = menuName;
                if (userList.contains(selectedMenuItem)) {
                    menuAdapter.selectedPosition = userList.indexOf(selectedMenuItem);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Returns the stored menu page whose name matches by AppMenuPage's equals. When none matches,
     * it returns the probe itself, with only appMenuName set, so callers get a page object either
     * way. Nothing here catches decoding or lookup errors, so they reach the caller.
     */
    public AppMenuPage findMenuPage(String menuName) {
        AppMenuPage selectedMenuItem = new AppMenuPage();
        Gson gson = new Gson();

        String jsonUserList = PreferenceHelper.getString(MainActivity.this, "userlist", "");
        if (jsonUserList != null) {
            Type listType = new TypeToken<ArrayList<AppMenuPage>>() {
            }.getType();
            ArrayList<AppMenuPage> userList = new ArrayList<AppMenuPage>();
            userList = gson.fromJson(jsonUserList, listType);

            selectedMenuItem.appMenuName = menuName;

            if (userList.contains(selectedMenuItem))
                selectedMenuItem = userList.get(userList.indexOf(selectedMenuItem));
        }
        return selectedMenuItem;
    }

    /**
     * Runs once from onCreate after the views are bound. Key and uid are loaded first because
     * fetchUserRights, called near the end, builds its request from them. The drawer toggle,
     * header and click listeners are in place before that request goes out, and its reply fills
     * the menu.
     */
    public void setupNavigation() {
        // Init

        apiKey = PreferenceHelper.getString(MainActivity.this, "key", "");
        userId = PreferenceHelper.getString(MainActivity.this, "uid", "");

        // set toolbar as a actionbar
        setSupportActionBar(toolbar);

        // drawer toggle
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Each opening starts a new WalletBalanceTask; a status-1 reply updates
                // walletBalance and redraws the menu.
                new WalletBalanceTask().execute();

                try {
                    // Hides the soft keyboard when some view has focus, so it does not stay up
                    // over the opened drawer.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    //Find the currently focused view, so we can grab the correct window token from it.
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // setDrawerListener replaces any earlier listener rather than adding one; syncState then
        // sets the toggle icon to match the drawer's current open or closed state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Internet Connection Broadcast
        connectionReceiver = new ConnectionCheckReceiver(this);
        // The receiver is registered here and unregistered in onDestroy. Each instance keeps its
        // own, so it unregisters the one it registered.
        this.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // User Profile
        View hView = navigationView.getHeaderView(0);
        usernameText = hView.findViewById(R.id.tv_nav_header_username);
        profileImage = hView.findViewById(R.id.iv_user_profile);
        personName = PreferenceHelper.getString(MainActivity.this, "name login", "");
        usernameText.setText("Welcome, " + personName);

        // Set User Profile Image
        try {
            // Loads the stored picture address as a bitmap, center-cropped, and draws it through a
            // rounded drawable set to circular, so the header shows a round photo. If building or
            // starting this request throws, the catch retries with a plain load straight into the
            // view, without rounding.
            Glide.with(MainActivity.this).
                    asBitmap().
                    load(PreferenceHelper.getString(MainActivity.this, "user profile pic", "")).
                    centerCrop().
                    into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(MainActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            Glide.with(MainActivity.this).
                    asBitmap().
                    load(PreferenceHelper.getString(MainActivity.this, "user profile pic", "")).
                    into(profileImage);
        }

        // On Click Listener for profile image
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.replaceFragment(new ProfileFragment());
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Asks only on API level M and above, and only when PermissionChecker reports something
        // missing.
        if (!PermissionChecker.hasPermissions(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions();
        }

        // Called last so the request carries the apiKey and userId loaded at the top of this
        // method.
        fetchUserRights();

        // Opens the plain notification list, without the "Transaction" argument that setupMenu
        // adds for flag "1".
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.replaceFragment(new NotificationFragment());
            }
        });
    }

    /**
     * Only starts the wallet request from a background thread. It returns nothing and does not
     * override onPostExecute, so any UI update happens in the request's listener.
     */
    public class WalletBalanceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            fetchWalletBalance();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 722) {
            if (!PermissionChecker.hasPermissions(this))
                requestRequiredPermissions();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (activeMode != 0) {
            switch (activeMode) {
                case 3:
                    // Forward the result to the wallet screen
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof WalletFragment) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();

            // Back closes the drawer first, then pops fragments down to the first screen, and only
            // then asks to exit.
            if (count > 1)
                getSupportFragmentManager().popBackStack();
            else {
                AppUtils.showExitDialog(MainActivity.this, "Do you want to exit application?");
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterConnectionReceiver();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            try {
                for (int index = 0; index < grantResults.length; index++) {
                    try {
                        // A denial whose rationale can still be shown does not stop the loop; it
                        // is asked for again by the request after the loop.
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Allow Permission");
                            builder.setMessage("You need to allow previously denied permission(s) to work application smoothly");
                            builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 722);
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.show();
                            // Returning stops the loop so only one dialog appears, and skips the
                            // re-request below while that dialog waits.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!PermissionChecker.hasPermissions(this))
                    requestRequiredPermissions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts key, uid and a MAC address to the user-rights endpoint. On reply it stores the person
     * name and the "alldashright" value first, whatever the status. Status 1 with a non-empty
     * "parent" array turns it into menu pages, saves them and builds the drawer. Status -1 goes to
     * AppUtils.handleSessionError with the server message; other statuses do nothing more.
     */
    public void fetchUserRights() {
        final Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("macaddress", AppUtils.getMacAddress());

        // Logs only the parameter names, not their values.
        Log.e("tag", "callApiGetUserRights: " + params.keySet());

        ApiClient.request(MainActivity.this, "https://portal.example/service_customer/userright/", params, 2, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("tag", "Userright response: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    final int status = jsonObject.optInt("status");
                    // This local shadows the personName field, so only the preference changes; the
                    // header keeps the greeting set during setup.
                    final String personName = jsonObject.optString("personname");
                    // optString and optInt fall back to "" and 0 for missing keys, so a reply
                    // without "status" counts as neither success nor session error.
                    final int alldashrights = jsonObject.optInt("alldashright");

                    PreferenceHelper.putString(MainActivity.this, "name login", personName);
                    PreferenceHelper.putInt(MainActivity.this, "user rights all dashboard show rights", alldashrights);

                    if (status == 1) {
                        Gson gson;
                        userList = new ArrayList<>();
                        if (jsonObject.has("parent")) {
                            parentArray = jsonObject.getJSONArray("parent");
                            if (parentArray != null && parentArray.length() > 0) {
                                userList = new ArrayList<AppMenuPage>();
                                gson = new Gson();
                                Type listType = new TypeToken<ArrayList<AppMenuPage>>() {
                                }.getType();
                                // Gson maps each JSON object onto an AppMenuPage. The list is then
                                // serialized again, so the stored copy has exactly the shape
                                // selectMenuPage and findMenuPage decode.
                                userList = gson.fromJson(parentArray.toString(), listType);

                                // Saved under "userlist", the key that selectMenuPage and
                                // findMenuPage read back.
                                String jsonUserList = gson.toJson(userList);
                                PreferenceHelper.putString(MainActivity.this, "userlist", jsonUserList);

                                setupMenu(MainActivity.this, userList);
                            }
                        }
                    } else if (status == -1) {
                        AppUtils.handleSessionError(MainActivity.this, apiKey, userId, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON lands here; wrapping the exception in a
                    // ParseError lets AppComponent.getErrorMessage turn it into text shown to the
                    // user.
                    AppUtils.showMessage(MainActivity.this, AppComponent.getErrorMessage(new ParseError(e), MainActivity.this));
                }
            }
        });
    }

    /**
     * Requests the balance with action "walletbalance" and is called from WalletBalanceTask's
     * background thread each time the drawer opens. Status 1 stores the balance in walletBalance
     * and redraws the drawer list; any other status shows the server's message in a dialog. A
     * missing key makes getString throw, which is only logged.
     */
    public void fetchWalletBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "walletbalance");

        Log.e("params", params.keySet().toString());

        ApiClient.request(MainActivity.this, "https://portal.example/service_customer/wallet//", params, 1, false, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // status holds the server's "message" text, which is shown in the dialog when
                    // the numeric status is not 1.
                    String status = object.getString("message");
                    if (object.getInt("status") == 1) {
                        walletBalance = object.getString("walletbalance");
                        menuAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showMessageDialog(MainActivity.this, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Logout Api
    public void callLogoutApi() {

        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        // The logout call sends the wlan0 address. fetchUserRights sends
        // AppUtils.getMacAddress instead.
        params.put("macaddress", getWifiMacAddress());
        params.put("os", "a");

        ApiClient.request(MainActivity.this, "https://portal.example/service_customer/logout/", params, 2, false, new ResponseListener() {
            @Override
            public void onResponse(String response) {
            }
        });
    }

    // No Internet Dialog
    public void showNoInternetDialog() {
        try {
            // Prevents a second dialog from stacking over one already shown.
            if (errorDialog != null && errorDialog.isShowing())
                return;
            errorDialog = new Dialog(MainActivity.this);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            errorDialog.setContentView(R.layout.dialog_error_message_box);
            errorDialog.setCancelable(false);

            TextView textView = errorDialog.findViewById(R.id.idTvDialogMsg);
            textView.setText(Html.fromHtml("No Internet Connection"));

            Button button = errorDialog.findViewById(R.id.btnOk);
            button.getBackground().setLevel(5);
            button.setText("Retry");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recreate();
                    errorDialog.dismiss();
                }
            });
            errorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the device's network interfaces for one named wlan0, ignoring case, and formats its
     * hardware address as lowercase hex pairs joined by colons. part & 0xFF turns a negative byte
     * such as -1 into 255, printed as ff; so bytes 10, 27, -1 become "0a:1b:ff". An interface
     * without a hardware address gives an empty string.
     */
    public String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (byte part : mac)
                    buf.append(String.format("%02x:", part & 0xFF));

                // Drops the colon the loop leaves after the last pair; the length check covers a
                // zero-length address, which returns an empty string.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface is named wlan0 or the lookup throws.
        return "02:00:00:00:00:00";
    }

    /**
     * Supplies the confirmation text; logging out happens only when LOGOUT is tapped in the dialog
     * that showLogoutDialog builds.
     */
    public void confirmLogout() {
        String confirmMessage = "Are you sure you want to logout?";
        showLogoutDialog(confirmMessage);
    }

    /**
     * The annotation covers the framework requestPermissions call, which exists only from API
     * level M; the SDK check in the condition guards it at run time. An empty missing list skips
     * the call, so no permission result arrives.
     */
    @SuppressLint("NewApi")
    public final void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionChecker.getMissingPermissions(this).length > 0)
            requestPermissions(PermissionChecker.getMissingPermissions(this), 123);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * a repeated call only logs.
     */
    public void unregisterConnectionReceiver() {
        try {
            if (null != connectionReceiver) {
                this.unregisterReceiver(connectionReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a lost connection acts, by showing the no-internet dialog; a restored connection does
     * nothing here, and a dialog already shown stays until Retry is tapped.
     */
    public void onNetworkStatusChanged(boolean connection) {
        if (!connection) {
            try {
                showNoInternetDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
