package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's order/ endpoint. "orderlisting" answers the session customer's
 * orders, newest first, PAGE_SIZE to a page ("page" from 1), narrowed by "filter" (order number or
 * item name, ignoring case) and "datefilter" ("dd/MM/yyyy, dd/MM/yyyy", both ends included).
 * "showload" is 1 while later pages remain. Each order carries its invoice items; every amount of
 * an item is computed from its quantity, sale rate, discount and tax rate.
 */
public class OrderEndpoint implements BackendServer.Endpoint {
    public static final int PAGE_SIZE = 10;
    static final String DATE_PATTERN = "dd/MM/yyyy";

    public static class Item {
        public String name, unit, description, image = "";
        public double qty, price, saleRate, discountPercent, taxRate;
        /** Tax split into CGST and SGST (same state) or charged as IGST. */
        public boolean cgst;

        public double discountAmount() {
            return round(qty * saleRate * discountPercent / 100);
        }

        public double taxable() {
            return round(qty * saleRate - discountAmount());
        }

        public double tax() {
            return cgst ? round(2 * halfTax()) : round(taxable() * taxRate / 100);
        }

        public double halfTax() {
            return round(taxable() * taxRate / 200);
        }

        public double total() {
            return round(taxable() + tax());
        }
    }

    public static class Order {
        public String customerId, orderNo, date, status;
        /** 1 shows the order's QR code. */
        public int type;
        public final List<Item> items = new ArrayList<>();

        public double amount() {
            double sum = 0;
            for (Item item : items) {
                sum += item.total();
            }
            return round(sum);
        }
    }

    public final List<Order> orders = new ArrayList<>();

    public OrderEndpoint() {
        // Customers 1 (Ramesh Patel) and 2 (Suresh Shah) of the Store's seed; Ramesh has more than
        // a page.
        String[] products = {"Diesel", "Petrol", "Engine Oil"};
        for (int n = 1; n <= 12; n++) {
            Order order = addOrder("1", "KP" + (1000 + n), String.format(Locale.US, "%02d/03/2024", n), n % 3 == 0 ? "Pending" : "Confirmed", n % 2);
            String product = products[n % products.length];
            addItem(order, product, product.equals("Engine Oil") ? "Nos" : "Ltr", 10 * n, product.equals("Petrol") ? 106.31 : 92.76, n % 4 == 0 ? 2 : 0, 18, n % 5 != 0);
            if (n % 4 == 1) {
                addItem(order, "Coolant", "Nos", 2, 350, 0, 28, n % 5 != 0);
            }
        }
        Order order = addOrder("2", "KP2001", "15/04/2024", "Confirmed", 1);
        addItem(order, "Diesel", "Ltr", 200, 92.76, 1, 18, false);
    }

    Order addOrder(String customerId, String orderNo, String date, String status, int type) {
        Order order = new Order();
        order.customerId = customerId;
        order.orderNo = orderNo;
        order.date = date;
        order.status = status;
        order.type = type;
        orders.add(order);
        return order;
    }

    static void addItem(Order order, String name, String unit, double qty, double saleRate, double discountPercent, double taxRate, boolean cgst) {
        Item item = new Item();
        item.name = name;
        item.unit = unit;
        item.description = name + " for order " + order.orderNo;
        item.qty = qty;
        item.saleRate = saleRate;
        item.price = round(saleRate * 1.05);
        item.discountPercent = discountPercent;
        item.taxRate = taxRate;
        item.cgst = cgst;
        order.items.add(item);
    }

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        String action = String.valueOf(params.get("action"));
        if (!action.equals("orderlisting")) {
            return Store.answer(0, "Unknown action " + action);
        }
        Date from = null, to = null;
        String dateFilter = params.get("datefilter");
        if (dateFilter != null && !dateFilter.trim().isEmpty()) {
            String[] ends = dateFilter.split(",");
            if (ends.length != 2 || (from = parseDate(ends[0])) == null || (to = parseDate(ends[1])) == null) {
                return Store.answer(0, "Invalid date range");
            }
        }
        int page;
        try {
            page = Integer.parseInt(String.valueOf(params.get("page")));
        } catch (NumberFormatException e) {
            return Store.answer(0, "Invalid page");
        }
        String filter = params.get("filter") == null ? "" : params.get("filter").trim().toLowerCase(Locale.ROOT);

        List<Order> found = new ArrayList<>();
        for (Order order : orders) {
            Date date = parseDate(order.date);
            if (order.customerId.equals(customer.id) && matches(order, filter)
                    && (from == null || (!date.before(from) && !date.after(to)))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> parseDate(b.date).compareTo(parseDate(a.date)));
        if (found.isEmpty()) {
            return Store.answer(0, "No orders found");
        }
        JSONArray result = new JSONArray();
        int start = Math.max(page - 1, 0) * PAGE_SIZE;
        for (int i = start; i < Math.min(start + PAGE_SIZE, found.size()); i++) {
            result.put(toJson(found.get(i)));
        }
        return Store.answer(1, "Orders")
                .put("showload", start + PAGE_SIZE < found.size() ? 1 : 0)
                .put("result", result);
    }

    static boolean matches(Order order, String filter) {
        if (filter.isEmpty() || order.orderNo.toLowerCase(Locale.ROOT).contains(filter)) {
            return true;
        }
        for (Item item : order.items) {
            if (item.name.toLowerCase(Locale.ROOT).contains(filter)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject toJson(Order order) throws JSONException {
        JSONArray items = new JSONArray();
        for (Item item : order.items) {
            JSONObject json = new JSONObject()
                    .put("itemname", item.name)
                    .put("unit", item.unit)
                    .put("description", item.description)
                    .put("itemimg", item.image)
                    .put("qty", item.qty)
                    .put("price", item.price)
                    .put("salerate", item.saleRate)
                    .put("disc", item.discountPercent)
                    .put("discamt", item.discountAmount())
                    .put("taxableamt", item.taxable())
                    .put("taxamt", item.tax())
                    .put("iscgst", item.cgst ? 1 : 0)
                    .put("totalamount", item.total());
            if (item.cgst) {
                json.put("cgstrate", item.taxRate / 2).put("sgstrate", item.taxRate / 2)
                        .put("cgst", item.halfTax()).put("sgst", item.halfTax())
                        .put("igstrate", 0).put("igst", 0);
            } else {
                json.put("igstrate", item.taxRate).put("igst", item.tax())
                        .put("cgstrate", 0).put("sgstrate", 0).put("cgst", 0).put("sgst", 0);
            }
            items.put(json);
        }
        String itemNames = order.items.isEmpty() ? "" : order.items.get(0).name;
        for (int i = 1; i < order.items.size(); i++) {
            itemNames += ", " + order.items.get(i).name;
        }
        return new JSONObject()
                .put("orderno", order.orderNo)
                .put("orderdate", order.date)
                .put("itemname", itemNames)
                .put("orderamt", order.amount())
                .put("QR", "ORDER:" + order.orderNo + ";CUSTOMER:" + order.customerId + ";AMOUNT:" + order.amount())
                .put("itemavailbale", order.items.isEmpty() ? 0 : 1)
                .put("ordtype", order.type)
                .put("confirmord", order.status)
                .put("itemdata", items);
    }

    static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
