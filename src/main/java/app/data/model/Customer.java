package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

public class Customer {

    @c_2("id")
    @a_2
    public String id;
    @c_2("name")
    @a_2
    public String name;
    @c_2("contactno")
    @a_2
    public String contactNo;
    @c_2("email")
    @a_2
    public String email;
    @c_2("dob")
    @a_2
    public String dob;
    @c_2("profilepic")
    @a_2
    public String profilePic;
    /**
     * The wallet balance and isActive are boxed, so either may be null, and unboxing them directly
     * can throw.
     */
    @c_2("walletbal")
    @a_2
    public Double walletBalance;
    @c_2("isactive")
    @a_2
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
