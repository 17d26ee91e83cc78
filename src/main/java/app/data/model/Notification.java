package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

public class Notification {

    @c_2("title")
    @a_2
    public String title;

    @c_2("message")
    @a_2
    public String message;

    /**
     * The date and time stay as received text; nothing here parses them.
     */
    @c_2("dt")
    @a_2
    public String dateTime;

}
