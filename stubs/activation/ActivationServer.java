// Stand-in for the activation (licence) server that WebB asks, which can't be had here. It runs
// on this machine, keeps the query of each request, and always refuses: its answer is "false".
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivationServer {
    private final HttpServer server;
    public final List<String> queries = new CopyOnWriteArrayList<>();

    public ActivationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/activation.aspx", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] answer = "false".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
