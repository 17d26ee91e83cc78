/*
 * Binds Notification items to rows inflated from the transaction notification layout. Each item's
 * title, date-time and message go into the row's name, date and description text views. The list
 * is held by reference, and both item ids and view types equal the row position.
 */
package app.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.data.model.Notification;
import app.notification.fragment.GeneralNotificationFragment;
import app.util.PreferenceHelper;

import java.util.ArrayList;

public class GeneralNotificationAdapter extends RecyclerView.Adapter {
    public ArrayList<Notification> items;

    public GeneralNotificationAdapter(ArrayList<Notification> items, Context context, RecyclerView recyclerView, GeneralNotificationFragment fragment) {
        this.items = items;
        String key = PreferenceHelper.getString(context, "key", null);
        String uid = PreferenceHelper.getString(context, "uid", null);
        String utypeid = PreferenceHelper.getString(context, "utypeid", null);
        // The context passed in must be a MainActivity, or this cast throws ClassCastException.
        MainActivity ma = ((MainActivity) context);
        // Stable ids come from getItemId, which returns the position, so an id follows the slot
        // rather than the notification in it.
        this.setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        // items must be non-null. The fragments pass an empty list when the result array is empty.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((GeneralNotificationViewHolder) holder).personName.setText(items.get(position).title);
        ((GeneralNotificationViewHolder) holder).date.setText(items.get(position).dateTime);
        ((GeneralNotificationViewHolder) holder).description.setText(items.get(position).message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_transaction_notification_layout, parent, false);
        return new GeneralNotificationViewHolder(itemView);
    }

    public static class GeneralNotificationViewHolder extends RecyclerView.ViewHolder {


        public TextView description;
        public TextView personName;
        public TextView date;

        public GeneralNotificationViewHolder(View itemView) {
            super(itemView);
            personName = itemView.findViewById(R.id.tv_personname);
            description = itemView.findViewById(R.id.tv_desc);
            TextView title = itemView.findViewById(R.id.tv_amount);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so the recycler reuses a
        // holder only for the position it was created for. onCreateViewHolder ignores the type and
        // always inflates the same layout.
        return position;
    }
}
