/*
 * Stand-in for the app's HTTP API server (the real one cannot be had). JDK only:
 *
 *     java stubs/api-server/ApiServer.java <port> <data dir>
 *
 * A request to /hyzxapi/<path> is answered with the file <data dir>/<path>.json, which holds the whole
 * envelope ({"ret":0,"retInfo":"...","data":...}); 404 when there is none. Each request's method, path and
 * body is printed. An upload (pictureUpload, multipart) is stored and answered with its URL on this server
 * ({"data":{"path":"<url>[,<url>...]"}}), which serves it back under /uploads/<name>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a JDK HttpServer on the given port that answers each /hyzxapi/<path> request with the bytes
 * of <data dir>/<path>.json, whatever its method or body, and 404 when there is no such file. A
 * multipart post to pictureUpload is split on its boundary by store and indexOf, each file part is
 * written to a temp folder, and the answer gives localhost URLs that /uploads/ serves back. A path
 * that resolves outside the data or upload folder gets 404, and any exception gives an empty 500.
 * main sets the static data, uploads and port fields that handle and store read.
 */
public class ApiServer {
    static final String PREFIX = "/hyzxapi/";
    static Path data;
    static Path uploads;
    static int port;
    static final AtomicInteger uploaded = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java ApiServer.java <port> <data dir>");
            System.exit(2);
        }
        port = Integer.parseInt(args[0]);
        data = Paths.get(args[1]).toAbsolutePath().normalize();
        uploads = Files.createTempDirectory("api-uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in on http://localhost:" + port + PREFIX + " answering from " + data
                + ", uploads in " + uploads);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart/");
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (body.length == 0 ? "" : "\n  " + (multipart ? "(multipart, " + body.length + " bytes)"
                    : new String(body, StandardCharsets.UTF_8))));
            if (path.startsWith("/uploads/")) {
                Path file = uploads.resolve(path.substring("/uploads/".length())).normalize();
                if (file.startsWith(uploads) && Files.isRegularFile(file)) {
                    send(ex, 200, Files.readAllBytes(file), "application/octet-stream");
                } else {
                    send(ex, 404, new byte[0], "text/plain");
                }
            } else if (!path.startsWith(PREFIX)) {
                send(ex, 404, new byte[0], "text/plain");
            } else if (path.equals(PREFIX + "pictureUpload") && multipart) {
                List<String> urls = store(body, type);
                String answer = "{\"ret\":0,\"retInfo\":\"上传成功\",\"data\":{\"path\":\"" + String.join(",", urls) + "\"}}";
                System.out.println("  stored " + urls);
                send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
            } else {
                Path file = data.resolve(path.substring(PREFIX.length()) + ".json").normalize();
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    send(ex, 200, Files.readAllBytes(file), "application/json;charset=utf-8");
                } else {
                    System.out.println("  404: no " + file);
                    send(ex, 404, "{\"ret\":404,\"retInfo\":\"no such answer\"}".getBytes(StandardCharsets.UTF_8),
                            "application/json;charset=utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    /** Writes each file part of a multipart body to the upload folder; answers their URLs. */
    static List<String> store(byte[] body, String type) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        List<String> urls = new ArrayList<>();
        if (!m.find()) return urls;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // skip CRLF after the boundary
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (f.find()) {
                    String name = uploaded.incrementAndGet() + "-" + Paths.get(f.group(1)).getFileName();
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4)); // minus the CRLF before the boundary
                    Files.write(uploads.resolve(name), content.toByteArray());
                    urls.add("http://localhost:" + port + "/uploads/" + name);
                }
            }
            start = next;
        }
        return urls;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
