package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the orbital-elements service (test class path only): a small HTTP server on this
 * machine's loopback interface. GET gp.php?CATNR=n answers with satellite n's two-line element set
 * from tle.txt beside this file, or with "No GP data found" for a number it does not hold.
 */
public final class OrbitalElementsService implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> elementSets = new HashMap<>();

    public OrbitalElementsService() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/stubs/tle.txt"), StandardCharsets.UTF_8);
        lines.removeIf(line -> line.startsWith("#"));
        for (int i = 0; i + 2 < lines.size(); i += 3) {
            String catalogNumber = lines.get(i + 1).substring(2, 7).trim();
            elementSets.put(catalogNumber, lines.get(i) + "\r\n" + lines.get(i + 1) + "\r\n" + lines.get(i + 2) + "\r\n");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/NORAD/elements/gp.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only a bare CATNR=n query matches here; an added parameter such as FORMAT makes it
            // miss, though CelesTrak's gp.php accepts it.
            String number = query != null && query.startsWith("CATNR=") ? query.substring(6) : "";
            byte[] body = elementSets.getOrDefault(number, "No GP data found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The service's address, to put in SatelliteRequest.serviceAddress. */
    public String address() {
        return "http://localhost:" + server.getAddress().getPort() + "/NORAD/elements/gp.php";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
