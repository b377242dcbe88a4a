// Server stand-in for the MasterRemit app's back end (see stubs/README.md): the HTTP server, its pages and its start.
package remitstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Listens on 127.0.0.1 and answers the app's POSTs to api_v12/&lt;task id&gt; with
 * {"error": ..., "message": ..., "data": [...]}, and serves the web pages the app opens.
 * Settings (system properties): remitstub.maintenance=true, remitstub.minAppVersion=&lt;x.y&gt;, remitstub.data=&lt;file&gt;,
 * remitstub.port (main only).
 */
public final class RemitStub {

    private final HttpServer server;
    private final ExecutorService pool;
    private final BackEnd backEnd;

    private RemitStub(HttpServer server, ExecutorService pool, BackEnd backEnd) {
        this.server = server;
        this.pool = pool;
        this.backEnd = backEnd;
    }

    /** Starts a stand-in on 127.0.0.1; port 0 takes a free port. Data: remitstub.data, else stubs/remit-data.txt. */
    public static RemitStub start(int port) throws IOException {
        String data = System.getProperty("remitstub.data", "");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        BackEnd backEnd = new BackEnd(data.isEmpty() ? findData() : Paths.get(data), base);
        backEnd.maintenance = Boolean.getBoolean("remitstub.maintenance");
        backEnd.minAppVersion = System.getProperty("remitstub.minAppVersion", "");
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "remitstub");
            t.setDaemon(true);
            return t;
        });
        RemitStub stub = new RemitStub(server, pool, backEnd);
        server.createContext("/", stub::handle);
        server.setExecutor(pool);
        server.start();
        return stub;
    }

    private static Path findData() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/remit-data.txt");
            if (Files.isRegularFile(p)) {
                return p;
            }
        }
        throw new IllegalStateException("stubs/remit-data.txt not found; set -Dremitstub.data=<file>");
    }

    /** The address the app's Constants.BASE_URL takes, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return backEnd.base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** With it on, is_under_maintenance answers "1" and every other task is refused. */
    public void setMaintenance(boolean on) {
        backEnd.maintenance = on;
    }

    /** update_deviceid answers error "2" (update the app) to an app_version below this one; "" turns it off. */
    public void setMinAppVersion(String version) {
        backEnd.minAppVersion = version == null ? "" : version;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The README's start command; the port comes as -Dremitstub.port. */
    public static void main(String[] args) throws Exception {
        RemitStub stub = start(Integer.getInteger("remitstub.port", 0));
        System.out.println("remitstub: server stand-in for the MasterRemit back end on port " + stub.port());
        System.out.println("remitstub: BASE_URL " + stub.baseUrl() + "  (API " + stub.baseUrl() + "api_v12/<task id>)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api_v12/")) {
                api(ex, path.substring(9));
            } else {
                page(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String task) throws IOException {
        BackEnd.Request r = new BackEnd.Request();
        multipart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"), r);
        String error = "0", message;
        Object data;
        try {
            if (backEnd.maintenance && !task.equals("is_under_maintenance")) {
                throw BackEnd.fail("MasterRemit is under maintenance. Please try again later.");
            }
            BackEnd.Reply reply = backEnd.run(task, r);
            message = reply.message;
            data = reply.data;
        } catch (BackEnd.Fail f) {
            error = f.code;
            message = f.getMessage();
            data = java.util.List.of();
        }
        System.out.println("remitstub: " + task + " -> " + error + (message.isEmpty() ? "" : " " + message));
        byte[] out = Json.write(Json.obj("error", error, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    /** Reads multipart/form-data: text parts become fields, parts with a filename become uploads. */
    static void multipart(byte[] body, String contentType, BackEnd.Request r) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2 >= headersEnd + 4 ? next - 2 : headersEnd + 4; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, contentEnd);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, new BackEnd.Upload(fileName, content));
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replaceAll("^\"|\"$", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return m;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ------------------------------------------------------------------ web pages

    private void page(HttpExchange ex, String path) throws IOException {
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            form.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String[] p = path.substring(1).split("/");
        String last = p[p.length - 1];
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png(last));
        } else if (path.equals("/terms-and-conditions")) {
            html(ex, "Terms and conditions", "<p>Transfers are sent once they are paid in full. Exchange rates and fees are shown before you pay"
                    + " and stay fixed for the order.</p><p>You must be 18 or older and send only your own money.</p>");
        } else if (path.equals("/privacy-policy")) {
            html(ex, "Privacy policy", "<p>We keep your details and ID documents to verify who you are, as the law requires, and use them"
                    + " for no other purpose.</p>");
        } else if (path.startsWith("/serviceagents/availableservices_for_mobile/")) {
            agents(ex, last);
        } else if (path.startsWith("/payment/card/") || path.startsWith("/payment/poli/")) {
            paymentPage(ex, p[1], last, "");
        } else if (path.startsWith("/apiscreen/")) {
            apiscreen(ex, p.length > 1 ? p[1] : "", p.length > 2 ? last : "", form);
        } else if (path.equals("/help/cvv")) {
            html(ex, "Security code (CVV)", "<p>The 3 digits on the back of your card, next to the signature strip"
                    + " (4 digits on the front of an American Express card).</p>");
        } else if (path.equals("/help/expiry")) {
            html(ex, "Expiry date", "<p>The month and year printed on the front of your card, as MM/YY.</p>");
        } else if (path.startsWith("/refer/")) {
            html(ex, "Join MasterRemit", "<p>Sign up in the MasterRemit app and enter the referral code <b>" + esc(last)
                    + "</b> to get a discount on your first transfer.</p>");
        } else {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><h1>Not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void agents(HttpExchange ex, String countryId) throws IOException {
        BackEnd.Country c = backEnd.countries.get(countryId);
        if (c == null) {
            html(ex, "Services", "<p>We do not send money to this country.</p>");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (BackEnd.Service s : c.services.values()) {
            sb.append("<h2>").append(esc(s.title)).append("</h2><p>Fee ").append(BackEnd.fmt(s.fee)).append(' ').append(backEnd.home[1])
                    .append(", ").append(esc(s.delivery)).append("</p><ul>");
            for (String[] partner : s.partners) {
                sb.append("<li><b>").append(esc(partner[1])).append("</b><br>").append(esc(partner[2])).append("</li>");
            }
            sb.append("</ul>");
        }
        html(ex, "Services in " + c.title, "<p>1 " + backEnd.home[1] + " = " + c.rate.toPlainString() + " " + c.currency + "</p>" + sb);
    }

    private void paymentPage(HttpExchange ex, String kind, String secret, String problem) throws IOException {
        BackEnd.Order o;
        synchronized (backEnd) {
            o = backEnd.orderBySecret(secret);
        }
        if (o == null) {
            html(ex, "Payment", "<p>This order could not be found.</p>");
            return;
        }
        String head = "<p>Transaction " + o.number + ": <b>" + BackEnd.fmt(o.quote.total) + " " + backEnd.home[1] + "</b> to send "
                + BackEnd.fmt(o.quote.receive) + " " + o.quote.country.currency + " to " + esc(o.recipient.name()) + ".</p>"
                + (problem.isEmpty() ? "" : "<p style='color:#b00020'>" + esc(problem) + "</p>");
        String action = backEnd.base + "apiscreen/success/" + secret, cancel = "<p><a href='" + backEnd.base + "apiscreen/cancel/" + secret
                + "'>Cancel payment</a></p>";
        if (kind.equals("card")) {
            html(ex, "Pay by card", head + "<form method='post' action='" + action + "'><input type='hidden' name='method' value='card'>"
                    + "<p>Name on card<br><input name='card_name'></p><p>Card number<br><input name='card_number' inputmode='numeric'></p>"
                    + "<p>Expiry (MM/YY)<br><input name='expiry'></p><p>Security code<br><input name='cvv' inputmode='numeric'></p>"
                    + "<p><label><input type='checkbox' name='save_card' value='1'> Save this card</label></p>"
                    + "<p><button type='submit'>Pay " + BackEnd.fmt(o.quote.total) + " " + backEnd.home[1] + "</button></p></form>" + cancel);
        } else {
            StringBuilder banks = new StringBuilder();
            for (String[] f : backEnd.rows("ibank")) {
                banks.append("<option>").append(esc(f[1])).append("</option>");
            }
            html(ex, "Pay by internet banking", head + "<form method='post' action='" + action + "'><input type='hidden' name='method' value='poli'>"
                    + "<p>Your bank<br><select name='bank'>" + banks + "</select></p><p>Customer ID<br><input name='customer_id'></p>"
                    + "<p>Password<br><input type='password' name='password'></p>"
                    + "<p><button type='submit'>Pay " + BackEnd.fmt(o.quote.total) + " " + backEnd.home[1] + "</button></p></form>" + cancel);
        }
    }

    /** success pays the order from the page's form (or fails it over to apiscreen/fail); fail and cancel record what happened. */
    private void apiscreen(HttpExchange ex, String what, String secret, Map<String, String> form) throws IOException {
        BackEnd.Order o;
        synchronized (backEnd) {
            o = backEnd.orderBySecret(secret);
        }
        String close = "<p><a href='" + backEnd.base + "apiscreen/close'>Close</a></p>";
        if (o == null) {
            html(ex, what.equals("close") ? "Closed" : "Payment", what.equals("close") ? "" : "<p>This order could not be found.</p>" + close);
            return;
        }
        String again = "<p><a href='" + backEnd.base + "payment/" + (o.method.startsWith("Internet") || "poli".equals(form.get("method")) ? "poli/" : "card/")
                + secret + "'>Try again</a></p>";
        switch (what) {
            case "success":
                if (o.payable()) {
                    String refused;
                    if ("card".equals(form.get("method"))) {
                        refused = backEnd.payByNewCard(o, form);
                    } else if ("poli".equals(form.get("method")) && !form.getOrDefault("customer_id", "").isBlank()
                            && !form.getOrDefault("password", "").isBlank()) {
                        backEnd.payByInternetBanking(o, form.getOrDefault("bank", ""));
                        refused = null;
                    } else {
                        refused = "poli".equals(form.get("method")) ? "the bank did not accept the login" : "no payment details were given";
                    }
                    if (refused != null) {
                        backEnd.note(o, refused);
                        ex.getResponseHeaders().set("Location", backEnd.base + "apiscreen/fail/" + secret + "?reason="
                                + URLEncoder.encode(refused, StandardCharsets.UTF_8));
                        send(ex, 303, "text/plain", new byte[0]);
                        return;
                    }
                }
                html(ex, "Payment received", "<p>Thank you. " + BackEnd.fmt(o.quote.total) + " " + backEnd.home[1] + " has been paid for transaction "
                        + o.number + ".</p>" + close);
                break;
            case "fail":
                backEnd.note(o, form.getOrDefault("reason", "the payment was declined"));
                html(ex, "Payment failed", "<p>The payment for transaction " + o.number + " did not go through: " + esc(o.note) + ".</p>" + again + close);
                break;
            case "cancel":
                backEnd.note(o, "cancelled by you");
                html(ex, "Payment cancelled", "<p>You cancelled the payment for transaction " + o.number + ".</p>" + close);
                break;
            default:
                html(ex, "Closed", "");
        }
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body style='font-family:sans-serif'><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /** A small placeholder picture (flags, card brands): one solid colour chosen from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x303030;
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
