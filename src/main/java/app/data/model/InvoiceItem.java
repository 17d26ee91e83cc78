/*
 * Gson-mapped invoice line that carries quantity, price, discount and tax figures as boxed
 * Doubles, each bound to the JSON key in its SerializedName. The class computes nothing: amounts
 * are stored as received, and only the item name and the total have getters.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceItem {
    @SerializedName("itemname")
    @Expose
    public String itemName;

    @SerializedName("unit")
    @Expose
    public String unit;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("itemimg")
    @Expose
    public String itemImg;
    @SerializedName("qty")
    @Expose
    public Double qty;
    @SerializedName("price")
    @Expose
    public Double price;
    @SerializedName("disc")
    @Expose
    public Double discount;
    @SerializedName("discamt")
    @Expose
    public Double discountAmt;
    @SerializedName("taxamt")
    @Expose
    public Double taxAmt;
    @SerializedName("taxableamt")
    @Expose
    public Double taxableAmt;
    @SerializedName("sgst")
    @Expose
    public Double sgst;
    @SerializedName("cgst")
    @Expose
    public Double cgst;
    @SerializedName("igst")
    @Expose
    public Double igst;
    @SerializedName("sgstrate")
    @Expose
    public Double sgstRate;
    @SerializedName("cgstrate")
    @Expose
    public Double cgstRate;
    @SerializedName("igstrate")
    @Expose
    public Double igstRate;
    @SerializedName("salerate")
    @Expose
    public Double saleRate;
    /**
     * The lowercase field name follows the JSON key; getTotalAmount reads it and returns null when
     * the key was absent.
     */
    @SerializedName("totalamount")
    @Expose
    public Double totalamount;


    /**
     * Also a Double, so the JSON value is read as a number like the amounts.
     */
    @SerializedName("iscgst")
    @Expose
    public Double isCgst;

    public String getItemName() {
        return itemName;
    }

    public Double getTotalAmount() {
        return totalamount;
    }
}
