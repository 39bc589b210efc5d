package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server (part of stubs/): one HTTP request as read from the socket and the answer to
 * it. Requests come as origin-form ("/path"), as absolute URIs through the proxy
 * ("http://host/path") or inside a CONNECT tunnel (Host header); host and path are split out.
 */
public class Exchange {

    static final Gson GSON = new Gson();

    public String method;
    public String host;          // lower case, no port
    public String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public byte[] body = new byte[0];
    public String origin;        // scheme://host[:port] the client used

    int status = 200;
    String contentType = "application/json";
    byte[] answer = new byte[0];

    /** Form field, else query parameter, else null. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value != null ? value : fallback;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (empty object if it is none). */
    public JsonObject json() {
        try {
            JsonElement element = new JsonParser().parse(text());
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public Exchange reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.answer = bytes;
        return this;
    }

    public Exchange json(Object value) {
        return json(200, value);
    }

    public Exchange json(int status, Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return reply(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    public Exchange text(int status, String text) {
        return reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Exchange html(int status, String text) {
        return reply(status, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- wire format ----------------------------------------------------------------------

    static Exchange read(InputStream in, String scheme, StandInServer.Traffic traffic) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        Exchange ex = new Exchange();
        String[] parts = line.split(" ");
        ex.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts.length > 1 ? parts[1] : "/";
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        String authority = ex.header("host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            scheme = target.substring(0, target.indexOf(':'));
            int start = target.indexOf("//") + 2;
            int slash = target.indexOf('/', start);
            authority = slash < 0 ? target.substring(start) : target.substring(start, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (ex.method.equals("CONNECT")) {
            authority = target;
            target = "/";
        }
        if (authority == null) authority = "127.0.0.1";
        ex.origin = scheme + "://" + authority;
        ex.host = authority.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        ex.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) parseParams(target.substring(q + 1), ex.query);

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        String length = ex.header("content-length");
        if ("chunked".equalsIgnoreCase(ex.header("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, buf, size, traffic);
                readLine(in);
            }
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
        } else if (length != null) {
            copy(in, buf, Long.parseLong(length), traffic);
        }
        ex.body = buf.toByteArray();
        String type = ex.header("content-type");
        if (ex.body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseParams(ex.text(), ex.form);
        }
        return ex;
    }

    void write(OutputStream out, StandInServer.Traffic traffic) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        boolean noBody = status == 204 || status == 304 || method.equals("HEAD");
        head.append("Content-Type: ").append(contentType).append("\r\n");
        head.append("Content-Length: ").append(noBody ? 0 : answer.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!noBody) {
            for (int off = 0; off < answer.length; off += 65536) {
                int n = Math.min(65536, answer.length - off);
                out.write(answer, off, n);
                traffic.moved(n, 0);
            }
        }
        out.flush();
    }

    /** Lenient x-www-form-urlencoded parsing: a value that does not decode is kept as sent. */
    static void parseParams(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream buf, long count, StandInServer.Traffic traffic) throws IOException {
        byte[] chunk = new byte[65536];
        while (count > 0) {
            int n = in.read(chunk, 0, (int) Math.min(chunk.length, count));
            if (n < 0) break;
            buf.write(chunk, 0, n);
            traffic.moved(0, n);
            count -= n;
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Status";
        }
    }
}
