// Stand-in for the app's real server, which can't be had here: a small working replacement
// (JDK HttpServer + Gson) that serves the endpoints the app's Retrofit interfaces call, the book
// download, question images, the answers' backup (/bkp/) and the log channel (/log), from the seed
// file it reads at start. Everything the app posts is kept in memory and changes later answers;
// a restart forgets it, tokens included (old tokens then get 401).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject seed;
    private final int pageSize;
    private final long ttlMillis;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Object[]> tokens = new HashMap<>(); // token -> {user, issued millis}
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, JsonObject> questions = new LinkedHashMap<>(); // id -> question (+ book, topic)
    private final Map<String, byte[]> zips = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final List<JsonObject> courses = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<JsonObject> backups = new ArrayList<>(), exercises = new ArrayList<>(), examAnswers = new ArrayList<>();
    private String host;

    private record Reply(int status, byte[] body, String type) {}

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println(s.port());
        Thread.currentThread().join();
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return new StubServer(port, Files.readString(seed));
    }

    private StubServer(int port, String seedText) throws IOException {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        pageSize = seed.get("pageSize").getAsInt();
        ttlMillis = seed.has("tokenTtlSeconds") ? seed.get("tokenTtlSeconds").getAsLong() * 1000 : 0;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            for (JsonElement x : u.getAsJsonArray("exercises")) {
                x.getAsJsonObject().addProperty("user", u.get("email").getAsString());
                exercises.add(x.getAsJsonObject());
            }
            u.remove("exercises");
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            books.put(b.get("id").getAsString(), b);
            if (b.has("chapters")) for (JsonElement c : b.getAsJsonArray("chapters"))
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("paragraphs"))
                    for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject qc = q.getAsJsonObject().deepCopy();
                        qc.addProperty("book", b.get("id").getAsString());
                        qc.add("topic", p.getAsJsonObject().get("name"));
                        questions.put(qc.get("id").getAsString(), qc);
                    }
        }
        for (JsonElement e : seed.getAsJsonArray("universities"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject co = c.getAsJsonObject().deepCopy();
                co.add("uni", e.getAsJsonObject().get("name"));
                courses.add(co);
            }
        Matcher m = Pattern.compile("/images/[^\"'\\s>\\\\]+").matcher(seedText);
        while (m.find()) images.add(m.group());
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<String> logs() { return new ArrayList<>(logs); }

    /** Each item: {"key": the name before .json, "body": the JSON posted}. */
    public synchronized List<JsonObject> backups() { return new ArrayList<>(backups); }

    /** Each item: the posted exercise {"date","questions","answers"} plus "user" (email) and "book". */
    public synchronized List<JsonObject> exercises() { return new ArrayList<>(exercises); }

    /** Each item: the posted exam answers {"questions","answers"} plus "user" (email) and "code". */
    public synchronized List<JsonObject> examAnswers() { return new ArrayList<>(examAnswers); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                host = ex.getRequestHeaders().getFirst("Host");
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                        body, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, "Errore interno del server");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> q, String body, String auth) throws Exception {
        String[] s = path.substring(1).split("/");
        String a = s[0], b = s.length > 1 ? s[1] : null, c = s.length > 2 ? s[2] : null;
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT"), del = method.equals("DELETE");
        // side channels and files
        if (post && a.equals("log")) {
            logs.add(body);
            return ok(new JsonObject());
        }
        if (post && a.equals("bkp") && b != null) {
            JsonObject k = new JsonObject();
            k.addProperty("key", b.replaceFirst("\\.json$", ""));
            k.add("body", JsonParser.parseString(body));
            backups.add(k);
            return new Reply(200, "{}".getBytes(), "application/json");
        }
        if (get && a.equals("images"))
            return images.contains(path) ? new Reply(200, Bank.png(path), "image/png") : error(404, "Immagine non trovata");
        if (get && a.equals("book") && b != null && !b.equals("demo")) {
            JsonObject book = books.get(b);
            if (book == null || !book.has("chapters")) return error(404, "Libro non trovato");
            if (!zips.containsKey(b)) zips.put(b, Bank.zip(b, book));
            return new Reply(200, zips.get(b), "application/zip");
        }
        // public API
        if (get && a.equals("book") && "demo".equals(b)) {
            JsonObject book = books.get(c);
            if (book == null) return error(404, "Libro non trovato");
            List<JsonElement> demo = new ArrayList<>();
            for (JsonObject qq : questions.values())
                if (qq.get("book").getAsString().equals(c) && demo.size() < 5) demo.add(domanda(qq));
            return demo.isEmpty() ? error(404, "Demo non disponibile per questo libro") : page(demo, null);
        }
        if (get && a.equals("areas")) {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("areas")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("img", "http://" + host + o.get("img").getAsString());
                all.add(o);
            }
            return page(all, null);
        }
        if (get && a.equals("books") && b == null) {
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject bk : books.values()) all.add(libro(bk));
            return page(all, q.getOrDefault("page", "1"));
        }
        if (get && a.equals("books") && "search".equals(b)) {
            String text = q.getOrDefault("query", "").toLowerCase(), area = q.getOrDefault("area", "-1");
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject bk : books.values())
                if ((area.equals("-1") || bk.get("area").getAsString().equals(area))
                        && (bk.get("title").getAsString() + " " + bk.get("desc").getAsString()).toLowerCase().contains(text))
                    found.add(libro(bk));
            return page(found, q.getOrDefault("page", "1"));
        }
        if (post && a.equals("user") && "login".equals(b)) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject(), u = userByEmail(str(o, "username"));
            if (u == null || !u.get("password").getAsString().equals(str(o, "password")))
                return error(400, "Email o password non corretti");
            return signedIn(u);
        }
        if (post && a.equals("user") && b == null) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            String email = str(o, "email").trim(), code = str(o, "accessCode").trim();
            if (email.isEmpty() || userByEmail(email) != null) return error(409, "Email gi\u00e0 registrata");
            if (!seed.getAsJsonArray("accessCodes").asList().stream().anyMatch(x -> x.getAsString().equalsIgnoreCase(code)))
                return error(400, "Codice di accesso non valido");
            JsonObject u = new JsonObject();
            u.addProperty("id", users.stream().mapToLong(x -> x.get("id").getAsLong()).max().orElse(0) + 1);
            u.addProperty("email", email);
            u.addProperty("password", code);
            for (String k : new String[]{"name", "lastname", "matricola"}) u.addProperty(k, "");
            for (String k : new String[]{"books", "courses", "exams", "removed"}) u.add(k, new JsonArray());
            users.add(u);
            return signedIn(u);
        }
        // This stub sends no email: it only checks that the address belongs to a known user and
        // answers with the message saying one was sent, whereas the real server sends the
        // password-reset email that message announces.
        if (post && a.equals("user") && "recoverpsw".equals(b))
            return userByEmail(q.getOrDefault("email", "")) != null
                    ? ok(null, "Ti abbiamo inviato un'email per reimpostare la password")
                    : error(404, "Nessun utente registrato con questa email");
        if (get && a.equals("courses")) {
            String uni = q.getOrDefault("uni", "");
            if (!q.containsKey("course")) {
                List<JsonElement> names = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("universities")) {
                    JsonElement n = e.getAsJsonObject().get("name");
                    if (n.getAsString().toLowerCase().contains(uni.toLowerCase())) names.add(n);
                }
                return page(names, null);
            }
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject co : courses)
                if (co.get("uni").getAsString().equalsIgnoreCase(uni)
                        && co.get("course").getAsString().toLowerCase().contains(q.get("course").toLowerCase())) found.add(co);
            return page(found, null);
        }
        // signed-in user only
        Object[] t = auth == null ? null : tokens.get(auth);
        if (t != null && ttlMillis > 0 && System.currentTimeMillis() - (long) t[1] > ttlMillis) {
            tokens.remove(auth);
            t = null;
        }
        if (t == null) return error(401, "Sessione scaduta, effettua di nuovo l'accesso");
        JsonObject u = (JsonObject) t[0];
        String email = u.get("email").getAsString();
        if (put && a.equals("user") && b == null) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (String k : new String[]{"name", "lastname", "matricola"}) if (o.has(k)) u.add(k, o.get(k));
            return ok(publicUser(u));
        }
        if (post && a.equals("user") && "changepsw".equals(b)) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            if (!u.get("password").getAsString().equals(str(o, "oldPassword")))
                return error(400, "La vecchia password non \u00e8 corretta");
            if (str(o, "newPassword").isEmpty()) return error(400, "La nuova password non pu\u00f2 essere vuota");
            u.addProperty("password", str(o, "newPassword"));
            return ok(null, "Password modificata");
        }
        if (a.equals("user") && "courses".equals(b)) {
            JsonArray mine = u.getAsJsonArray("courses");
            if (c != null) {
                JsonObject co = courses.stream().filter(x -> x.get("id").getAsString().equals(c)).findFirst().orElse(null);
                if (co == null) return error(404, "Corso non trovato");
                boolean has = mine.contains(co.get("id"));
                if (post && has) return error(409, "Segui gi\u00e0 questo corso");
                if (post) mine.add(co.get("id"));
                if (del) mine.remove(co.get("id"));
            }
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject co : courses) if (mine.contains(co.get("id"))) list.add(co);
            return page(list, null);
        }
        if (get && a.equals("books") && "acquired".equals(b)) {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement id : u.getAsJsonArray("books")) list.add(libro(books.get(id.getAsString())));
            return page(list, null);
        }
        if (post && a.equals("coupon")) {
            String code = str(JsonParser.parseString(body).getAsJsonObject(), "code").trim();
            JsonObject cp = seed.getAsJsonArray("coupons").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> x.get("code").getAsString().equalsIgnoreCase(code)).findFirst().orElse(null);
            if (cp == null) return error(404, "Coupon non valido");
            return grant(u, books.get(cp.get("book").getAsString()));
        }
        if (post && a.equals("book") && b != null) { // a book's code (QR) signed to the user
            for (JsonObject bk : books.values()) if (bk.get("code").getAsString().equals(b)) return grant(u, bk);
            return error(404, "Libro non trovato");
        }
        if (a.equals("exercises")) {
            if (get && b == null) {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonObject x : exercises) if (x.get("user").getAsString().equals(email)) ids.add(x.get("book").getAsString());
                List<JsonElement> list = new ArrayList<>();
                for (String id : ids) list.add(libro(books.get(id)));
                return page(list, null);
            }
            if (!books.containsKey(b)) return error(404, "Libro non trovato");
            if (post && c == null) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                o.addProperty("user", email);
                o.addProperty("book", b);
                exercises.add(o);
                return ok(new JsonObject());
            }
            if (get && ("arg".equals(c) || "time".equals(c))) return results(email, b, c.equals("arg"));
        }
        if (a.equals("exams")) {
            if (get && b == null) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement code : u.getAsJsonArray("exams")) mine.add(esame(exam(code.getAsString()), u));
                mine.sort(Comparator.comparingLong((JsonObject x) -> x.get("start").getAsLong()).reversed());
                return page(new ArrayList<>(mine), q.getOrDefault("page", "1"));
            }
            JsonObject e = exam(b);
            if (e == null) return error(404, "Nessun esame trovato con il codice " + b);
            if (get) return ok(esame(e, u));
            if (post) {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement id : e.getAsJsonArray("questions")) list.add(domanda(questions.get(id.getAsString())));
                return page(list, null);
            }
            if (put) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                o.addProperty("user", email);
                o.add("code", e.get("cod"));
                examAnswers.add(o);
                if (!u.getAsJsonArray("exams").contains(e.get("cod"))) u.getAsJsonArray("exams").add(e.get("cod"));
                return ok(new JsonObject());
            }
        }
        if (a.equals("notifications")) {
            JsonArray removed = u.getAsJsonArray("removed");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                if (removed.contains(n.get("id"))) continue;
                if (n.has("book")) n.add("book", libro(books.get(n.get("book").getAsString())));
                list.add(n);
            }
            if (get && b == null) return page(list, q.getOrDefault("page", "1"));
            if (del && list.stream().anyMatch(n -> n.getAsJsonObject().get("id").getAsString().equals(b))) {
                removed.add(Integer.parseInt(b));
                return ok(new JsonObject());
            }
            if (del) return error(404, "Notifica non trovata");
        }
        return error(404, "Risorsa non trovata");
    }

    /** Per topic (paragraph name) or per day (dd/MM/yyyy): total, wrong and correct of the user's exercises. */
    private Reply results(String email, String book, boolean byTopic) throws Exception {
        Map<String, int[]> acc = new LinkedHashMap<>();
        if (byTopic) for (JsonObject qq : questions.values())
            if (qq.get("book").getAsString().equals(book)) acc.putIfAbsent(qq.get("topic").getAsString(), null);
        for (JsonObject x : exercises) {
            if (!x.get("user").getAsString().equals(email) || !x.get("book").getAsString().equals(book)) continue;
            JsonArray ids = x.getAsJsonArray("questions"), ans = x.getAsJsonArray("answers");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject qq = questions.get(ids.get(i).getAsString());
                if (byTopic && qq == null) continue;
                String key = byTopic ? qq.get("topic").getAsString() : x.get("date").getAsString();
                int[] n = acc.get(key) == null ? new int[3] : acc.get(key);
                acc.put(key, n);
                n[0]++;
                int r = ans.get(i).getAsInt();
                if (r == 0) n[1]++;
                if (r == 1) n[2]++;
            }
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, int[]> e : acc.entrySet()) if (e.getValue() != null) keys.add(e.getKey());
        if (!byTopic) keys.sort(Comparator.comparing(k -> { try { return DAY.parse(k); } catch (Exception ex) { return new Date(0); } }));
        List<JsonElement> list = new ArrayList<>();
        for (String k : keys) {
            JsonObject o = new JsonObject();
            o.addProperty(byTopic ? "arg" : "data", k);
            o.addProperty("total", acc.get(k)[0]);
            o.addProperty("wrong", acc.get(k)[1]);
            o.addProperty("correct", acc.get(k)[2]);
            list.add(o);
        }
        return page(list, null);
    }

    private Reply grant(JsonObject u, JsonObject book) {
        if (u.getAsJsonArray("books").contains(book.get("id"))) return error(409, "Possiedi gi\u00e0 questo libro");
        u.getAsJsonArray("books").add(book.get("id"));
        return ok(libro(book), "Libro aggiunto ai tuoi acquisti");
    }

    private Reply signedIn(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Object[]{u, System.currentTimeMillis()});
        JsonObject tb = new JsonObject();
        tb.addProperty("token", token);
        JsonArray data = new JsonArray();
        data.add(tb);
        data.add(publicUser(u));
        return ok(data);
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (u.get("email").getAsString().equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private JsonObject exam(String code) {
        for (JsonElement e : seed.getAsJsonArray("exams"))
            if (e.getAsJsonObject().get("cod").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "email", "name", "lastname", "matricola"}) o.add(k, u.get(k));
        return o;
    }

    /** The exam as the app's Esame reads it: the seed's keys but the book and question ids, plus "stauts" (1 = handed in). */
    private static JsonObject esame(JsonObject e, JsonObject u) {
        JsonObject o = e.deepCopy();
        o.remove("book");
        o.remove("questions");
        o.addProperty("stauts", u.getAsJsonArray("exams").contains(e.get("cod")) ? 1 : 0);
        return o;
    }

    private JsonObject libro(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "code", "price", "title", "desc"}) o.add(k, b.get(k));
        for (JsonElement a : seed.getAsJsonArray("areas"))
            if (a.getAsJsonObject().get("id").equals(b.get("area"))) o.add("area", a.getAsJsonObject().get("title"));
        o.addProperty("img", "http://" + host + b.get("img").getAsString());
        return o;
    }

    private static JsonObject domanda(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.get("id").getAsString());
        o.add("domanda", q.get("domanda"));
        o.add("risposte", q.get("risposte"));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    /** A ListServerResponse of one page (1-based, pageSize items) or, with page null, of the whole list. */
    private Reply page(List<JsonElement> all, String page) {
        int p = page == null ? 1 : Integer.parseInt(page), n = page == null ? all.size() : pageSize;
        int from = Math.min(all.size(), (p - 1) * n), to = Math.min(all.size(), from + n);
        JsonArray data = new JsonArray();
        all.subList(from, to).forEach(data::add);
        JsonObject o = envelope(200, "OK", data);
        o.addProperty("hasNext", to < all.size());
        return json(200, o);
    }

    private static Reply ok(JsonElement data) { return ok(data, "OK"); }

    private static Reply ok(JsonElement data, String msg) { return json(200, envelope(200, msg, data)); }

    private static Reply error(int status, String msg) { return json(status, envelope(status, msg, null)); }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static Reply json(int status, JsonObject o) {
        return new Reply(status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
