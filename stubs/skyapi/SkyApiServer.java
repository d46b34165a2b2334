// Stand-in for the Sky API server (more-apps list and update notice) that the app talks to.
package skyapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sky API server the app asks for its "more apps" list and its update notice
 * (ApiList.SkyApiInterface). Listens on 127.0.0.1 on a free port and answers the two requests with
 * the contents of the data files it is given, read again on every request, so a file can be
 * rewritten between two answers:
 * GET  sky_database_app.php?request=PACKAGE   answers the apps file (JSON {"result":[...]})
 * POST update_android_apps.php (form request=PACKAGE)   answers the update file (JSON object)
 * A request without the "request" parameter, or with another method, gets 400 / 405.
 * The app is pointed at it with the system property "sky.api.url" set to baseUrl().
 */
public class SkyApiServer {

    public static final String PATH = "/Developer/More_Database_App/";

    private final HttpServer server;
    private final File appsFile;
    private final File updateFile;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public SkyApiServer(File appsFile, File updateFile) throws IOException {
        this(appsFile, updateFile, 0);
    }

    public SkyApiServer(File appsFile, File updateFile, int port) throws IOException {
        this.appsFile = appsFile;
        this.updateFile = updateFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "sky_database_app.php", exchange -> answer(exchange, "GET",
                exchange.getRequestURI().getRawQuery(), this.appsFile));
        server.createContext(PATH + "update_android_apps.php", exchange -> answer(exchange, "POST",
                new String(readAll(exchange.getRequestBody()), "UTF-8"), this.updateFile));
    }

    public SkyApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL for the app, ending in "/" as Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Requests answered so far, each as "METHOD file request=VALUE". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange, String method, String form, File file) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(PATH.length());
            if (!method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, "method not allowed".getBytes("UTF-8"));
                return;
            }
            String request = param(form, "request");
            if (request == null || request.isEmpty()) {
                send(exchange, 400, "missing request".getBytes("UTF-8"));
                return;
            }
            requests.add(method + " " + name + " request=" + request);
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private static String param(String form, String key) throws IOException {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs on its own: java skyapi.SkyApiServer APPS.json UPDATE.json [PORT] */
    public static void main(String[] args) throws IOException {
        SkyApiServer s = new SkyApiServer(new File(args[0]), new File(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 0).start();
        System.out.println(s.baseUrl());
    }
}
