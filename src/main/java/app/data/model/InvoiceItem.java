package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

/**
 * Every amount and rate here is a boxed Double, so any of them may be null when absent; check
 * before unboxing or doing arithmetic.
 */
public class InvoiceItem {
    @c_2("itemname")
    @a_2
    public String itemName;

    @c_2("unit")
    @a_2
    public String unit;
    @c_2("description")
    @a_2
    public String description;
    @c_2("itemimg")
    @a_2
    public String itemImg;
    @c_2("qty")
    @a_2
    public Double qty;
    @c_2("price")
    @a_2
    public Double price;
    @c_2("disc")
    @a_2
    public Double disc;
    @c_2("discamt")
    @a_2
    public Double discamt;
    @c_2("taxamt")
    @a_2
    public Double taxamt;
    @c_2("taxableamt")
    @a_2
    public Double taxableamt;
    @c_2("sgst")
    @a_2
    public Double sgst;
    @c_2("cgst")
    @a_2
    public Double cgst;
    @c_2("igst")
    @a_2
    public Double igst;
    @c_2("sgstrate")
    @a_2
    public Double sgstrate;
    @c_2("cgstrate")
    @a_2
    public Double cgstrate;
    @c_2("igstrate")
    @a_2
    public Double igstrate;
    @c_2("salerate")
    @a_2
    public Double salerate;
    @c_2("totalamount")
    @a_2
    public Double totalamount;


    /**
     * Held as a Double like the amounts, so compare its numeric value rather than treating it as a
     * boolean.
     */
    @c_2("iscgst")
    @a_2
    public Double iscgst;

    public String getItemName() {
        return itemName;
    }

    public Double getTotalamount() {
        return totalamount;
    }
}
