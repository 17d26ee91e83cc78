package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

import java.util.ArrayList;

public class Order {

    @c_2("orderno")
    @a_2
    public String orderNo;

    @c_2("orderdate")
    @a_2
    public String orderDate;

    @c_2("itemname")
    @a_2
    public String itemName;

    @c_2("orderamt")
    @a_2
    public Double orderAmount;

    @c_2("QR")
    @a_2
    public String qr;

    /**
     * A boxed Integer, so it may be null; check before unboxing.
     */
    @c_2("itemavailbale")
    @a_2
    public Integer itemAvailable;

    @c_2("ordtype")
    @a_2
    public Integer ordType;

    @c_2("confirmord")
    @a_2
    public String confirmOrd;

    /**
     * Stays null, not an empty list, when no items are set; check before iterating.
     */
    @c_2("itemdata")
    @a_2
    public ArrayList<InvoiceItem> itemData = null;
    
}
