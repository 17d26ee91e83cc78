package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * dashboard/ "statistics": the session's customer's wallet figures for a period ("1" today, "2"
 * the last 7 days, "3" this month, "4" this year): recharges (credits not from another customer),
 * bonus credits, kiosk payments (debits not to another customer) and the count of the customer's
 * orders, which the server's order endpoint holds.
 */
public class DashboardEndpoint implements BackendServer.Endpoint {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** The server's endpoints, among them the one holding the orders. */
    public final Map<String, BackendServer.Endpoint> endpoints;

    public DashboardEndpoint(Map<String, BackendServer.Endpoint> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        if (!"statistics".equals(params.get("action"))) {
            return Store.answer(0, "Unknown action " + params.get("action"));
        }
        String period = String.valueOf(params.get("period"));
        if (!period.matches("[1-4]")) {
            return Store.answer(0, "Unknown period " + period);
        }
        LocalDate today = LocalDate.now();
        double recharge = 0, bonus = 0, kiosk = 0;
        int orders = 0;
        for (Store.Transaction transaction : store.transactions) {
            LocalDate date = day(transaction.date);
            if (!customer.id.equals(transaction.customerId) || date == null || !inPeriod(date, period, today)
                    || transaction.otherCustomerId != null) {
                continue;
            }
            boolean isBonus = transaction.descr != null && transaction.descr.toLowerCase().contains("bonus");
            if (transaction.type == 2 && isBonus) {
                bonus += transaction.amount;
            } else if (transaction.type == 2) {
                recharge += transaction.amount;
            } else if (transaction.type == 1) {
                kiosk += transaction.amount;
            }
        }
        for (BackendServer.Endpoint endpoint : endpoints.values()) {
            if (endpoint instanceof OrderEndpoint) {
                for (OrderEndpoint.Order order : ((OrderEndpoint) endpoint).orders) {
                    LocalDate date = day(order.date);
                    if (customer.id.equals(order.customerId) && date != null && inPeriod(date, period, today)) {
                        orders++;
                    }
                }
            }
        }
        return Store.answer(1, "Statistics")
                .put("recharge", recharge)
                .put("bonus", bonus)
                .put("kioskamount", kiosk)
                .put("ortdercount", orders);
    }

    static boolean inPeriod(LocalDate date, String period, LocalDate today) {
        switch (period) {
            case "1":
                return date.equals(today);
            case "2":
                return !date.isAfter(today) && date.isAfter(today.minusDays(7));
            case "3":
                return date.getYear() == today.getYear() && date.getMonth() == today.getMonth();
            default:
                return date.getYear() == today.getYear();
        }
    }

    /** The day of a "dd/MM/yyyy..." date text, or null. */
    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.substring(0, 10), DAY);
        } catch (Exception e) {
            return null;
        }
    }
}
