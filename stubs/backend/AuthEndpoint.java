package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * login/: signs a customer in by contact number or email and password ("checksignup": by the id
 * of a social account), opening a session. A customer whose contact number is not verified yet
 * gets status 2 and a new OTP instead.
 */
public class AuthEndpoint implements BackendServer.Endpoint {
    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer;
        if ("checksignup".equals(params.get("action"))) {
            customer = null;
            for (Store.Customer each : store.customers) {
                String webId = params.get("webid");
                if (webId != null && webId.equals(each.webId)) {
                    customer = each;
                }
            }
            if (customer == null) {
                return Store.answer(0, "Please sign up to continue");
            }
        } else {
            customer = store.find(String.valueOf(params.get("username")));
            if (customer == null || !customer.password.equals(params.get("password"))) {
                return Store.answer(0, "Invalid username or password");
            }
        }
        if (customer.isActive != 1) {
            return Store.answer(0, "Your account is inactive");
        }
        if (!customer.verified) {
            CustomerEndpoint.sendOtp(customer);
            return Store.answer(2, "OTP sent to " + customer.contact).put("contactno", customer.contact);
        }
        return Store.answer(1, "Login successful")
                .put("key", store.openSession(customer))
                .put("uid", customer.id)
                .put("name", customer.name)
                .put("profilepic", customer.profilePic);
    }
}
