/*
 * RecyclerView adapter for the navigation drawer menu, built from a list of AppMenuPage items.
 * onCreateViewHolder inflates each row, and NavMenuViewHolder finds its views. onBindViewHolder
 * sets the row's visibility, highlight, title, wallet amount, icon and icon font, and attaches a
 * NavItemClickListener that updates the static selectedPosition and rebinds all rows. The
 * selection is shared by all instances and is reset by each constructor.
 */
package app.ui.nav;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.text.TextHelper;
import app.ui.nav.listener.NavItemListener;
import app.data.model.AppMenuPage;

import java.util.ArrayList;

public class NavMenuAdapter extends RecyclerView.Adapter {

    /**
     * Static, so it is shared across adapter instances; -1 matches no row, which leaves nothing
     * highlighted.
     */
    public static int selectedPosition = -1;

    public Context context;
    public ArrayList<AppMenuPage> items;
    public NavItemListener listener;
    public MainActivity activity;
    public NavMenuAdapter(Context mContext, ArrayList<AppMenuPage> items, MainActivity act, NavItemListener listener) {
        this.context = mContext;
        this.items = items;
        this.listener = listener;
        activity = act;
        // Each new adapter clears any selection left by an earlier one.
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        NavMenuViewHolder navMenuHolder = (NavMenuViewHolder) holder;
        // A row's container is shown only when both viewRight and isIndividual equal 1; any other
        // combination hides the whole row.
        if (items.get(position).viewRight == 1&&items.get(position).isIndividual==1) {
            navMenuHolder.container.setVisibility(View.VISIBLE);
            navMenuHolder.background.setVisibility(View.VISIBLE);
        } else {
            navMenuHolder.container.setVisibility(View.GONE);
            navMenuHolder.background.setVisibility(View.GONE);
        }

        // This check runs after the visibility check, so the selected row's background is made
        // visible even when the row's container was hidden above.
        if (position == selectedPosition) {
            navMenuHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            navMenuHolder.iconView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            navMenuHolder.background.setVisibility(View.VISIBLE);
        } else {
            navMenuHolder.background.setVisibility(View.GONE);
            navMenuHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_nav));
            navMenuHolder.iconView.setTextColor(context.getResources().getColor(R.color.gray_nav));
        }
        navMenuHolder.titleView.setText(items.get(position).pageName);

        // Only the row whose appMenuName is "Wallet" shows the balance. The balance is read from
        // activity.walletBalance at bind time, so it updates only when the row is rebound.
        if (items.get(position).appMenuName.equals("Wallet")) {
            navMenuHolder.walletAmountView.setVisibility(View.VISIBLE);
            navMenuHolder.walletAmountView.setText(TextHelper.newBuilder("\u20b9 ").append(activity.walletBalance).toString());
        } else {
            navMenuHolder.walletAmountView.setVisibility(View.GONE);
        }

        // A fresh listener on each bind keeps the captured position in step with the row that the
        // holder now shows.
        navMenuHolder.container.setOnClickListener(new NavItemClickListener(this, position));

        // Html.fromHtml turns HTML entities in icon into characters, which the icon font chosen
        // below then draws.
        navMenuHolder.iconView.setText(Html.fromHtml(items.get(position).icon));

        String fontName="";
        // A trimmed style of "fas", "far" or "fab" picks the solid, regular or brand font asset;
        // any other style leaves fontName empty.
        if(items.get(position).iconStyle.trim().equals("fas")){
            fontName="fonts/fontawesome_solid.ttf";
        }else if(items.get(position).iconStyle.trim().equals("far")){
            fontName="fonts/fontawesome_regular.ttf";
        }else if(items.get(position).iconStyle.trim().equals("fab")){
            fontName="fonts/fontawesome_brand.ttf";
        }
        Typeface font = Typeface.createFromAsset(context.getAssets(),fontName);
        navMenuHolder.iconView.setTypeface(font);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nav_menu_item, parent, false);
        NavMenuViewHolder viewHolder = new NavMenuViewHolder(view);
        return viewHolder;
    }

    public class NavMenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView iconView;
        public LinearLayout container;
        public RelativeLayout background;
        public TextView walletAmountView;
        public NavMenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_menu_item);
            iconView = (TextView) itemView.findViewById(R.id.tv_icon);
            container = (LinearLayout) itemView.findViewById(R.id.ln_main);
            background = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            RelativeLayout rl_main_parent = (RelativeLayout) itemView.findViewById(R.id.rl_main_parent);

            walletAmountView = (TextView) itemView.findViewById(R.id.tv_walletamt);
        }
    }
}
