package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's state: customers (sub-users point at their parent), login sessions, wallet
 * transactions and notifications. A few records are seeded.
 */
public class Store {
    public static class Customer {
        public String id, name, contact, email, password, dob = "", profilePic = "", parentId, webId;
        public double walletBalance;
        public int isActive = 1;
        public boolean verified = true;
        public String otp;
    }

    public static class Transaction {
        public String id, customerId, otherCustomerId, date, descr;
        /** 1 debit, 2 credit, from the customer's side. */
        public int type;
        public double amount;
    }

    public static class Notification {
        public String customerId, title, message, date;
        public boolean transaction;
        /** The Store.Transaction a transaction notification tells of. */
        public String transactionId;
    }

    public final List<Customer> customers = new ArrayList<>();
    /** Session key to customer id. */
    public final Map<String, String> sessions = new HashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public int nextId = 1;

    public Store() {
        Customer ramesh = addCustomer("Ramesh Patel", "9876543210", "ramesh@example.com", "ramesh123", null);
        ramesh.dob = "1985-04-12";
        ramesh.walletBalance = 5000;
        Customer suresh = addCustomer("Suresh Shah", "9123456780", "suresh@example.com", "suresh123", null);
        suresh.walletBalance = 1200;
        addCustomer("Mahesh Patel", "9988776655", "mahesh@example.com", "mahesh123", ramesh.id).walletBalance = 300;
    }

    public Customer addCustomer(String name, String contact, String email, String password, String parentId) {
        Customer customer = new Customer();
        customer.id = String.valueOf(nextId++);
        customer.name = name;
        customer.contact = contact;
        customer.email = email;
        customer.password = password;
        customer.parentId = parentId;
        customers.add(customer);
        return customer;
    }

    /** By id, contact number or email; null when none matches. */
    public Customer find(String idContactOrEmail) {
        for (Customer customer : customers) {
            if (customer.id.equals(idContactOrEmail) || customer.contact.equals(idContactOrEmail)
                    || (customer.email != null && customer.email.equalsIgnoreCase(idContactOrEmail))) {
                return customer;
            }
        }
        return null;
    }

    public String openSession(Customer customer) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, customer.id);
        return key;
    }

    /** The customer whose session the params' key and uid name, or null. */
    public Customer session(Map<String, String> params) {
        String id = sessions.get(params.get("key"));
        return id != null && id.equals(params.get("uid")) ? find(id) : null;
    }

    public static JSONObject answer(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    public static JSONObject invalidSession() throws JSONException {
        return answer(-1, "Session expired, please login again");
    }
}
