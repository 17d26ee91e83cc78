package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

public class Transaction {

    @c_2("id")
    @a_2
    public String id;

    @c_2("ttypeflg")
    @a_2
    public Integer ttypeFlag;

    @c_2("tdate")
    @a_2
    public String tDate;

    @c_2("amount")
    @a_2
    public String amount;

    @c_2("descr")
    @a_2
    public String descr;

    @c_2("personname")
    @a_2
    public String personName;

    @c_2("imgurl")
    @a_2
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
