/*
 * Gson-mapped order header whose itemdata array becomes a list of InvoiceItem lines.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Order {

    @SerializedName("orderno")
    @Expose
    public String orderNo;

    @SerializedName("orderdate")
    @Expose
    public String orderDate;

    @SerializedName("itemname")
    @Expose
    public String itemName;

    @SerializedName("orderamt")
    @Expose
    public Double orderAmount;

    @SerializedName("QR")
    @Expose
    public String qr;

    /**
     * Gson matches the key by its exact spelling, so it must stay as the JSON sends it.
     */
    @SerializedName("itemavailbale")
    @Expose
    public Integer itemAvailable;

    @SerializedName("ordtype")
    @Expose
    public Integer ordType;

    @SerializedName("confirmord")
    @Expose
    public String confirmOrd;

    /**
     * Stays null when the JSON has no itemdata key, so readers check for null before iterating.
     */
    @SerializedName("itemdata")
    @Expose
    public ArrayList<InvoiceItem> itemData = null;
    
}
