/*
 * Posts a parameter map as a URL-encoded form body and passes the raw response text to a
 * RequestFinishListener. Each executeRequest call starts a new thread, runs sendRequest there, and
 * then posts the result to the main looper, so the listener can work with views. Each request
 * object holds its own url, method, params and listener, and nothing is shared between requests.
 */
package com.telvavan.oathu;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the parameters as a form on a background thread and hands the response body (the error
 * body for an HTTP error, null when there is no answer) to the listener on the main thread.
 */
public class HttpRequest {

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final RequestFinishListener listener;

    public HttpRequest(String url, String method, Map<String, String> params, RequestFinishListener listener) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.listener = listener;
    }

    public void executeRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking network I/O stays off the main thread; the result may be null.
                final String response = sendRequest();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the response is then dropped.
                        if (listener != null) {
                            listener.onFinishRequest(response);
                        }
                    }
                });
            }
        }).start();
    }

    private String sendRequest() {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are encoded as UTF-8 and joined as key=value pairs with '&', e.g.
            // {a: "x y"} gives a=x+y; a null value is sent as an empty string.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            // The body is encoded to bytes first, so its exact length is known for fixed-length
            // streaming.
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends the body with a known Content-Length instead of buffering it
            // inside the connection.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int status = connection.getResponseCode();
            // Status 400 and above reads the error stream, so a server's error body still reaches
            // the listener.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can return null when the response has no body.
            if (in == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so every line, including the last, gets '\n'
                // appended.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        } catch (IOException | RuntimeException e) {
            Log.e("HttpRequest", "Request to " + url + " failed", e);
            return null;
        } finally {
            // The connection is released on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
