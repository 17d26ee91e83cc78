package app.util;

/**
 * Receives the body of a successful response sent through ApiClient.
 */
public interface ResponseListener {
    void onResponse(String response);
}
