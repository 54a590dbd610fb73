package com.yixia.testutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yixia.stubserver.ApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads the API server replacement's test-only paths (_stub/...): what the app has sent it.
 */
public final class StubReads {

    private StubReads() {
    }

    /** The "result" of GET _stub/NAME. */
    public static JsonElement read(ApiServer server, String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getPort() + "/_stub/" + name).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            return JsonParser.parseString(body).getAsJsonObject().get("result");
        } finally {
            connection.disconnect();
        }
    }
}
