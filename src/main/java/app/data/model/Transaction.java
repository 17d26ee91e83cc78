package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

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
        // Equality rests on id alone; two transactions without id are equal.
        return Objects.equals(user.id, this.id);
    }

    @Override
    public int hashCode() {

        // Any id hashes, a missing one too, as equals compares it.
        return Objects.hashCode(this.id);
    }

}
