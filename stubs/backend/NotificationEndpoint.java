package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's notification/ endpoint. "generalnotification" and
 * "transactionnotification" answer the session customer's notifications of that kind from the
 * Store, newest first; a transaction notification also carries the amount and the other party of
 * the wallet transaction it tells of. No notification of the kind answers status 0.
 */
public class NotificationEndpoint implements BackendServer.Endpoint {

    /** Seeds a general notification for each customer of the Store. */
    public NotificationEndpoint(Store store) {
        for (Store.Customer customer : store.customers) {
            Store.Notification notification = new Store.Notification();
            notification.customerId = customer.id;
            notification.title = "Welcome";
            notification.message = "Welcome to the wallet, " + customer.name;
            notification.date = "01-03-2024 09:00";
            store.notifications.add(notification);
        }
    }

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        String action = String.valueOf(params.get("action"));
        boolean transaction;
        if (action.equals("generalnotification")) {
            transaction = false;
        } else if (action.equals("transactionnotification")) {
            transaction = true;
        } else {
            return Store.answer(0, "Unknown action " + action);
        }
        JSONArray result = new JSONArray();
        for (int i = store.notifications.size() - 1; i >= 0; i--) {
            Store.Notification notification = store.notifications.get(i);
            if (notification.transaction != transaction || !customer.id.equals(notification.customerId)) {
                continue;
            }
            JSONObject json = new JSONObject()
                    .put("title", notification.title)
                    .put("message", notification.message);
            if (transaction) {
                Store.Transaction money = transactionOf(store, notification);
                Store.Customer other = money == null ? null : store.find(String.valueOf(money.otherCustomerId));
                json.put("date", notification.date)
                        .put("amount", money == null ? "" : String.format(Locale.US, "%.2f", money.amount))
                        .put("personname", other == null ? "" : other.name);
            } else {
                json.put("dt", notification.date);
            }
            result.put(json);
        }
        if (result.length() == 0) {
            return Store.answer(0, "No notifications found");
        }
        return Store.answer(1, "Notifications").put("result", result);
    }

    /** The wallet transaction the notification tells of, or null. */
    static Store.Transaction transactionOf(Store store, Store.Notification notification) {
        for (Store.Transaction money : store.transactions) {
            if (money.id.equals(notification.transactionId)) {
                return money;
            }
        }
        return null;
    }
}
