/*
 * Shows a list of Order objects in a RecyclerView, one adapter_order row each. onCreateViewHolder
 * inflates a row, and OrderViewHolder looks up its views once. onBindViewHolder fills those views
 * from orders and attaches a QrCodeClickListener and an ItemsClickListener bound to the row index.
 * Both listeners read orders and context back from this adapter. The QR listener also stores its
 * dialog and image view in qrDialog and qrImageView.
 */
package app.order.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.R;

import app.data.model.Order;
import app.order.ui.OrderListFragment;

import java.util.ArrayList;

/**
 * Adapter responsible for inflating exact view from layout
 * It contains class ViewHolder for holding inflated UI component
 *
 */
public class OrderAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the click listeners, which index into it by position when tapped;
     * its size is the row count.
     */
    public ArrayList<Order> orders;
    public Context context;
    /**
     * Written by QrCodeClickListener on each QR tap, and each tap replaces the reference with a
     * newly built dialog.
     */
    public Dialog qrDialog;
    public ImageView qrImageView;


    /**
     * Only the list and context are kept; the fragment argument is not stored.
     */
    public OrderAdapter(Context context, ArrayList<Order> orderArrayList, OrderListFragment orderListFragment) {
        this.orders= orderArrayList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

        // Title labels are bolded on every bind, keeping whatever typeface family the layout gave
        // them.
        orderViewHolder.titleTotalAmount.setTypeface(orderViewHolder.titleTotalAmount.getTypeface(), Typeface.BOLD);
        orderViewHolder.titleItemName.setTypeface(orderViewHolder.titleItemName.getTypeface(), Typeface.BOLD);
        orderViewHolder.orderNo.setTypeface(orderViewHolder.orderNo.getTypeface(), Typeface.BOLD);
        orderViewHolder.orderConfirm.setTypeface(orderViewHolder.orderConfirm.getTypeface(), Typeface.BOLD);

        orderViewHolder.itemName.setText(orders.get(i).itemName);
        orderViewHolder.totalAmount.setText(String.valueOf(orders.get(i).orderAmount));
        orderViewHolder.orderNo.setText(String.valueOf(orders.get(i).orderNo));
        orderViewHolder.orderDate.setText(String.valueOf(orders.get(i).orderDate));
        orderViewHolder.orderConfirm.setText(String.valueOf(orders.get(i).confirmOrd));

        // An ordType of 1 shows the QR icon and any other value hides it with GONE, so it takes no
        // space; a null ordType throws on intValue.
        if (orders.get(i).ordType.intValue()==1){
            orderViewHolder.qrImage.setVisibility(View.VISIBLE);
        }else{
            orderViewHolder.qrImage.setVisibility(View.GONE);
        }

        // Same rule for itemAvailable: only the value 1 shows the item list icon.
        if (orders.get(i).itemAvailable.intValue()==1){
            orderViewHolder.itemListImage.setVisibility(View.VISIBLE);
        }else {
            orderViewHolder.itemListImage.setVisibility(View.GONE);
        }

        // New listeners are made on each bind so they carry the position this holder currently
        // shows, not one from an earlier bind.
        orderViewHolder.qrImage.setOnClickListener(new QrCodeClickListener(OrderAdapter.this,i));

        orderViewHolder.itemListImage.setOnClickListener(new ItemsClickListener(OrderAdapter.this,i));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows position rather than identifying a
        // particular order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and inflates a row for each new one.
        return position;
    }

    /**
     * ViewHolder class is responsible for holding and inflating exact UI component
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTotalAmount;
        public TextView titleItemName;
        public TextView orderNo;
        public TextView orderDate;
        public TextView itemName;
        public TextView totalAmount;
        public ImageView qrImage;
        public ImageView itemListImage;
        public TextView orderConfirm;

        /**
         * Looks up the row views once per holder so each bind only sets text, typeface, visibility
         * and listeners on them.
         */
        public OrderViewHolder(View view) {
            super(view);

            titleTotalAmount = (TextView) view.findViewById(R.id.tv_title_totalamount);
            titleItemName = (TextView) view.findViewById(R.id.tv_title_item_name);
            orderNo = (TextView) view.findViewById(R.id.tv_ordernno);
            orderDate = (TextView) view.findViewById(R.id.tv_orderdate);
            itemName = (TextView) view.findViewById(R.id.tv_item_name);
            totalAmount = (TextView) view.findViewById(R.id.tv_totalamount);
            qrImage = (ImageView) view.findViewById(R.id.iv_qrscan);
            itemListImage = (ImageView) view.findViewById(R.id.iv_item_list);
            orderConfirm = (TextView) view.findViewById(R.id.tv_orderconfirm);
        }
    }
}
