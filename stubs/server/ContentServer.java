/*
 * Stand-in for the product's servers (content.keyboard-app.example, www.keyboard-app.example,
 * stats.keyboard-app.example, updates.example), which can't be had here. It serves the endpoints
 * that app/api, the lexicon and skin downloads and the version check use, from its own store in
 * data/ beside it (store.txt, words/, skins/): lexicon and skin catalogues, lexicon zips packed on
 * request (<base>.gcel = the word file, lines of word, pinyin and frequency separated by tabs as in
 * src/main/assets/dict/lexicon.txt; <base>.xml with the MD5 hex of the .gcel as SignCode), skin
 * zips (skin.xml and its images), preview images; it records feedback and statistics posts.
 * Requests reach it as an HTTP proxy (absolute URLs, any host): start the app or tests with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Alone:      java stubs/server/ContentServer.java [PORT [DATA_DIR]]   (from the project root)
 * In a test:  new ContentServer(0, ContentServer.defaultDataDir()), getPort(), stop().
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    static final String CONTENT = "http://content.keyboard-app.example";
    static final int WORDS_PAGE = 20;
    static final int SKINS_PAGE = 10;

    private final File dataDir;
    private final HttpServer server;
    /** Records of the store, by kind ("lexicon", "skin", ...), each a list of tab fields. */
    private final Map<String, List<String[]>> store = new HashMap<>();
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(new File(dataDir, "store.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            store.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** stubs/server/data, seen from the project root or from stubs/server. */
    public static File defaultDataDir() {
        File dir = new File("stubs/server/data");
        return dir.isDirectory() ? dir : new File("data");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Feedback and statistics posts received, one line each. */
    public List<String> getRecords() {
        return records;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        ContentServer s = new ContentServer(port, dir);
        System.out.println("Content server stand-in on 127.0.0.1:" + s.getPort() + ", store " + dir
                + "; use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/words/get_common")) {
                json(ex, 200, lexicons("common", "CellID"));
            } else if (path.startsWith("/words/get_province")) {
                StringBuilder sb = new StringBuilder();
                for (String[] r : records("province")) {
                    item(sb, "ProvinceId", r[1], "ProvinceName", r[2]);
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/words/get_city")) {
                json(ex, 200, lexicons("city:" + p.get("id"), "CityID"));
            } else if (path.startsWith("/words/get_level1_type")) {
                StringBuilder sb = new StringBuilder();
                for (String[] r : records("level1")) {
                    sb.append(sb.length() > 0 ? "," : "").append("{\"lv1id\":").append(r[1])
                            .append(",\"title\":").append(q(r[2])).append('}');
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/words/get_level2_type")) {
                StringBuilder sb = new StringBuilder();
                for (String[] r : records("level2")) {
                    if (r[2].equals(p.get("lv1id"))) {
                        sb.append(sb.length() > 0 ? "," : "").append("{\"lv2id\":").append(r[1])
                                .append(",\"title\":").append(q(r[3])).append('}');
                    }
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/words/get_words")) {
                List<String[]> all = inList("lexicon", 3, "lv2:" + p.get("lv2id"));
                StringBuilder sb = new StringBuilder();
                for (String[] r : page(all, p.get("page"), WORDS_PAGE)) {
                    String url = lexiconUrl(r[1]);
                    item(sb, "id", r[1], "title", r[2], "Num", words(r[4]).size() + "个词", "url", url, "g_url", url);
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/skin/get_first_page_skin")) {
                StringBuilder sb = new StringBuilder();
                for (String[] c : records("skincat")) {
                    List<String[]> skins = inList("skin", 2, c[1]);
                    if (!skins.isEmpty()) {
                        sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(c[1])
                                .append(",\"title\":").append(q(c[2])).append(",\"show_more\":")
                                .append(skins.size() > 2).append(",\"skin_array\":[").append(skin(skins.get(0)))
                                .append(skins.size() > 1 ? "," + skin(skins.get(1)) : "").append("]}");
                    }
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/skin/get_skin")) {
                StringBuilder sb = new StringBuilder();
                for (String[] r : page(inList("skin", 2, p.get("lid")), p.get("page"), SKINS_PAGE)) {
                    sb.append(sb.length() > 0 ? "," : "").append(skin(r));
                }
                json(ex, 200, array(sb));
            } else if (path.startsWith("/skin/count_download_num")) {
                downloadCounts.merge(String.valueOf(p.get("id")), 1, Integer::sum);
                json(ex, 200, "{\"data\":{\"result\":\"1\"}}");
            } else if (path.startsWith("/download/lexicon/")) {
                String base = name(path, ".cell");
                String[] r = find("lexicon", 1, base);
                if (r == null) {
                    json(ex, 404, "{\"data\":{\"result\":\"0\"}}");
                    return;
                }
                byte[] gcel = Files.readAllBytes(new File(dataDir, "words/" + r[4]).toPath());
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Lexicon><Name>" + r[2]
                        + "</Name><SignCode>" + md5(gcel) + "</SignCode></Lexicon>\n";
                Map<String, byte[]> entries = new LinkedHashMap<>();
                entries.put(base + ".gcel", gcel);
                entries.put(base + ".xml", xml.getBytes(StandardCharsets.UTF_8));
                send(ex, 200, "application/zip", zip(entries));
            } else if (path.startsWith("/download/skin/")) {
                String[] r = find("skin", 1, name(path, ".zip"));
                if (r == null) {
                    json(ex, 404, "{\"data\":{\"result\":\"0\"}}");
                    return;
                }
                downloadCounts.merge(r[1], 1, Integer::sum);
                send(ex, 200, "application/zip", skinZip(r[4]));
            } else if (path.startsWith("/download/preview/")) {
                String[] r = find("skin", 1, name(path, ".png"));
                if (r == null) {
                    json(ex, 404, "{\"data\":{\"result\":\"0\"}}");
                    return;
                }
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, "skins/" + r[4] + "/preview.png").toPath()));
            } else if (path.startsWith("/Feedback/suggest")) {
                post(ex, "feedback", p);
            } else if (path.startsWith("/Mobile_firstStart")) {
                post(ex, "firstStart", p);
            } else if (path.startsWith("/Mobile_improvementProgram")) {
                post(ex, "improvementProgram", p);
            } else if (path.startsWith("/Mobile_typeRecord")) {
                post(ex, "typeRecord", p);
            } else if (path.startsWith("/Version/versionUpdate")) {
                String[] v = records("version").get(0);
                json(ex, 200, "{\"data\":{\"versionCode\":" + v[1] + ",\"versionName\":" + q(v[2])
                        + ",\"url\":" + q(v[3]) + ",\"desc\":" + q(v[4]) + "}}");
            } else {
                json(ex, 404, "{\"data\":{\"result\":\"0\",\"error\":\"no such endpoint\"}}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, "{\"data\":{\"result\":\"0\",\"error\":" + q(String.valueOf(e)) + "}}");
        } finally {
            ex.close();
        }
    }

    /** Records a post. */
    private void post(HttpExchange ex, String kind, Map<String, String> p) throws IOException {
        String line = kind + " " + new java.util.TreeMap<>(p);
        records.add(line);
        System.out.println(line);
        json(ex, 200, "{\"data\":{\"result\":\"1\"}}");
    }

    // ---- store

    private List<String[]> records(String kind) {
        return store.getOrDefault(kind, Collections.emptyList());
    }

    private List<String[]> inList(String kind, int field, String value) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : records(kind)) {
            if (r[field].equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    private String[] find(String kind, int field, String value) {
        List<String[]> l = inList(kind, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Page `page` (from 1) of the list; a missing or lower page gives the first page. */
    private static List<String[]> page(List<String[]> all, String page, int size) {
        int n;
        try {
            n = Math.max(Integer.parseInt(page), 1) - 1;
        } catch (NumberFormatException e) {
            n = 0;
        }
        int from = Math.min(n * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private List<String> words(String file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "words/" + file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                out.add(line);
            }
        }
        return out;
    }

    /** The lexicons of a common or city list; the two differ only in the name of the id field. */
    private String lexicons(String list, String idKey) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] r : inList("lexicon", 3, list)) {
            item(sb, idKey, r[1], "WordName", r[2], "WordTotal", words(r[4]).size() + "个词",
                    "LastUpdateTime", updated(r[4]), "DownloadUrl", lexiconUrl(r[1]), "WordExample", example(r[4]));
        }
        return array(sb);
    }

    private String example(String file) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<String> words = words(file);
        for (String w : words.subList(0, Math.min(3, words.size()))) {
            sb.append(sb.length() > 0 ? "、" : "").append(w.split("\t")[0]);
        }
        return sb.toString();
    }

    private String updated(String file) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(new File(dataDir, "words/" + file).lastModified()));
    }

    private static String lexiconUrl(String base) {
        return CONTENT + "/download/lexicon/" + base + ".cell";
    }

    private String skin(String[] r) throws IOException {
        return "{\"id\":" + r[1] + ",\"url\":" + q(CONTENT + "/download/skin/" + r[1] + ".zip")
                + ",\"down_num\":" + downloadCounts.getOrDefault(r[1], 0)
                + ",\"image_path\":" + q(CONTENT + "/download/preview/" + r[1] + ".png")
                + ",\"size\":" + (skinZip(r[4]).length + 1023) / 1024 + ",\"title\":" + q(r[3]) + "}";
    }

    /** skin.xml and the images of a skin folder; the preview stays out. */
    private byte[] skinZip(String folder) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        File[] files = new File(dataDir, "skins/" + folder).listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().equals("preview.png")) {
                entries.put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
        return zip(entries);
    }

    // ---- encoding

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last path segment without its suffix. */
    private static String name(String path, String suffix) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.endsWith(suffix) ? last.substring(0, last.length() - suffix.length()) : last;
    }

    private static void item(StringBuilder sb, String... kv) {
        sb.append(sb.length() > 0 ? ",{" : "{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        }
        sb.append('}');
    }

    private static String array(StringBuilder items) {
        return "[" + items + "]";
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Query and form-body fields together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!k.isEmpty()) {
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
