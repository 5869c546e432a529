package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the firmware update server: an HTTP server on 127.0.0.1 that serves the update
 * file (/ota/moment2.xml, the format DensityUtil.parseUpgradeFile reads) naming its latest
 * version and where the firmware is, and that firmware (/ota/moment2.bin).
 */
public class UpdateServer {
    public String latestVersion;
    public byte[] firmware;
    private final HttpServer server;

    public UpdateServer(String latestVersion, byte[] firmware) throws IOException {
        this.latestVersion = latestVersion;
        this.firmware = firmware;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ota/moment2.xml", exchange -> send(exchange, ("<upgrade><version>" + this.latestVersion
                + "</version><url>" + url("/ota/moment2.bin") + "</url></upgrade>").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/ota/moment2.bin", exchange -> send(exchange, this.firmware));
        server.start();
    }

    /** The address of the update file, for the app's update-address setting. */
    public String updateFileUrl() {
        return url("/ota/moment2.xml");
    }

    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
