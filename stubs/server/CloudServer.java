/*
 * Stand-in for the cloud print server, which can't be had here: a JDK HttpServer on a loopback
 * port. It stores each uploaded PDF with its address under a new id, counts its pages (PDFBox),
 * sets its expiry, answers its details and serves a barcode of its id (ZXing). Tests and the start
 * example launch it and point the app at it through the "printme.server" property.
 */
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class CloudServer {
    /** Seconds a document is kept after its upload. */
    public static final long LIFETIME = 24 * 60 * 60;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** An uploaded document as the server keeps it. */
    public static class Document {
        public final String name, email;
        public final byte[] data;
        public final int pages;
        public final long expires;

        Document(String name, String email, byte[] data, int pages, long expires) {
            this.name = name;
            this.email = email;
            this.data = data;
            this.pages = pages;
            this.expires = expires;
        }
    }

    private final HttpServer http;
    private final Map<Integer, Document> documents = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1001);

    public CloudServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/documents", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public Document document(int id) {
        return documents.get(id);
    }

    public void stop() {
        http.stop(0);
    }

    // POST /documents?email=..&name=..  GET /documents/{id}  GET /documents/{id}/barcode
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 2 && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange);
                return;
            }
            Document document = path.length > 2 && path[2].matches("\\d{1,9}") ? documents.get(Integer.parseInt(path[2])) : null;
            if (document == null) {
                refuse(exchange, 404, 10004, "document not found");
            } else if (path.length == 3) {
                send(exchange, 200, "application/json", "{\"docID\":\"" + path[2] + "\",\"PageCount\":\"" + document.pages
                        + "\",\"expireDate\":\"" + document.expires + "\",\"barCodeUrl\":\"" + url() + "/documents/" + path[2] + "/barcode\"}");
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                MatrixToImageWriter.writeToStream(new MultiFormatWriter().encode(path[2], BarcodeFormat.CODE_128, 400, 120), "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            }
        } catch (WriterException e) {
            refuse(exchange, 500, 10001, "barcode could not be made");
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] data = exchange.getRequestBody().readAllBytes();
        String email = query.get("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            refuse(exchange, 400, 2020008, "missing or malformed e-mail address");
            return;
        }
        if (data.length == 0) {
            refuse(exchange, 400, 2020026, "empty document");
            return;
        }
        int pages;
        try (PDDocument pdf = Loader.loadPDF(data)) {
            pages = pdf.getNumberOfPages();
        } catch (IOException e) {
            refuse(exchange, 415, 2020174, "not a PDF document");
            return;
        }
        int id = nextId.getAndIncrement();
        documents.put(id, new Document(query.get("name"), email, data, pages, System.currentTimeMillis() / 1000 + LIFETIME));
        send(exchange, 200, "application/json", "{\"docID\":\"" + id + "\"}");
    }

    private static void refuse(HttpExchange exchange, int status, int code, String message) throws IOException {
        send(exchange, status, "application/json", "{\"errorCode\":" + code + ",\"message\":\"" + message + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
