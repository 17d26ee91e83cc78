package com.payu.socketverification.core;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for PayU's network task: sends the form body to the bean's URL off the main thread and
 * hands the answer's body (an error answer's too; empty when the server could not be reached) to
 * the listener on the main thread, with the task's tag.
 */
public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {
    private final PayuNetworkAsyncTaskInterface listener;
    private final String tag;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(data[0].getUrl()).openConnection();
            connection.setRequestMethod(data[0].getHttpMethod());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (data[0].getPostData() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data[0].getPostData().getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onPayuNetworkAsyncTaskResponse(response, tag);
    }
}
