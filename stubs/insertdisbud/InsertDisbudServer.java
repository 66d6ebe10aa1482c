// Stand-in for the survey server's insertdisbud.php, which this project can't have. Written from
// the app's side of the exchange (Api's form fields, Value's JSON), on the plain JDK.
// Run: java stubs/insertdisbud/InsertDisbudServer.java PORT FILE
// It listens on 127.0.0.1:PORT, keeps each row it accepts as a line appended to FILE and
// printed, and answers {"value":"1","message":...}; a row that lacks a field or whose q values
// aren't whole numbers is not kept and gets {"value":"0","message":...} saying why.
package insertdisbud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class InsertDisbudServer {

    static final String[] FIELDS = {"hari", "tanggal", "q1", "q2", "q3", "q4", "q5", "q6", "q7",
            "q8", "q9", "q10", "q11", "q12", "q13", "q14"};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, final String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!exchange.getRequestMethod().equals("POST")
                        || !exchange.getRequestURI().getPath().endsWith("/insertdisbud.php")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                reply(exchange, insert(form, file));
            }
        });
        server.start();
        return server;
    }

    static synchronized String insert(Map<String, String> form, String file) throws IOException {
        StringBuilder row = new StringBuilder();
        for (String name : FIELDS) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                return "{\"value\":\"0\",\"message\":\"" + name + " kosong\"}";
            }
            if (name.startsWith("q") && !value.matches("-?\\d+")) {
                return "{\"value\":\"0\",\"message\":\"" + name + " bukan angka\"}";
            }
            row.append(row.length() == 0 ? "" : ",").append(value);
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(row + "\n");
        }
        System.out.println(row);
        return "{\"value\":\"1\",\"message\":\"Data tersimpan\"}";
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
