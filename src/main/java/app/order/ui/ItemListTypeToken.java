package app.order.ui;

import app.data.model.InvoiceItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * ArrayList<InvoiceItem> is fixed in this declaration, and its getType() is read as the list Type.
 */
public class ItemListTypeToken extends TypeToken<ArrayList<InvoiceItem>> {

    public ItemListTypeToken(OrderItemListFragment fragment) {
    }
}
