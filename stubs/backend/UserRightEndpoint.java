package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * userright/: the drawer menu pages of the session's customer. A sub-user (one with a parent) does
 * not manage sub-users, so gets no SubUser page and no dashboard rights over all accounts.
 */
public class UserRightEndpoint implements BackendServer.Endpoint {
    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        boolean mainCustomer = customer.parentId == null;
        int transactions = 0;
        for (Store.Transaction transaction : store.transactions) {
            if (customer.id.equals(transaction.customerId)) {
                transactions++;
            }
        }
        JSONArray pages = new JSONArray();
        pages.put(page("Dashboard", "Dashboard", "&#xf3fd;", "fas"));
        pages.put(page("Wallet", "Wallet", "&#xf555;", "fas"));
        pages.put(page("MYQR", "My QR", "&#xf029;", "fas"));
        pages.put(page("Order", "Order", "&#xf07a;", "fas"));
        pages.put(page("OrderList", "Order List", "&#xf03a;", "fas"));
        if (mainCustomer) {
            pages.put(page("SubUser", "Sub Users", "&#xf0c0;", "fas"));
        }
        pages.put(page("Profile", "Profile", "&#xf007;", "far"));
        pages.put(page("TransactionHistory", "Transaction History", "&#xf1da;", "fas")
                .put("value", transactions + " transactions"));
        pages.put(page("Log Out", "Log Out", "&#xf2f5;", "fas"));
        return Store.answer(1, "User rights")
                .put("personname", customer.name)
                .put("alldashright", mainCustomer ? 1 : 0)
                .put("parent", pages);
    }

    static JSONObject page(String appMenuName, String pageName, String icon, String iconStyle) throws JSONException {
        return new JSONObject()
                .put("appmenuname", appMenuName)
                .put("pagename", pageName)
                .put("icon", icon)
                .put("iconstyle", iconStyle)
                .put("isindividual", 1)
                .put("viewright", 1);
    }
}
