/*
 * Gson-mapped payment entry; amount and date are kept as the strings the JSON supplies, with no
 * parsing.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("amount")
    @Expose
    public String amount;

    @SerializedName("personname")
    @Expose
    public String personName;

    @SerializedName("date")
    @Expose
    public String date;

}
