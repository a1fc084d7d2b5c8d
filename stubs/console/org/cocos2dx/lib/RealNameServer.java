/*
 * Stand-in for the real-name data service that PlatformHandler.authName2 posts to, an outside
 * server that can't be had here. It listens on 127.0.0.1 and answers each POST of key, name and
 * idcard with a JSON object holding the name and the ID number it read, and whether they are
 * valid: a name that is not empty, and an ID number of 18 characters whose last is the GB 11643
 * check character of the first 17 digits.
 */
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameServer {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CHARACTERS = "10X98765432";

    /** Starts the service on a free port of 127.0.0.1 and points the authname.url setting at it. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", RealNameServer::answer);
        server.start();
        System.setProperty("authname.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            body.write(b);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String name = params.containsKey("name") ? params.get("name") : "";
        String idcard = params.containsKey("idcard") ? params.get("idcard") : "";
        byte[] answer;
        try {
            answer = new JSONObject().put("name", name).put("idcard", idcard)
                    .put("valid", !name.isEmpty() && isValidIdNumber(idcard)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static boolean isValidIdNumber(String idcard) {
        if (idcard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char digit = idcard.charAt(i);
            if (digit < '0' || digit > '9') {
                return false;
            }
            sum += (digit - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CHARACTERS.charAt(sum % 11);
    }
}
