/*
 * Drives a searchable list of sub-users: each row shows a customer's details, a round profile
 * picture, an active switch and an edit button. Rows read from users, which starts as the same
 * list object as allUsers. The filter builds a narrowed list from allUsers and swaps it into
 * users, and an empty query puts allUsers back. Tapping a switch stores the row's id in selectedId
 * and calls updateStatus. updateStatus posts that id with the fragment's key and uid, and on a
 * success status it asks the fragment to reload its sub-users.
 */
package app.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.data.model.Customer;
import app.subuser.SubUserListFragment;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.network.ApiClient;
import app.component.AppComponent;

import com.drarelor.krushnapetroleum.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.android.volley.ParseError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list rows are read from; publishResults replaces it with each filter result.
     */
    public ArrayList<Customer> users;
    /**
     * The unfiltered source for every search; the filter only reads it.
     */
    public ArrayList<Customer> allUsers;
    /**
     * Id of the user whose status is being changed, set by StatusToggleListener just before
     * updateStatus runs.
     */
    public String selectedId;
    public Context context;
    public JSONObject userDetails;
    public SubUserListFragment fragment;

    public UserListAdapter(Context context, ArrayList<Customer> users, SubUserListFragment fragment) {
        this.context = context;
        this.users = users;
        this.allUsers = users;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final UserViewHolder userViewHolder = (UserViewHolder) holder;

        // Bold is applied on top of each label's current typeface, so binding the same row again
        // keeps it bold.
        userViewHolder.nameText.setTypeface(userViewHolder.nameText.getTypeface(), Typeface.BOLD);
        userViewHolder.birthdateTitleText.setTypeface(userViewHolder.birthdateTitleText.getTypeface(), Typeface.BOLD);
        userViewHolder.contactTitleText.setTypeface(userViewHolder.contactTitleText.getTypeface(), Typeface.BOLD);
        userViewHolder.emailTitleText.setTypeface(userViewHolder.emailTitleText.getTypeface(), Typeface.BOLD);
        userViewHolder.walletTitleText.setTypeface(userViewHolder.walletTitleText.getTypeface(), Typeface.BOLD);

        userViewHolder.nameText.setText(users.get(position).getName());
        userViewHolder.contactText.setText(users.get(position).getContactNo());
        userViewHolder.birthdateText.setText(users.get(position).dob);
        userViewHolder.emailText.setText(users.get(position).getEmail());
        userViewHolder.walletText.setText(String.valueOf(users.get(position).walletBalance));

        // The first attempt crops the picture to the view and draws it round through
        // UserImageTarget. If building that request throws, the catch loads the same picture
        // uncropped and square straight into the view.
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(users.get(position).getProfilePic());
            requestBuilder.centerCrop().into(new UserImageTarget(this, userViewHolder.profileImage, userViewHolder));
        } catch (Exception ex) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(users.get(position).getProfilePic());
            requestBuilder.into(userViewHolder.profileImage);
            ex.printStackTrace();
        }

        // Only an isActive of exactly 1 shows the switch on; 0, 2 or any other value shows it off.
        if (users.get(position).isActive.intValue() == 1) {
            userViewHolder.statusSwitch.setChecked(true);
        } else {
            userViewHolder.statusSwitch.setChecked(false);
        }

        // Fresh listeners are made on every bind with this row's position and replace the previous
        // ones, so a recycled row never acts on the user it showed before.
        userViewHolder.statusSwitch.setOnClickListener(new StatusToggleListener(this, position));

        userViewHolder.updateButton.setOnClickListener(new UserDetailClickListener(this, position));

    }

    /**
     * Call only after selectedId is set. The request carries the fragment's key and uid, a fixed
     * value, and the selected id. The reply arrives later in onResponse, not as a return value.
     */
    public final void updateStatus() {
        final Map<String, String> params = new HashMap<>();
        params.put(f.a.a.a_2.a(3), fragment.key);
        params.put(f.a.a.a_2.a(4), fragment.uid);
        params.put(f.a.a.a_2.a(5), f.a.a.a_2.a(6));
        params.put(f.a.a.a_2.a(7), selectedId);

        Log.e(f.a.a.a_2.a(8), f.a.a.a_2.a(9) + params);

        ApiClient.request((Activity) context, f.a.a.a_2.a(10), params, 2, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    userDetails = new JSONObject(response);
                    String message = userDetails.optString(f.a.a.a_2.a(13));
                    // The message is shown whatever the status. Only status 1 reloads the sub-user
                    // list. A reply that fails to parse shows the app's request error.
                    if (userDetails.optInt(f.a.a.a_2.a(14)) == 1) {
                        AppUtils.showMessage((Activity) context, message);
                        fragment.loadSubUsers();
                    } else {
                        AppUtils.showMessage((Activity) context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage((Activity) context, AppComponent.getErrorMessage(new ParseError(e), context));
                }
            }
        });
    }

    /**
     * Counts the current, possibly filtered, list, so the row count matches the last published
     * result.
     */
    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so users changes only on the thread where the list reads it.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Built apart from users, which the list on screen reads until publishResults.
                ArrayList<Customer> result;

                if (charString.isEmpty()) {
                    // An empty query returns allUsers itself, not a copy, so users and allUsers
                    // become the same object again.
                    result = allUsers;
                } else {
                    ArrayList<Customer> filteredList = new ArrayList<>();
                    for (Customer data : allUsers) {
                        // Case-insensitive substring match on name, email or contact number: the
                        // query "ram" keeps a customer named "Ramesh" or one whose email contains
                        // "Ram".
                        if (data.name.toLowerCase().contains(charString.toLowerCase()) || data.email.toLowerCase().contains(charString.toLowerCase()) || data.contactNo.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                users = (ArrayList<Customer>) filterResults.values;

                // An empty result shows a short toast and still empties the list on screen.
                if (users.size() <= 0) {
                    Toast.makeText(context, f.a.a.a_2.a(12), Toast.LENGTH_SHORT).show();
                }
                // Every row is rebound, because the new list may differ from the old one at any
                // position.
                UserListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_user_list, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only sets values on
     * them.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView profileImage;
        public ImageView updateButton;
        public TextView nameText;
        public TextView emailTitleText;
        public TextView emailText;
        public TextView contactTitleText;
        public TextView contactText;
        public TextView birthdateTitleText;
        public TextView birthdateText;
        public TextView walletTitleText;
        public TextView walletText;
        public SwitchCompat statusSwitch;

        public UserViewHolder(View v) {
            super(v);
            profileImage = (ImageView) v.findViewById(R.id.iv_user);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            contactTitleText = (TextView) v.findViewById(R.id.tv_title_contactno);
            contactText = (TextView) v.findViewById(R.id.tv_contactno);
            emailTitleText = (TextView) v.findViewById(R.id.tv_title_email);
            emailText = (TextView) v.findViewById(R.id.tv_email);
            birthdateTitleText = (TextView) v.findViewById(R.id.tv_title_birthdate);
            birthdateText = (TextView) v.findViewById(R.id.tv_birthdate);
            ImageView deleteButton = (ImageView) v.findViewById(R.id.iv_del_attn);
            updateButton = (ImageView) v.findViewById(R.id.iv_update_attn);
            walletTitleText = (TextView) v.findViewById(R.id.tv_title_walletamt);
            walletText = (TextView) v.findViewById(R.id.tv_walletamt);
            statusSwitch = (SwitchCompat) v.findViewById(R.id.drawer_switch);
        }

    }

}
