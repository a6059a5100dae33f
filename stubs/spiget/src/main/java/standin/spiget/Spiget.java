// Stand-in for the Spiget web API (api.spiget.org), which this machine cannot reach: answers
// GET /v2/resources/<id>/versions/latest with {"name": "<version>"} for the resources it is given at start, 404 for others.
package standin.spiget;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Spiget {
    private static final Pattern LATEST = Pattern.compile("/v2/resources/(\\d+)/versions/latest");

    private Spiget() {}

    /** Serves the latest version of each resource id in versions on this machine's port (0: any free port). */
    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path but latest-version gets 404 here; the real Spiget API also answers other
        // routes, such as /v2/resources/<id>.
        server.createContext("/", exchange -> {
            Matcher m = LATEST.matcher(exchange.getRequestURI().getPath());
            String version = m.matches() ? versions.get(m.group(1)) : null;
            byte[] body = (version == null ? "{\"error\": \"not found\"}" : "{\"name\": \"" + version + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Arguments: PORT RESOURCE_ID=VERSION... */
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) versions.put(args[i].split("=")[0], args[i].split("=")[1]);
        HttpServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Spiget stand-in on http://localhost:" + server.getAddress().getPort() + " serving " + versions);
    }
}
