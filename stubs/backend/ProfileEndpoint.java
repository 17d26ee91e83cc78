package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * profile/: the session customer's profile. "listprofile" gives name, contact, email, birth date,
 * wallet balance, the sum of the customer's debits ("spendbal") and the picture's URL;
 * "updateprofile" (multipart) sets a non-empty "name" and stores an uploaded "profilepic", whose URL
 * under uploads/ this server then serves; "changepassword" sets "newpass" when "oldpass" is the
 * customer's password.
 */
public class ProfileEndpoint implements BackendServer.Endpoint {
    public final BackendServer backend;
    /** Path under the server's root ("uploads/...") to the stored picture's bytes. */
    public final Map<String, byte[]> pictures = new HashMap<>();
    public int uploads;

    public ProfileEndpoint(BackendServer backend) {
        this.backend = backend;
    }

    @Override
    public JSONObject handle(Store store, Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        Store.Customer customer = store.session(params);
        if (customer == null) {
            return Store.invalidSession();
        }
        switch (action) {
            case "listprofile":
                double spent = 0;
                for (Store.Transaction transaction : store.transactions) {
                    if (customer.id.equals(transaction.customerId) && transaction.type == 1) {
                        spent += transaction.amount;
                    }
                }
                return Store.answer(1, "Profile")
                        .put("name", customer.name)
                        .put("contact", customer.contact)
                        .put("email", customer.email == null ? "" : customer.email)
                        .put("dob", customer.dob)
                        .put("availabelbal", WalletEndpoint.money(customer.walletBalance))
                        .put("spendbal", WalletEndpoint.money(spent))
                        .put("bonusbal", WalletEndpoint.money(0))
                        // The store keeps no loyalty card: an empty card image hides it.
                        .put("cardno", "")
                        .put("month", "")
                        .put("cardimg", "")
                        .put("cardtxtcolor", "")
                        .put("profilepic", customer.profilePic);
            case "updateprofile":
                return update(customer, params);
            case "changepassword":
                if (!customer.password.equals(params.get("oldpass"))) {
                    return Store.answer(0, "Old password is incorrect");
                }
                String newPassword = params.get("newpass");
                if (newPassword == null || newPassword.isEmpty()) {
                    return Store.answer(0, "Please enter new password");
                }
                customer.password = newPassword;
                return Store.answer(1, "Password changed successfully");
            default:
                return Store.answer(0, "Unknown action " + action);
        }
    }

    JSONObject update(Store.Customer customer, Map<String, String> params) throws JSONException {
        String name = params.get("name");
        String picture = params.get("profilepic");
        boolean hasName = name != null && !name.trim().isEmpty();
        if (!hasName && picture == null) {
            return Store.answer(0, "Nothing to update");
        }
        if (hasName) {
            customer.name = name;
        }
        if (picture != null) {
            String path = "uploads/" + customer.id + "-" + (++uploads) + ".jpg";
            synchronized (pictures) {
                if (pictures.isEmpty()) {
                    serveUploads();
                }
                pictures.put(path, picture.getBytes(StandardCharsets.ISO_8859_1));
            }
            customer.profilePic = backend.url + path;
        }
        return Store.answer(1, "Profile updated successfully");
    }

    /** Serves the stored pictures at the server's uploads/ path. */
    void serveUploads() {
        backend.server.createContext("/uploads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes;
                synchronized (pictures) {
                    bytes = pictures.get(exchange.getRequestURI().getPath().substring(1));
                }
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }
}
