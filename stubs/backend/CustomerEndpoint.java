package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

/**
 * customer/: "registration" adds a customer (a sub-user of the session's customer when a session is
 * given) and sends an OTP to the contact number; "confirmotp" verifies that number with it.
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
            default:
                return Store.answer(0, "Unknown action " + action);
        }
    }

    static JSONObject register(Store store, Map<String, String> params, Store.Customer parent) throws JSONException {
        String contact = String.valueOf(params.get("contactno"));
        String email = params.get("email");
        if (store.find(contact) != null || (email != null && !email.isEmpty() && store.find(email) != null)) {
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
