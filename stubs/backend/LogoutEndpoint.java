package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * logout/: closes the session that the key and uid name.
 */
public class LogoutEndpoint implements BackendServer.Endpoint {
    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        if (store.session(params) == null) {
            return Store.invalidSession();
        }
        store.sessions.remove(params.get("key"));
        return Store.answer(1, "Logged out successfully");
    }
}
