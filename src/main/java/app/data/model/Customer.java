/*
 * Gson-mapped customer profile in which each field binds to the lowercase JSON key in its
 * SerializedName, and the getters expose four of the strings. Numbers use boxed types, so a key
 * missing from the JSON leaves them null rather than zero.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("contactno")
    @Expose
    public String contactNo;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("dob")
    @Expose
    public String dob;
    @SerializedName("profilepic")
    @Expose
    public String profilePic;
    @SerializedName("walletbal")
    @Expose
    public Double walletBalance;
    @SerializedName("isactive")
    @Expose
    public Integer isActive;

    public String getContactNo() {
        return contactNo;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
