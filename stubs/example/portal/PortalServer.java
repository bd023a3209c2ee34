// Stand-in for the portal's server (app.portal.example), which can't be reached here: a small
// local HTTP server that serves the files of a folder on this machine (default stubs/portal).
// In the JSON and HTML files it serves, the portal's address http://app.portal.example is
// replaced by the server's own, so the thumbs and pages they name are fetched from it too.
package example.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class PortalServer {
    public static final String PORTAL_ADDRESS = "http://app.portal.example";

    private final Path root;
    private final HttpServer server;

    /** Serves root on 127.0.0.1; port 0 takes a free one. */
    public PortalServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of a path on this server, e.g. url("/lists/girls.json"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        byte[] body = Files.readAllBytes(file);
        String type = "application/octet-stream";
        if (name.endsWith(".json") || name.endsWith(".html")) {
            type = (name.endsWith(".json") ? "application/json" : "text/html") + "; charset=utf-8";
            body = new String(body, StandardCharsets.UTF_8).replace(PORTAL_ADDRESS, url(""))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
