/*
 * Lists the line items of one order, as InvoiceItem objects, in a RecyclerView using the
 * adapter_order_items layout. OrderItemViewHolder finds the row views once. onBindViewHolder fills
 * them with the item's name, description, rates, quantity, total and discount, and loads its
 * picture through Fresco. The tax text is chosen per item: an SGST plus CGST breakdown or a single
 * IGST one. The tax row is hidden when the tax amount is not positive. Money values are prefixed
 * with the currency string from R.string.Rs.
 */
package app.order.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drarelor.krushnapetroleum.R;

import app.data.model.InvoiceItem;
import app.order.ui.OrderItemListFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter responsible for inflating exact view from layout
 * It contains class ViewHolder for holding inflated UI component
 *
 */
public class OrderItemAdapter extends RecyclerView.Adapter {

    /**
     * Row data; its size is the row count and each bind reads one entry by index.
     */
    public ArrayList<InvoiceItem> items;
    public Context context;


    /**
     * Only the list and context are kept; the fragment argument is not stored.
     */
    public OrderItemAdapter(Context context, ArrayList<InvoiceItem> quotArrayItem, OrderItemListFragment orderListFragment) {
        this.items= quotArrayItem;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final OrderItemViewHolder quotViewHolder = (OrderItemViewHolder) holder;


        // Bolding runs on every bind and keeps each label's typeface family from the layout.
        quotViewHolder.txtTitleItem.setTypeface(quotViewHolder.txtTitleItem.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleLocName.setTypeface(quotViewHolder.txtTitleLocName.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleDesc.setTypeface(quotViewHolder.txtTitleDesc.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitlePrice.setTypeface(quotViewHolder.txtTitlePrice.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleTotQty.setTypeface(quotViewHolder.txtTitleTotQty.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleTaxAmnt.setTypeface(quotViewHolder.txtTitleTaxAmnt.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleTotAmount.setTypeface(quotViewHolder.txtTitleTotAmount.getTypeface(), Typeface.BOLD);
        quotViewHolder.tvBrandName.setTypeface(quotViewHolder.tvBrandName.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleMrp.setTypeface(quotViewHolder.txtTitleMrp.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleDisc.setTypeface(quotViewHolder.txtTitleDisc.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleComm.setTypeface(quotViewHolder.txtTitleComm.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleTaxable.setTypeface(quotViewHolder.txtTitleTaxable.getTypeface(), Typeface.BOLD);
        quotViewHolder.txtTitleSalerate.setTypeface(quotViewHolder.txtTitleSalerate.getTypeface(), Typeface.BOLD);

        // A zero or negative taxAmt hides the whole tax row with GONE; for example, taxAmt 0
        // collapses it, while 12.5 shows it.
        if (items.get(i).taxAmt <= 0){
            quotViewHolder.lnTax.setVisibility(View.GONE);
        }else {
            quotViewHolder.lnTax.setVisibility(View.VISIBLE);
        }

        // Both the brand label and the item label show the item name.
        quotViewHolder.tvBrandName.setText(items.get(i).getItemName());
        quotViewHolder.tvItem.setText(items.get(i).getItemName());
        quotViewHolder.tvDesc.setText(items.get(i).description);
        // Each money label starts with the currency string from resources, followed by further
        // fixed text and then the value.
        quotViewHolder.tvSalerate.setText(context.getResources().getString(R.string.Rs)+f.a.a.a_2.a(75)+items.get(i).saleRate);
        quotViewHolder.tvPrice.setText(context.getResources().getString(R.string.Rs)+f.a.a.a_2.a(76)+items.get(i).price);
        quotViewHolder.tvTaxable.setText(f.a.a.a_2.a(77)+items.get(i).taxableAmt);
        // Quantity and unit are joined into one label with a fixed piece of text between them.
        quotViewHolder.tvTotQty.setText(items.get(i).qty+f.a.a.a_2.a(78)+items.get(i).unit);
        // The total amount goes through a DecimalFormat built from a fixed pattern before it is
        // shown.
        quotViewHolder.tvTotAmt.setText(context.getResources().getString(R.string.Rs)+f.a.a.a_2.a(79)+new DecimalFormat(f.a.a.a_2.a(80)).format(items.get(i).getTotalAmount()));

        // The uri stays null unless itemImg is non-null and non-empty, so an empty string loads no
        // picture.
        Uri uri = null;
        if (items.get(i).itemImg!=null){
            String imageUrl=items.get(i).itemImg;
            if (imageUrl!=null&&imageUrl.length()!=0){
                uri=Uri.parse(imageUrl);
            }
        }

        // With no uri the request stays null, and the controller below is built with nothing to
        // load. A recycled row therefore does not keep the previous item's image request.
        ImageRequest request = null;
        if (uri!=null){
            request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        }

        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(request);
        // Passing the holder's current controller lets Fresco reuse it for this view instead of
        // building a fresh one on every bind.
        controllerBuilder.setOldController(quotViewHolder.ivItem.getController());
        AbstractDraweeController controller = controllerBuilder.build();
        quotViewHolder.ivItem.setController(controller);

        // The discount label combines the discount amount, after the currency string, with the
        // discount value, joined by fixed text pieces.
        quotViewHolder.tvDisc.setText(context.getResources().getString(R.string.Rs)+f.a.a.a_2.a(81)+items.get(i).discountAmt+f.a.a.a_2.a(82)+items.get(i).discount+f.a.a.a_2.a(83));
        // An isCgst equal to 1.0 gives the split form: formatted taxAmt, then the SGST rate and
        // amount, then the CGST rate and amount. Any other value shows taxAmt with only the IGST
        // rate and amount.
        if(items.get(i).isCgst==1.0){
          quotViewHolder.tvTaxAmnt.setText(String.format(f.a.a.a_2.a(84),items.get(i).taxAmt)+f.a.a.a_2.a(85)+String.format(f.a.a.a_2.a(86),items.get(i).sgstRate)+f.a.a.a_2.a(87)+items.get(i).sgst+f.a.a.a_2.a(88)+String.format(f.a.a.a_2.a(89),items.get(i).cgstRate)+f.a.a.a_2.a(90)+items.get(i).cgst+f.a.a.a_2.a(91));
        }else{
            quotViewHolder.tvTaxAmnt.setText(String.format(f.a.a.a_2.a(92),items.get(i).taxAmt)+f.a.a.a_2.a(93)+String.format(f.a.a.a_2.a(94),items.get(i).igstRate)+f.a.a.a_2.a(95)+items.get(i).igst+f.a.a.a_2.a(96));
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_items, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are reused only for the same position.
        return position;
    }

    /**
     * ViewHolder class is responsible for holding and inflating exact UI component
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitleItem;
        public TextView txtTitleLocName;
        public TextView txtTitleDesc;
        public TextView txtTitlePrice;
        public TextView txtTitleTotQty;
        public TextView txtTitleTaxAmnt;
        public TextView txtTitleTotAmount;
        public TextView tvBrandName;
        public TextView txtTitleComm;
        public TextView txtTitleSalerate;

        public TextView tvItem;
        public TextView tvDesc;
        public TextView tvPrice;
        public TextView tvTotQty;
        public TextView tvTaxAmnt;
        public TextView tvTotAmt;
        public TextView tvSalerate;
        public TextView txtTitleMrp;
        public TextView txtTitleDisc;
        public TextView tvDisc;
        public LinearLayout lnTax;
        public TextView txtTitleTaxable;
        public TextView tvTaxable;

        public SimpleDraweeView ivItem;

        /**
         * Each field is looked up once here; the bind step only sets text, visibility and images
         * on them.
         */
        public OrderItemViewHolder(View view) {
            super(view);

            txtTitleItem = (TextView) view.findViewById(R.id.txt_title_item);
            txtTitleLocName = (TextView) view.findViewById(R.id.txt_title_loc_name);
            txtTitleDesc = (TextView) view.findViewById(R.id.txt_title_desc);
            txtTitlePrice = (TextView) view.findViewById(R.id.txt_title_price);
            txtTitleTotQty = (TextView) view.findViewById(R.id.txt_title_tot_qty);
            txtTitleTaxAmnt = (TextView) view.findViewById(R.id.txt_title_tax_amnt);
            txtTitleTotAmount = (TextView) view.findViewById(R.id.txt_title_tot_amount);
            tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
            txtTitleComm = (TextView) view.findViewById(R.id.txt_title_comm);
            txtTitleSalerate = (TextView) view.findViewById(R.id.txt_title_salerate);
            tvItem = (TextView) view.findViewById(R.id.tv_item);
            TextView tvLocName = (TextView) view.findViewById(R.id.tv_loc_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTotQty = (TextView) view.findViewById(R.id.tv_tot_qty);
            tvTaxAmnt = (TextView) view.findViewById(R.id.tv_tax_amnt);
            tvTotAmt = (TextView) view.findViewById(R.id.tv_tot_amt);
            TextView tvComm = (TextView) view.findViewById(R.id.tv_comm);
            tvSalerate = (TextView) view.findViewById(R.id.tv_salerate);
            txtTitleMrp = (TextView) view.findViewById(R.id.txt_title_mrp);
            TextView tvMrp = (TextView) view.findViewById(R.id.tv_mrp);
            txtTitleDisc = (TextView) view.findViewById(R.id.txt_title_disc);
            tvDisc = (TextView) view.findViewById(R.id.tv_disc);
            LinearLayout lnDisc = (LinearLayout) view.findViewById(R.id.ln_disc);
            ivItem = (SimpleDraweeView) view.findViewById(R.id.iv_item);
            lnTax = (LinearLayout) view.findViewById(R.id.ln_tax);
            txtTitleTaxable = (TextView) view.findViewById(R.id.txt_title_taxable);
            tvTaxable = (TextView) view.findViewById(R.id.tv_taxable);


        }
    }
}
