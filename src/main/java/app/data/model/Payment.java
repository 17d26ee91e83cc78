package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

public class Payment {

    @c_2("title")
    @a_2
    public String title;

    /**
     * The amount is kept as text, not a number; parse it before any arithmetic.
     */
    @c_2("amount")
    @a_2
    public String amount;

    @c_2("personname")
    @a_2
    public String personName;

    @c_2("date")
    @a_2
    public String date;

}
