/*
 * Hosts a two-page tab screen for general and transaction notifications. onViewCreated builds one
 * child fragment per page, gives each an action-and-type bundle, puts both in a pager adapter and
 * binds the tab strip to the pager. Each tab gets a custom view. Its title and badge views are
 * stored in static fields, which the child fragments use to set badge counts after loading, and
 * onDestroyView clears them. A "Transaction" key in the arguments opens the second page, and a key
 * listener on the root view handles back.
 */
package app.notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.nex3z.notificationbadge.NotificationBadge;

import app.notification.fragment.GeneralNotificationFragment;
import app.notification.fragment.TransactionNotificationFragment;
import app.wallet.adapter.WalletPagerAdapter;

public class NotificationFragment extends Fragment {
    /**
     * Set from getActivity() in onCreate. The cast assumes the host is MainActivity, and both
     * onViewCreated and the back listener rely on this field.
     */
    public MainActivity activity;
    public Bundle arguments;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * These are static so the child list fragments can set badge counts. They hold the views of
     * the most recently created instance until its view is destroyed.
     */
    public static NotificationBadge generalBadge,transactionBadge;
    public static TextView generalTabTitle,transactionTabTitle;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_enq_follow_dash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Notification");
        viewPager =  view.findViewById(R.id.vp_dashboard);
        tabLayout =  view.findViewById(R.id.tabs);

        arguments = getArguments();

        Bundle genralbundle = new Bundle();
        genralbundle.putString("action", "notification");
        genralbundle.putString("type", "General");
        Bundle transactionbundle = new Bundle();
        transactionbundle.putString("action", "notification");
        transactionbundle.putString("type", "Transaction");
        GeneralNotificationFragment genralnotification = new GeneralNotificationFragment();
        genralnotification.setArguments(genralbundle);
        TransactionNotificationFragment transnotification = new TransactionNotificationFragment();
        transnotification.setArguments(transactionbundle);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        WalletPagerAdapter adapter = new WalletPagerAdapter(getChildFragmentManager(), getActivity());
        // Fragments and titles are added in matching order, so index 0 is general and index 1 is
        // transaction. The tab lookups and setCurrentItem(1) below depend on this order.
        adapter.fragments.add(genralnotification);
        adapter.titles.add("General Notification");
        adapter.fragments.add(transnotification);
        adapter.titles.add("Transaction Notification");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // return tabs only because both pages were added first.
        TabLayout.Tab tabOne = tabLayout.getTabAt(0);
        tabOne.setIcon(activity.getDrawable(R.drawable.ic_notification));
        TabLayout.Tab secondTab = tabLayout.getTabAt(1);
        secondTab.setIcon(activity.getDrawable(R.drawable.ic_notification));
        // Both tabs inflate the same layout, so each tab's title, icon and badge are found through
        // that tab's own custom view rather than the fragment root.
        tabLayout.getTabAt(0).setCustomView(R.layout.noit_badge_custom_tab_enq);
        tabLayout.getTabAt(1).setCustomView(R.layout.noit_badge_custom_tab_enq);

        generalTabTitle =  tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title);
        transactionTabTitle =  tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_title);
        ImageView enquiryImg = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.icon);
        ImageView followupImg = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.icon);
        generalBadge =  tabLayout.getTabAt(0).getCustomView().findViewById(R.id.badge_tab);
        transactionBadge =  tabLayout.getTabAt(1).getCustomView().findViewById(R.id.badge_tab);
        generalTabTitle.setText("General Notification");
        transactionTabTitle.setText("Transaction Notification");
        // Only the presence of the "Transaction" key matters, not its value. With no arguments,
        // the pager stays on page 0.
        if (arguments != null) {

            if(arguments.containsKey("Transaction"))
            {
                viewPager.setCurrentItem(1);
            }
        }
        // The root view must be focusable and focused to receive key events; otherwise
        // BackKeyListener is never called.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new BackKeyListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the statics stops them from holding views of this destroyed view hierarchy.
        generalBadge = transactionBadge = null;
        generalTabTitle = transactionTabTitle = null;
    }
}
