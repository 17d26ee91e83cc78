package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * wallet/: the wallet of the session's customer.
 * "walletbalance" gives the balance and whether the customer has sub-users ("containchild").
 * "transactionlog" lists the customer's transactions, or a sub-user's ("personuid"), newest first,
 * optionally within "date" = "dd/MM/yyyy, dd/MM/yyyy" (a range with none in it gives an empty
 * result; with no range and none at all the answer is status 0).
 * "createtransaction" opens a transfer of "amount" from the customer and gives its QR number
 * ("transqrnum"), valid for {@link #transferMillis}. "checktransaction" with that number: from
 * another customer (the scan) it moves the amount to the scanner, writing both histories and a
 * transaction notification for each; with "chksuccess" = 1 from the sender it tells whether the
 * transfer is done or expired. "qrgenerate" issues a new My QR number and the timer (ms) after
 * which it expires.
 */
public class WalletEndpoint implements BackendServer.Endpoint {
    /** Day and time as Store.Transaction.date and Store.Notification.date hold them. */
    public static final String DATE_FORMAT = "dd/MM/yyyy hh:mm a";
    static final Random RANDOM = new Random();

    /** A transfer waiting for its QR number to be scanned. */
    public static class Transfer {
        public String qrNumber, senderId, receiverId, descr;
        public double amount;
        public long expiresAt;
    }

    public long transferMillis = 120000;
    public int qrTimerMillis = 60000;
    public final Map<String, Transfer> transfers = new HashMap<>();

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        Store.Customer customer = store.session(params);
        if (customer == null) {
            // The wallet screen reads containchild before the status.
            return Store.invalidSession().put("containchild", 0);
        }
        switch (action) {
            case "walletbalance":
                return Store.answer(1, "Wallet balance")
                        .put("walletbalance", money(customer.walletBalance))
                        .put("containchild", hasChild(store, customer) ? 1 : 0);
            case "transactionlog":
                return transactionLog(store, customer, params);
            case "createtransaction":
                return createTransfer(customer, params);
            case "checktransaction":
                Transfer transfer = transfers.get(String.valueOf(params.get("transqrnum")));
                if ("1".equals(params.get("chksuccess"))) {
                    return transferState(store, customer, transfer);
                }
                return receive(store, customer, transfer);
            case "qrgenerate":
                return Store.answer(1, "QR code generated").put("result", new JSONObject()
                        .put("qrnum", newNumber()).put("timer", qrTimerMillis).toString());
            default:
                return Store.answer(0, "Unknown action " + action);
        }
    }

    static boolean hasChild(Store store, Store.Customer customer) {
        for (Store.Customer each : store.customers) {
            if (customer.id.equals(each.parentId)) {
                return true;
            }
        }
        return false;
    }

    JSONObject transactionLog(Store store, Store.Customer customer, Map<String, String> params) throws JSONException {
        String personId = params.get("personuid");
        Store.Customer person = customer;
        if (personId != null && !personId.isEmpty() && !personId.equals(customer.id)) {
            person = store.find(personId);
            if (person == null || !customer.id.equals(person.parentId)) {
                return Store.answer(0, "Invalid user");
            }
        }
        Date from = null, to = null;
        String range = params.get("date");
        if (range != null && !range.trim().isEmpty()) {
            String[] days = range.split(",");
            from = day(days[0]);
            to = days.length == 2 ? day(days[1]) : null;
            if (from == null || to == null) {
                return Store.answer(0, "Please select a valid date range");
            }
        }
        JSONArray result = new JSONArray();
        for (int i = store.transactions.size() - 1; i >= 0; i--) {
            Store.Transaction transaction = store.transactions.get(i);
            if (!person.id.equals(transaction.customerId)) {
                continue;
            }
            if (from != null) {
                Date day = day(transaction.date.length() >= 10 ? transaction.date.substring(0, 10) : transaction.date);
                if (day == null || day.before(from) || day.after(to)) {
                    continue;
                }
            }
            Store.Customer other = store.find(String.valueOf(transaction.otherCustomerId));
            result.put(new JSONObject()
                    .put("id", transaction.id)
                    .put("ttypeflg", transaction.type)
                    .put("tdate", transaction.date)
                    .put("amount", money(transaction.amount))
                    .put("descr", transaction.descr)
                    .put("personname", other == null ? "" : other.name)
                    .put("imgurl", other == null ? "" : other.profilePic));
        }
        if (result.length() == 0 && from == null) {
            return Store.answer(0, "No Transaction Found");
        }
        return Store.answer(1, "Transaction list").put("result", result);
    }

    JSONObject createTransfer(Store.Customer customer, Map<String, String> params) throws JSONException {
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(params.get("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return Store.answer(0, "Enter valid amount");
        }
        if (amount > customer.walletBalance) {
            return Store.answer(0, "Insufficient wallet balance");
        }
        Transfer transfer = new Transfer();
        transfer.qrNumber = newNumber();
        transfer.senderId = customer.id;
        transfer.amount = amount;
        transfer.descr = params.get("descr") == null ? "" : params.get("descr");
        transfer.expiresAt = System.currentTimeMillis() + transferMillis;
        transfers.put(transfer.qrNumber, transfer);
        return Store.answer(1, "Transaction created").put("transqrnum", transfer.qrNumber);
    }

    /** The sender's poll. */
    JSONObject transferState(Store store, Store.Customer customer, Transfer transfer) throws JSONException {
        if (transfer == null || !transfer.senderId.equals(customer.id)) {
            return Store.answer(0, "Invalid transaction");
        }
        boolean success = transfer.receiverId != null;
        boolean expired = !success && System.currentTimeMillis() > transfer.expiresAt;
        Store.Customer receiver = success ? store.find(transfer.receiverId) : null;
        String message = success ? "\u20B9 " + money(transfer.amount) + " sent to " + receiver.name
                : expired ? "QR code expired" : "Waiting for scanning";
        return Store.answer(1, message)
                .put("transqrnum", transfer.qrNumber)
                .put("issuccess", success ? 1 : 0)
                .put("isexpired", expired ? 1 : 0)
                .put("respimg", receiver == null ? "" : receiver.profilePic)
                .put("sendimg", customer.profilePic);
    }

    /** The scan of a transfer's QR number by the receiver. */
    JSONObject receive(Store store, Store.Customer receiver, Transfer transfer) throws JSONException {
        if (transfer == null) {
            return Store.answer(0, "Invalid QR code");
        }
        if (transfer.senderId.equals(receiver.id)) {
            return Store.answer(0, "You cannot receive your own money");
        }
        if (transfer.receiverId != null) {
            return Store.answer(0, "This QR code is already used");
        }
        if (System.currentTimeMillis() > transfer.expiresAt) {
            return Store.answer(0, "QR code expired");
        }
        Store.Customer sender = store.find(transfer.senderId);
        if (transfer.amount > sender.walletBalance) {
            return Store.answer(0, "Insufficient balance with " + sender.name);
        }
        transfer.receiverId = receiver.id;
        move(store, sender, receiver, transfer.amount, transfer.descr);
        return Store.answer(1, "\u20B9 " + money(transfer.amount) + " received from " + sender.name);
    }

    /** Moves the amount, writes both customers' histories and a transaction notification for each. */
    public static void move(Store store, Store.Customer sender, Store.Customer receiver, double amount, String descr) {
        String now = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
        sender.walletBalance -= amount;
        receiver.walletBalance += amount;
        notify(store, record(store, sender, receiver, 1, amount, descr, now), "Money sent",
                "\u20B9 " + money(amount) + " sent to " + receiver.name);
        notify(store, record(store, receiver, sender, 2, amount, descr, now), "Money received",
                "\u20B9 " + money(amount) + " received from " + sender.name);
    }

    static Store.Transaction record(Store store, Store.Customer customer, Store.Customer other, int type, double amount, String descr, String date) {
        Store.Transaction transaction = new Store.Transaction();
        transaction.id = String.valueOf(store.nextId++);
        transaction.customerId = customer.id;
        transaction.otherCustomerId = other.id;
        transaction.type = type;
        transaction.amount = amount;
        transaction.descr = descr;
        transaction.date = date;
        store.transactions.add(transaction);
        return transaction;
    }

    /** A transaction notification for the customer of the transaction it tells of. */
    static void notify(Store store, Store.Transaction transaction, String title, String message) {
        Store.Notification notification = new Store.Notification();
        notification.customerId = transaction.customerId;
        notification.title = title;
        notification.message = message;
        notification.date = transaction.date;
        notification.transaction = true;
        notification.transactionId = transaction.id;
        store.notifications.add(notification);
    }

    /** A QR number no transfer holds. */
    String newNumber() {
        String number;
        do {
            number = String.format("%010d", RANDOM.nextInt(Integer.MAX_VALUE));
        } while (transfers.containsKey(number));
        return number;
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** A "dd/MM/yyyy" day, or null. */
    static Date day(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
