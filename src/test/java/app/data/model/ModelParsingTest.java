/*
 * Checks with Gson that InvoiceItem, Transaction and AppMenuPage read their fields from lower-case
 * JSON names. It also checks how Transaction and AppMenuPage compare in a set and under equals.
 */
package app.data.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ModelParsingTest {
    @Test
    public void modelsReadTheJsonNamesOfTheirAnnotations() {
        Gson gson = new Gson();
        InvoiceItem item = gson.fromJson("{\"itemname\":\"Diesel\",\"salerate\":90.5,\"taxamt\":16.3,\"iscgst\":1,"
                + "\"cgstrate\":9,\"totalamount\":106.8}", InvoiceItem.class);
        assertEquals("Diesel", item.getItemName());
        assertEquals(90.5, item.saleRate, 0);
        assertEquals(16.3, item.taxAmt, 0);
        // iscgst arrives as the JSON number 1 and is read as 1.0.
        assertEquals(1.0, item.isCgst, 0);
        assertEquals(9.0, item.cgstRate, 0);
        assertEquals(106.8, item.getTotalAmount(), 0);

        Transaction transaction = gson.fromJson("{\"id\":\"7\",\"ttypeflg\":2,\"tdate\":\"2024-01-02\",\"personname\":\"Suresh\"}", Transaction.class);
        assertEquals(Integer.valueOf(2), transaction.ttypeFlag);
        assertEquals("Suresh", transaction.personName);
        Set<Transaction> set = new HashSet<>();
        set.add(transaction);
        // Three transactions that differ in id or in type flag must stay three separate set
        // entries.
        set.add(gson.fromJson("{\"ttypeflg\":1}", Transaction.class));
        set.add(gson.fromJson("{\"id\":\"T8\"}", Transaction.class));
        assertEquals(3, set.size());

        AppMenuPage page = gson.fromJson("{\"appmenuname\":\"Wallet\",\"pagename\":\"My Wallet\",\"viewright\":1}", AppMenuPage.class);
        assertEquals("My Wallet", page.pageName);
        // The two pages share only appmenuname, yet they are equal, so pagename and viewright do
        // not affect equality here.
        assertEquals(page, gson.fromJson("{\"appmenuname\":\"Wallet\"}", AppMenuPage.class));
    }
}
