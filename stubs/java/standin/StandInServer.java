// Stand-in for the app's back-end: a small JSON-over-HTTP server on 127.0.0.1 that answers the
// app's consumer and pro calls from in-memory state (see stubs/java/standin/*Api.java).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** The app's endpointUrl, as its environment config names it (src/main/assets/config/). */
    public static final String BASE_URL = configuredEndpoint();
    public static final int PORT = URI.create(BASE_URL).getPort();
    /** HCTime's time_utc: ISO-8601 in UTC, e.g. 2026-12-17T14:00:00Z. */
    static final DateTimeFormatter TIME_UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final Gson GSON = new Gson();

    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static volatile PaymentProcessor paymentProcessor = PaymentProcessor.DECLINE_ALL;

    private StandInServer() {
    }

    private static String configuredEndpoint() {
        try {
            Path dir = Paths.get("src/main/assets/config");
            String environment = read(dir.resolve("environment.json")).get("environment").getAsString();
            return read(dir.resolve(environment + ".json")).get("endpointUrl").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException("The app's environment config cannot be read", e);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in back-end listening on " + BASE_URL);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Store.load();
        AccountApi.register();
        CatalogApi.register();
        RequestApi.register();
        MessageApi.register();
        ProApi.register();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Stand-in back-end cannot listen on " + BASE_URL, e);
        }
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Plugs in the payment taken at sign-off; null restores the default that declines all. */
    public static void setPaymentProcessor(PaymentProcessor processor) {
        paymentProcessor = processor == null ? PaymentProcessor.DECLINE_ALL : processor;
    }

    static PaymentProcessor paymentProcessor() {
        return paymentProcessor;
    }

    interface Handler {
        Object handle(Req r, Matcher m);
    }

    /** method: GET, POST or ANY; path: a regular expression matched against the whole path. */
    static void route(String method, String path, Handler handler) {
        ROUTES.add(new Object[]{method, Pattern.compile(path), handler});
    }

    /** An error answer: a non-200 status with {"errors":[message]}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path, query, Authorization token and JSON body. */
    static final class Req {
        String method, path, token;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        JsonElement get(String key) {
            JsonElement e = body.get(key);
            if ((e == null || e.isJsonNull()) && query.containsKey(key)) {
                e = new JsonPrimitive(query.get(key));
            }
            return e == null || e.isJsonNull() ? null : e;
        }

        String str(String key) {
            JsonElement e = get(key);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString().trim();
        }

        String required(String key, String label) {
            String value = str(key);
            if (Store.blank(value)) {
                throw new Fail(422, label + " is required.");
            }
            return value;
        }

        Double num(String key) {
            try {
                String value = str(key);
                return value == null ? null : Double.valueOf(value);
            } catch (NumberFormatException e) {
                throw new Fail(422, key + " must be a number.");
            }
        }

        Integer integer(String key) {
            Double value = num(key);
            return value == null ? null : value.intValue();
        }

        /** The first element of an array value (e.g. "jobs": [101]), or the value itself. */
        Integer first(String key) {
            JsonElement e = get(key);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray().size() == 0 ? null : toInt(e.getAsJsonArray().get(0));
            }
            return integer(key);
        }
    }

    static Integer toInt(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : (int) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value != null) {
                o.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
            }
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** HCTime as the app reads it: {"time_utc": ..., "time_zone": IANA id}. */
    static JsonObject hc(Instant time, String zone) {
        return obj("time_utc", TIME_UTC.format(time), "time_zone", zone);
    }

    /** Reads a time_utc string: ISO-8601 (with or without zone), "yyyy-MM-dd HH:mm:ss" UTC or epoch. */
    static Instant parseTime(String s) {
        if (Store.blank(s)) {
            throw new Fail(422, "A time is required.");
        }
        String t = s.trim().replace(" UTC", "Z").replace(' ', 'T');
        try {
            return java.time.OffsetDateTime.parse(t).toInstant();
        } catch (RuntimeException ignored) {
        }
        try {
            return LocalDateTime.parse(t.endsWith("Z") ? t.substring(0, t.length() - 1) : t).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException ignored) {
        }
        try {
            long n = Long.parseLong(t);
            return n > 100_000_000_000L ? Instant.ofEpochMilli(n) : Instant.ofEpochSecond(n);
        } catch (RuntimeException e) {
            throw new Fail(422, "Unreadable time: " + s);
        }
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        Object result;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth != null && auth.startsWith("Token token=") ? auth.substring("Token token=".length()) : null;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    r.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) {
                in.write(buffer, 0, n);
            }
            String text = new String(in.toByteArray(), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) {
                try {
                    r.body = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(400, "The request body is not a JSON object.");
                }
            }
            result = dispatch(r);
        } catch (Fail f) {
            status = f.status;
            result = obj("errors", new String[]{f.getMessage()});
        } catch (IOException | RuntimeException e) {
            status = 500;
            result = obj("errors", new String[]{"The server failed: " + e});
        }
        try {
            byte[] bytes;
            String type = "application/json; charset=utf-8";
            if (result instanceof byte[]) {
                bytes = (byte[]) result;
                type = "image/png";
            } else if (result instanceof String) {
                bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                bytes = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static Object dispatch(Req r) {
        boolean pathKnown = false;
        for (Object[] route : ROUTES) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (m.matches()) {
                pathKnown = true;
                if (route[0].equals("ANY") || route[0].equals(r.method)) {
                    synchronized (Store.class) {
                        return ((Handler) route[2]).handle(r, m);
                    }
                }
            }
        }
        throw pathKnown ? new Fail(405, r.method + " is not allowed on " + r.path + ".")
                : new Fail(404, "There is no " + r.path + " on this server.");
    }

    /**
     * The back-end's pictures (avatars, banners, icons) are art that this project can't have: each is a plain
     * placeholder, one solid light colour that follows its name's kind (banner, popular, company, pro, user),
     * a banner wide (a strip across the screen), the others square.
     */
    static byte[] png(String path) {
        String kind = path.substring(path.lastIndexOf('/') + 1).split("[_.]")[0];
        BufferedImage image = new BufferedImage(kind.equals("banner") ? 32 : 8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(Color.getHSBColor((kind.hashCode() & 0xff) / 256f, 0.3f, 0.95f));
        canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
