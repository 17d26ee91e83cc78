package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * device/: records the device of the session's customer (its push token as deviceid, the app and
 * OS versions, model and MAC address), one per customer, the latest replacing the one before.
 */
public class DeviceEndpoint implements BackendServer.Endpoint {
    /** Customer id to the fields of the customer's device. */
    public final Map<String, Map<String, String>> devices = new HashMap<>();

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        String token = params.get("deviceid");
        if (token == null || token.isEmpty()) {
            return Store.answer(0, "Device id is required");
        }
        Map<String, String> device = new HashMap<>();
        for (String field : new String[]{"deviceid", "appversion", "devicemodelname", "macaddress", "os", "osversion"}) {
            device.put(field, params.get(field));
        }
        devices.put(customer.id, device);
        return Store.answer(1, "Device registered");
    }
}
