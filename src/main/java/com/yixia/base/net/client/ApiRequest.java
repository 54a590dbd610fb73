package com.yixia.base.net.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.base.BaseApp;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.net.params.CommonParams;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.response.ResponseUtils;
import com.yixia.base.net.status.NetworkStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The Call made by a service method: an HTTP request (HttpURLConnection) sent on a background
 * thread, whose response is read as {"status": int, "msg": string, "result": ...}. Status 200
 * parses "result" with Gson into the method's type (a String call gets the whole response text);
 * any other status fails with ApiException(status, msg). With no network it fails with
 * NetWorkInvalidException before anything is sent. The callback runs on the main thread.
 * <p>
 * The parameters of CommonParams go in the query of every request.
 */
public class ApiRequest<T> implements Call<T> {

    private static final int TIMEOUT = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "api-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Gson GSON = new Gson();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final boolean post;
    private final Map<String, String> params;
    private final Object body;
    private final boolean encoded;
    private final Type resultType;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Builder builder = new Builder();

    private volatile ResultCallback<T> callback;
    private volatile HttpURLConnection connection;
    private volatile boolean canceled;
    private volatile boolean finished;

    /**
     * @param url        the address without query
     * @param post       POST with the params as a form body, otherwise GET with them in the query
     * @param params     the request parameters
     * @param body       the request body (a Map is written as a form), or null
     * @param encoded    the body's values are already encoded
     * @param resultType the type "result" is parsed into
     */
    public ApiRequest(String url, boolean post, Map<String, String> params, Object body, boolean encoded, Type resultType) {
        this.url = url;
        this.post = post;
        this.params = params;
        this.body = body;
        this.encoded = encoded;
        this.resultType = resultType;
    }

    /**
     * Sets what the request carries besides its parameters, before it is enqueued.
     */
    public Builder builder() {
        return builder;
    }

    public class Builder {

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    @Override
    public void enqueue(final ResultCallback<T> callback) {
        this.callback = callback;
        if (canceled) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = execute();
                } catch (Throwable t) {
                    error = t;
                }
                deliver(callback, result, error);
            }
        });
    }

    @Override
    public void cancel() {
        if (canceled || finished) {
            return;
        }
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        final ResultCallback<T> cb = callback;
        if (cb != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onCancel();
                }
            });
        }
    }

    @Override
    public void release() {
        callback = null;
    }

    private void deliver(final ResultCallback<T> cb, final Object result, final Throwable error) {
        mainHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                finished = true;
                if (error == null) {
                    try {
                        cb.onComplete((T) result);
                    } catch (Exception e) {
                        cb.onFailed(e);
                    }
                } else {
                    cb.onFailed(error);
                }
                cb.onEnd();
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Sends the request and returns the parsed result. Runs on the background thread.
     */
    private Object execute() throws Exception {
        if (BaseApp.getAppContext() != null && !NetworkStatus.isConnected(BaseApp.getAppContext())) {
            throw new NetWorkInvalidException();
        }
        CommonParams commonParams = new CommonParams();
        commonParams.build();
        Map<String, String> query = new LinkedHashMap<String, String>(commonParams.getParams());
        String content = null;
        if (body != null) {
            query.putAll(params);
            content = body instanceof Map ? form((Map<?, ?>) body, !encoded) : String.valueOf(body);
        } else if (post) {
            content = form(params, true);
        } else {
            query.putAll(params);
        }
        String address = url;
        if (!query.isEmpty()) {
            address += (url.contains("?") ? "&" : "?") + form(query, true);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post || content != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write((content != null ? content : "").getBytes("UTF-8"));
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in != null ? read(in) : "";
            return parse(code, conn.getResponseMessage(), text);
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    /**
     * A response with "status" is an envelope: 200 gives its "result", other values ApiException.
     * A String call gets the whole text. A response without "status" is the result itself; an HTTP
     * error without an envelope fails with ApiException(HTTP code, HTTP message).
     */
    private Object parse(int code, String httpMessage, String text) throws Exception {
        JsonObject envelope = null;
        JsonElement root = null;
        try {
            root = JsonParser.parseString(text);
            if (root.isJsonObject() && root.getAsJsonObject().has("status")) {
                envelope = root.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            if (resultType != String.class || code >= 400) {
                throw code >= 400 ? new ApiException(code, httpMessage) : e;
            }
        }
        if (envelope != null) {
            int status = envelope.get("status").getAsInt();
            if (status != ResponseUtils.STATUS_SUCCESS) {
                JsonElement msg = envelope.get("msg");
                throw new ApiException(status, msg != null && !msg.isJsonNull() ? msg.getAsString() : "");
            }
        } else if (code >= 400) {
            throw new ApiException(code, httpMessage);
        }
        if (resultType == String.class) {
            return text;
        }
        JsonElement result = envelope != null ? envelope.get("result") : root;
        if (result == null || result.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(result, resultType);
    }

    private static String form(Map<?, ?> values, boolean encode) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            builder.append(encode ? URLEncoder.encode(key, "UTF-8") : key).append('=')
                    .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
