/*
 * Stands in for the app's REST and file server (the *.example hosts of network/Api and the :28083
 * file hosts): one JDK HttpServer on one port answers every ApiService path under /api/, the
 * multipart upload at api/upload, and any other GET as a download of a kept or seeded file by path.
 * The state lives in ServerState. Run alone with: java ... com.zf.windpower.server.ApiServer 18083
 */
package com.zf.windpower.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each exchange's body is read in full, then routed by handle. A POST to /api/upload goes to the
 * multipart parser, which keeps the first part with a filename and answers 400 when there is no
 * boundary or no such part. Other /api/ paths go to ServerState.call with the decoded query, the
 * body as a JSON object (empty if it is not one) and the token header. Other GET or HEAD requests
 * fetch a stored file, or get a 404. A RuntimeException becomes a 500 carrying its text. send
 * writes no body for HEAD or for empty replies, and only the loopback address is bound.
 */
public class ApiServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ServerState state = new ServerState();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on this local port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to this phone and not yet used (the server also prints it). */
    public String lastCode(String phone) {
        return state.lastCode(phone);
    }

    public ServerState state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                String route = path.substring(5);
                ServerState.Reply reply;
                if (route.equals("upload") && method.equals("POST")) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else {
                    reply = state.call(method, route, query(ex.getRequestURI().getRawQuery()), json(body),
                            ex.getRequestHeaders().getFirst("token"));
                }
                String log = reply.json.length() > 300 ? reply.json.substring(0, 300) + "..." : reply.json;
                System.out.println("[api] " + method + " " + path + " -> " + reply.status + " " + log);
                send(ex, reply.status, "application/json; charset=utf-8", reply.json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            ServerState.StoredFile file = method.equals("GET") || method.equals("HEAD") ? state.file(path.substring(1)) : null;
            if (file == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, file.contentType, file.bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Keeps the first part of a multipart/form-data body that carries a filename. */
    private ServerState.Reply upload(String contentType, byte[] body) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) return ServerState.fail(400, "请以 multipart/form-data 上传文件");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // A leading CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int headEnd = indexOf(data, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            String fileName = param(head, "filename");
            if (fileName != null) {
                String partType = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                }
                return state.upload(fileName, partType, Arrays.copyOfRange(data, headEnd + 4, next));
            }
            pos = next;
        }
        return ServerState.fail(400, "未收到文件");
    }

    /** The value of name=value or name="value" in a header line, or null. */
    private static String param(String header, String name) {
        if (header == null) return null;
        for (String piece : header.split(";|\r\n")) {
            String p = piece.trim();
            if (p.regionMatches(true, 0, name + "=", 0, name.length() + 1)) {
                String value = p.substring(name.length() + 1).trim();
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1 ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18083);
        System.out.println("ApiServer listening on port " + server.port());
    }
}
