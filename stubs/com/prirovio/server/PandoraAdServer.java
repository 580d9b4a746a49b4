// Stand-in for the Pandora ad server (not served by any registry): a plain HTTP server on 127.0.0.1, port chosen at
// start, answering each GET with the file of its folder that the longest leading part of the path names (404 when
// none). "$SERVER" in a served text file becomes this server's http address. It keeps the paths it was asked for.
package com.prirovio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class PandoraAdServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File folder;
    private final HttpServer server;

    public PandoraAdServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** host:port, what AppState.serverAddress takes */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** the requests whose path contains the given text */
    public List<String> requested(String part) {
        List<String> found = new ArrayList<String>();
        synchronized (requests) {
            for (String r : requests) if (r.contains(part)) found.add(r);
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        requests.add(URLDecoder.decode(path, "UTF-8"));
        String[] parts = path.substring(1).split("/");
        byte[] body = null;
        for (int n = parts.length; n > 0 && body == null; n--) {
            File file = new File(folder, URLDecoder.decode(String.join("/", java.util.Arrays.copyOf(parts, n)), "UTF-8"));
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
        }
        int status = body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK;
        if (body == null) body = "Not Found".getBytes(StandardCharsets.UTF_8);
        else if (!new String(body, StandardCharsets.ISO_8859_1).contains("\0"))
            body = new String(body, StandardCharsets.UTF_8).replace("$SERVER", "http://" + address()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
