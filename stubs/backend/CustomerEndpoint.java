package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

/**
 * customer/: "registration" adds a customer (a sub-user of the session's customer when a session is
 * given) and sends an OTP to the contact number, again while it is not verified; "confirmotp"
 * verifies that number with it; "listcustomer" lists the session customer's sub-users;
 * "changestatus" turns one active or inactive.
 */
public class CustomerEndpoint implements BackendServer.Endpoint {
    static final Random RANDOM = new Random();

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        Store.Customer parent = store.session(params);
        if (params.containsKey("key") && parent == null) {
            return Store.invalidSession();
        }
        switch (action) {
            case "registration":
                return register(store, params, parent);
            case "confirmotp":
                Store.Customer customer = store.find(String.valueOf(params.get("contactno")));
                if (customer == null || customer.otp == null || !customer.otp.equals(params.get("otp"))) {
                    return Store.answer(0, "Invalid OTP");
                }
                customer.verified = true;
                customer.otp = null;
                return Store.answer(1, "Contact number verified");
            case "listcustomer":
                return listSubUsers(store, parent);
            case "changestatus":
                return changeStatus(store, params, parent);
            default:
                return Store.answer(0, "Unknown action " + action);
        }
    }

    /** The session customer's sub-users, as the sub-user list reads them. */
    static JSONObject listSubUsers(Store store, Store.Customer parent) throws JSONException {
        if (parent == null) {
            return Store.invalidSession();
        }
        JSONArray result = new JSONArray();
        for (Store.Customer customer : store.customers) {
            if (parent.id.equals(customer.parentId)) {
                result.put(new JSONObject()
                        .put("id", customer.id)
                        .put("name", customer.name)
                        .put("contactno", customer.contact)
                        .put("email", customer.email == null ? "" : customer.email)
                        .put("dob", customer.dob)
                        .put("profilepic", customer.profilePic)
                        .put("walletbal", customer.walletBalance)
                        .put("isactive", customer.isActive));
            }
        }
        if (result.length() == 0) {
            return Store.answer(0, "No sub user found");
        }
        return Store.answer(1, "Sub user list").put("result", result);
    }

    /**
     * Turns a sub-user ("id") of the session customer active or inactive. The app's own status
     * request names its URL and keys through hidden strings, so it never reaches this action.
     */
    static JSONObject changeStatus(Store store, Map<String, String> params, Store.Customer parent) throws JSONException {
        if (parent == null) {
            return Store.invalidSession();
        }
        Store.Customer customer = store.find(String.valueOf(params.get("id")));
        if (customer == null || !parent.id.equals(customer.parentId)) {
            return Store.answer(0, "Invalid user");
        }
        customer.isActive = customer.isActive == 1 ? 0 : 1;
        return Store.answer(1, customer.isActive == 1 ? "User activated" : "User deactivated");
    }

    static JSONObject register(Store store, Map<String, String> params, Store.Customer parent) throws JSONException {
        String contact = String.valueOf(params.get("contactno"));
        String email = params.get("email");
        Store.Customer pending = store.find(contact);
        if (pending != null && !pending.verified) {
            // A repeated registration of a contact not verified yet resends its OTP.
            sendOtp(pending);
            return Store.answer(1, "OTP sent to " + contact);
        }
        if (pending != null || (email != null && !email.isEmpty() && store.find(email) != null)) {
            return Store.answer(0, "Contact number or email is already registered");
        }
        Store.Customer customer = store.addCustomer(params.get("name"), contact, email,
                String.valueOf(params.get("password")), parent == null ? null : parent.id);
        customer.webId = params.get("webid");
        customer.verified = false;
        sendOtp(customer);
        return Store.answer(1, "OTP sent to " + contact);
    }

    static void sendOtp(Store.Customer customer) {
        customer.otp = String.format("%06d", RANDOM.nextInt(1000000));
    }
}
