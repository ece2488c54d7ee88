/*
 * Stand-in for the app's content server (JDK only). It serves the item list, the categories, the
 * play and favourite counters and placeholder images from the data files beside this folder
 * (items.tsv, categories.tsv, img/), and answers the connectivity probe. Counts change in memory.
 * stubs/hosts points the app's server names at it; it listens on 127.0.0.1 port 80.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    static final File DATA_DIR = new File("stubs/server");
    static final List<String> NUMERIC = Arrays.asList("b_no", "cate_no", "b_order", "play_num", "favor_num");
    static final int PAGE_SIZE = 10;

    private static ContentServer running;
    private HttpServer http;

    public final List<Map<String, String>> items;
    public final List<Map<String, String>> categories;

    private ContentServer() throws IOException {
        categories = readTsv("categories.tsv");
        items = readTsv("items.tsv");
        for (Map<String, String> item : items) {
            item.put("category", categoryName(item.get("cate_no")));
        }
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized ContentServer start() throws IOException {
        if (running != null) return running;
        final ContentServer server = new ContentServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        server.http = http;
        running = server;
        return server;
    }

    /** Stops the server, as when the network is down; start() then brings up a fresh one. */
    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running = null;
    }

    /** The item with this b_no, or null. */
    public Map<String, String> item(String bNo) {
        for (Map<String, String> item : items) {
            if (item.get("b_no").equals(bNo)) return item;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/generate_204")) {
            exchange.sendResponseHeaders(204, -1);
        } else if (path.equals("/bpps/get_black_contents")) {
            send(exchange, 200, "application/json; charset=utf-8", toJson(contents(query)));
        } else if (path.equals("/bpps/get_black_categories")) {
            send(exchange, 200, "application/json; charset=utf-8", toJson(categories));
        } else if (path.equals("/bpps/add_play_num")) {
            send(exchange, 200, "text/plain; charset=utf-8",
                    increment(query.get("b_no"), "play_num") ? "play update success!!" : "play update fail");
        } else if (path.equals("/bpps/add_favor_num")) {
            send(exchange, 200, "text/plain; charset=utf-8",
                    increment(query.get("b_no"), "favor_num") ? "update success" : "update fail");
        } else if (path.endsWith(".jpg") || path.endsWith(".png")) {
            String image = path.startsWith("/vi/") ? "video.png" : "photo.png";
            send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA_DIR, "img/" + image).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    public synchronized List<Map<String, String>> contents(Map<String, String> query) {
        final String orderBy = query.getOrDefault("orderby", "b_no");
        String categoryNo = query.get("category_no");
        boolean filter = categoryNo != null && categoryName(categoryNo) != null
                && !"Show All".equals(categoryName(categoryNo));
        List<Map<String, String>> selected = new ArrayList<>();
        for (Map<String, String> item : items) {
            if (!filter || item.get("cate_no").equals(categoryNo)) selected.add(item);
        }
        Comparator<Map<String, String>> order = NUMERIC.contains(orderBy)
                ? Comparator.comparingLong(item -> Long.parseLong(item.get(orderBy)))
                : Comparator.comparing(item -> item.getOrDefault(orderBy, ""));
        selected.sort(order.reversed());
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        return selected.subList(Math.min(start, selected.size()), Math.min(start + PAGE_SIZE, selected.size()));
    }

    private synchronized boolean increment(String bNo, String column) {
        Map<String, String> item = bNo == null ? null : item(bNo);
        if (item == null) return false;
        item.put(column, String.valueOf(Long.parseLong(item.get(column)) + 1));
        return true;
    }

    private String categoryName(String no) {
        for (Map<String, String> category : categories) {
            if (category.get("no").equals(no)) return category.get("category");
        }
        return null;
    }

    private static List<Map<String, String>> readTsv(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(DATA_DIR, name).toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], cells[i]);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String toJson(List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (json.length() > 1) json.append(',');
            json.append('{');
            boolean first = true;
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (!first) json.append(',');
                first = false;
                json.append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
