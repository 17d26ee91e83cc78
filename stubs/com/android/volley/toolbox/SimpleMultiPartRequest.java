package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the multipart request of the Volley fork the app bundled (its SimpleMultiPartRequest,
 * not in the Volley served by the registry): text parts and file parts sent as one
 * multipart/form-data body through the app's queue; the answer is delivered as a String.
 */
public class SimpleMultiPartRequest extends Request<String> {
    public final String boundary = "----volley" + System.currentTimeMillis();
    public final Response.Listener<String> listener;
    /** Name to {content type, value}. */
    public final Map<String, String[]> multipartParams = new LinkedHashMap<>();
    /** Name to the path of the file to send. */
    public final Map<String, String> fileUploads = new LinkedHashMap<>();
    /**
     * The fork streamed the body with its length known in advance; the registry's HurlStack sends
     * the whole body built by getBody with its length, which comes to the same.
     */
    public boolean fixedStreamingMode;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public SimpleMultiPartRequest addMultipartParam(String name, String contentType, String value) {
        multipartParams.put(name, new String[]{contentType, value});
        return this;
    }

    public SimpleMultiPartRequest addFile(String name, String filePath) {
        fileUploads.put(name, filePath);
        return this;
    }

    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        this.fixedStreamingMode = fixedStreamingMode;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String[]> param : multipartParams.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\nContent-Type: " + param.getValue()[0] + "; charset=utf-8\r\n\r\n"
                        + param.getValue()[1] + "\r\n");
            }
            for (Map.Entry<String, String> upload : fileUploads.entrySet()) {
                File file = new File(upload.getValue());
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + upload.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(Files.readAllBytes(file.toPath()));
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot build the multipart body", e);
        }
        return out.toByteArray();
    }

    static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
