package app.order.ui;

import app.data.model.InvoiceItem;
import e.d.c.d0.a_2;

import java.util.ArrayList;

/**
 * ArrayList<InvoiceItem> is fixed in this declaration, and its .b is read as the list Type.
 */
public class ItemListTypeToken extends a_2<ArrayList<InvoiceItem>> {

    public ItemListTypeToken(OrderItemListFragment fragment) {
    }
}
