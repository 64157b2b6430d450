// Stand-in for the shop's checkout server, which can't be had here (JDK only). POST
// /checkout/getpaymentaddress answers with the addresses that stubs/customers.tsv holds for the form
// field customer_id. Start: java stubs/CheckoutServer.java [port]  (8080 by default; 0: a free one).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CheckoutServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/checkout/getpaymentaddress", CheckoutServer::paymentAddress);
        server.start();
        System.out.println("CheckoutServer listening on http://localhost:" + server.getAddress().getPort() + "/");
    }

    static void paymentAddress(HttpExchange exchange) throws IOException {
        Matcher field = Pattern.compile("(?:^|&)customer_id=([^&]*)").matcher(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String id = field.find() ? URLDecoder.decode(field.group(1), UTF_8) : "";
        String addresses = Files.readAllLines(Path.of("stubs", "customers.tsv"), UTF_8).stream()
                .filter(line -> line.startsWith(id + "\t")).map(line -> line.substring(id.length() + 2)).findFirst().orElse(null);
        String reply = id.isEmpty() ? "{\"success\":false,\"message\":\"customer_id is missing\"}"
                : addresses == null ? "{\"success\":false,\"message\":\"No customer has this id\"}"
                : "{\"success\":true,\"message\":\"Addresses found\"," + addresses;
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
