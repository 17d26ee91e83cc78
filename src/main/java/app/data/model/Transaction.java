package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("ttypeflg")
    @Expose
    public Integer ttypeFlag;

    @SerializedName("tdate")
    @Expose
    public String tDate;

    @SerializedName("amount")
    @Expose
    public String amount;

    @SerializedName("descr")
    @Expose
    public String descr;

    @SerializedName("personname")
    @Expose
    public String personName;

    @SerializedName("imgurl")
    @Expose
    public String imgUrl;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Transaction)) {
            return false;
        }

        Transaction user = (Transaction) obj;
        // Equality rests on id alone; the other object's id must be non-null or this throws.
        return user.id.equals(this.id);
    }

    @Override
    public int hashCode() {

        // The id must be a decimal integer within int range: "42" hashes to 42, while "abc" or
        // "3000000000" throws NumberFormatException.
        return Integer.parseInt(this.id);
    }

}
