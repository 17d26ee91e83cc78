/*
 * Gson-mapped notification with a title, a message and a date-time string, each bound to its JSON
 * key.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("dt")
    @Expose
    public String dateTime;

}
