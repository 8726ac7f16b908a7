// Stand-in for the app's news server (not served here): a small in-memory backend on a free loopback
// port, answering the ct/ac calls of news/api/AwesomeService.kt (and HapiServices' paths) in the app's
// {code, state, msg, data} envelope (msg also as "message", the name BaseModel reads for errors),
// serving uploaded and generated images and article pages.
// StubServer.start() -> baseUrl() "http://127.0.0.1:<port>/" -> stop().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {

    /** An answer with an error code: sent as {code, state:0, msg}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A part of a multipart body. */
    static final class Part {
        String name, filename, type;
        byte[] data;
        String text() {
            String s = new String(data, StandardCharsets.UTF_8).trim();
            // Retrofit's Gson converter writes @Part String values as JSON strings.
            return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }
    }

    /** One request: query, form fields and multipart parts, looked up by name (form before query). */
    final class Req {
        final String method, path;
        final Map<String, String> query, form = new HashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();

        Req(String method, String path, Map<String, String> query) {
            this.method = method;
            this.path = path;
            this.query = query;
        }

        String p(String name) {
            String v = form.get(name);
            if (v == null && parts.containsKey(name) && parts.get(name).filename == null) v = parts.get(name).text();
            if (v == null) v = query.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String need(String name, String what) {
            String v = p(name).trim();
            if (v.isEmpty()) throw new Fail(4000, "Please enter " + what);
            return v;
        }

        /** The logged-in member, refused with 4001/4002 when the _token is missing or stale. */
        Store.Member member() {
            return store.memberByToken(query.get("_token"));
        }

        /** The logged-in member, or null on calls that also serve guests. */
        Store.Member viewer() {
            String token = query.get("_token");
            if (token == null || token.isEmpty()) return null;
            try {
                return store.memberByToken(token);
            } catch (Fail e) {
                return null;
            }
        }

        /** Who a device-level state belongs to: the member, else the device id the app sends as userid. */
        String who() {
            Store.Member mb = viewer();
            return mb != null ? "m:" + mb.id : "d:" + p("userid");
        }
    }

    interface Api {
        Object call(Req r);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Map<String, String>> lastQueries = new HashMap<>();

    private StubServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base);
        Accounts.register(api, store, this);
        Feeds.register(api, store);
        Social.register(api, store, this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a fresh server (seeded state) on a free loopback port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** "http://127.0.0.1:<port>/": the base URL for the app's Retrofit (AwesomeService paths are bare queries). */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code mailed to this address by send_email (the stand-in's mailbox), or null. */
    public String lastMailCode(String email) {
        synchronized (store) {
            return store.lastCode(email);
        }
    }

    /** The query parameters of the last request to a ct/ac call ("index/update_app"), or null: what the app sent with it. */
    public Map<String, String> lastQuery(String call) {
        synchronized (store) {
            return lastQueries.get(call);
        }
    }

    /** Publishes a news item in a channel now, as the newsroom would: type 1 article, 2 video; returns its id. */
    public String publishNews(int type, int channel, String title) {
        synchronized (store) {
            Store.News n = new Store.News();
            n.id = store.newId();
            n.type = type;
            n.channel = channel;
            n.title = title;
            n.source = "City Desk";
            n.issue = n.update = Store.now();
            n.describe = title + ".";
            n.covers.add(Store.img("news-" + n.id + "-0", 640, 360));
            for (int p = 0; p < 2; p++) n.paras.add(title + " (part " + (p + 1) + ").");
            if (type == 2) {
                n.video = "media/video-" + n.id + ".mp4";
                n.videoSecs = 60;
            }
            store.news.put(n.id, n);
            return n.id;
        }
    }

    /** Edits an article's first paragraph; its update time moves on, so judge_content_update reports it. */
    public void reviseNews(String id, String paragraph) {
        synchronized (store) {
            Store.News n = store.news.get(id);
            n.paras.set(0, paragraph);
            n.update = Math.max(Store.now(), n.update + 1);
        }
    }

    /** The ids of the news a member (by account) has collected. */
    public java.util.List<String> collectedBy(String account) {
        synchronized (store) {
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (String[] c : store.collects.values())
                if (store.members.get(c[0]).account.equals(account)) ids.add(c[1]);
            return ids;
        }
    }

    /** Sets the version update_app compares against: newer than the app's -> 1, older than min -> 2 (forced). */
    public void setAppVersions(String latest, String min) {
        synchronized (store) {
            store.latestVersion = latest;
            store.minVersion = min;
        }
    }

    /** The reports received, oldest first, as "target #type: content" (target the news id, "post:<id>" or "comment:<id>"). */
    public java.util.List<String> complaints() {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Store.Complaint c : store.complaints) out.add(c.target + " #" + c.type + ": " + c.content);
            return out;
        }
    }

    /** Marks a news item deleted, so its detail answers 5004 and the filter check reports it. */
    public void deleteNews(String id) {
        synchronized (store) {
            Store.News n = store.news.get(id);
            if (n != null) n.deleted = true;
        }
    }

    /* ------------------------------------------------------------ HTTP */

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            Req r = new Req(ex.getRequestMethod(), path, query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) r.form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            else if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, r.parts);

            String key = query.containsKey("ct") ? query.get("ct") + "/" + query.getOrDefault("ac", "") : path.replaceAll("/+$", "");
            Api a = api.get(key);
            if (a != null) {
                Object data;
                int code = 200;
                String msg;
                synchronized (store) {
                    lastQueries.put(key, query);
                    try {
                        data = a.call(r);
                        msg = data instanceof Ok ? ((Ok) data).msg : "success";
                        if (data instanceof Ok) data = ((Ok) data).data;
                    } catch (Fail f) {
                        data = null;
                        code = f.code;
                        msg = f.getMessage();
                    }
                }
                Object env = data instanceof Raw ? ((Raw) data).data : Store.m("code", code, "state", code == 200 ? 1 : 0, "msg", msg, "message", msg, "data", data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"GET".equals(r.method)) {
                send(ex, 404, "text/plain", ("no such call: " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            resource(ex, r);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A success answer with its own msg. */
    static final class Ok {
        final Object data;
        final String msg;
        Ok(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    /** An answer sent as it is, outside the envelope (HapiServices.postImage reads UploadModel directly). */
    static final class Raw {
        final Object data;
        Raw(Object data) {
            this.data = data;
        }
    }

    /** GET of what the server hands out: uploads, generated images, article and post pages, the mailbox. */
    private void resource(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        byte[] out;
        String type;
        synchronized (store) {
            if (path.startsWith("upload/") && store.uploads.containsKey(path.substring(7))) {
                Store.Upload up = store.uploads.get(path.substring(7));
                out = up.data;
                type = up.type;
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                out = picture(path.substring(4, path.length() - 4), r.i("w", 200), r.i("h", 200));
                type = "image/png";
            } else if (path.startsWith("h5/news/") && store.news.containsKey(path.substring(8)) && !store.news.get(path.substring(8)).deleted) {
                Store.News n = store.news.get(path.substring(8));
                out = page(n.title, store.html(n, 360));
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("h5/circle/") && store.posts.containsKey(path.substring(10)) && !store.posts.get(path.substring(10)).deleted) {
                Store.Post p = store.posts.get(path.substring(10));
                StringBuilder sb = new StringBuilder("<p>").append(Store.esc(p.content)).append("</p>");
                for (String i : p.images) sb.append("<img src=\"").append(store.abs(i)).append("\" style=\"max-width:100%\"/>");
                out = page(store.members.get(p.memberId).nickname, sb.toString());
                type = "text/html; charset=utf-8";
            } else if (path.equals("outbox")) {
                StringBuilder sb = new StringBuilder();
                for (String[] mail : store.outbox) if (r.p("email").isEmpty() || mail[0].equalsIgnoreCase(r.p("email")))
                    sb.append("To: ").append(mail[0]).append("\nSubject: ").append(mail[1]).append("\n\n").append(mail[2]).append("\n\n");
                out = sb.toString().getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                out = null;
                type = null;
            }
        }
        if (out == null) send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, out);
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + Store.esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG of the requested size, coloured from its name and labelled with it. */
    private static byte[] picture(String label, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 2048));
        h = Math.max(1, Math.min(h, 2048));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((label.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, Math.min(w, h) / 8)));
        g.drawString(label, Math.max(4, w / 20), h / 2);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** Stores the file part of an upload and returns UploadModel {filename, filelink}; the link serves the bytes. */
    Map<String, Object> saveUpload(Req r) {
        Part file = null;
        for (Part p : r.parts.values()) if (p.filename != null) file = p;
        if (file == null || file.data.length == 0) throw new Fail(4000, "Please choose a picture");
        String ext = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "bin";
        Store.Upload up = new Store.Upload();
        up.name = "u" + store.newId() + "." + ext.replaceAll("[^a-z0-9]", "");
        up.data = file.data;
        up.type = mime(file.data, file.type);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
            if (image != null) {
                up.width = image.getWidth();
                up.height = image.getHeight();
            }
        } catch (IOException ignored) {
            // not a picture the JDK reads: kept without a size
        }
        store.uploads.put(up.name, up);
        return Store.m("filename", up.name, "filelink", base + "upload/" + up.name);
    }

    private static String mime(byte[] d, String declared) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') return "image/webp";
        if (d.length > 11 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "video/mp4";
        return declared == null || declared.startsWith("multipart/") ? "application/octet-stream" : declared;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void multipart(byte[] body, String contentType, Map<String, Part> parts) {
        String b = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    p.name = line.replaceAll("(?i).*?\\bname=\"?([^\";]*)\"?.*", "$1");
                    if (lower.contains("filename=")) p.filename = line.replaceAll("(?i).*filename=\"?([^\";]*)\"?.*", "$1").trim();
                } else if (lower.startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            int end = next - 2;                                   // drop the CRLF before the delimiter
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            if (p.name != null) parts.put(p.name, p);
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
