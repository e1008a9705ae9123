// Stand-in for the app's API servers (hosts of app.api.ApiEndpoint, the RpUrlManager host file, the stream and programme APIs): an HTTP server on 127.0.0.1.
package stub.server;

import api.Common;
import api.app.Upgrade;
import api.live.Advertisement;
import api.live.Channel;
import api.live.Offline;
import api.live.ProgramOuterClass;
import api.live.Stream;
import api.market.Product;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Any;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the API paths the app and its plugin call from the data files of one folder (see
 * stubs/data): protobuf answers where the caller parses protobuf, JSON where it parses JSON.
 * Sign-in answers "not logged in" and payment "unpaid" until a test calls setLoggedIn / setPaid.
 * Usage: LocalApiServer DATA_DIR [HTTP_PORT [SMTP_PORT MAIL_DIR]] (port 0 picks a free one).
 */
public class LocalApiServer {

    public final File dataDir;
    public final HttpServer server;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final String base;

    public volatile boolean loggedIn;
    public volatile boolean vip;
    public volatile boolean paid;
    public final String token = UUID.randomUUID().toString();
    /** Tickets of the sign-in codes handed out; only these can turn into a login. */
    public final List<String> tickets = new CopyOnWriteArrayList<>();
    /** Bodies of the analytics reports received, in order. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public Channel.Plist channels;
    public Map<String, Stream.SourceList> streams = new HashMap<>();
    public JsonObject programs;
    /** When this server was made: a programme entry with "in" starts that many minutes later. */
    public final long startedAt = System.currentTimeMillis();
    public Map<String, Advertisement.AdList> ads = new HashMap<>();
    public Product.MemberPage memberPage;
    public List<Product.MemberProduct> products = new ArrayList<>();
    public Upgrade.UpgradeInfo appUpgrade;
    public Upgrade.UpgradeInfo playerUpgrade;
    public Map<String, Upgrade.UpgradeInfo> pluginUpgrades = new HashMap<>();
    public JsonObject config;
    public Offline.OfflineList offline;
    public String geo;

    public LocalApiServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public LocalApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the value the settings give the API domains. */
    public String getBaseUrl() {
        return base;
    }

    public void setLoggedIn(boolean loggedIn, boolean vip) {
        this.loggedIn = loggedIn;
        this.vip = loggedIn && vip;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    // ---- data ----

    public JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${base}", base));
    }

    public void load() throws IOException {
        channels = ProtoJson.merge(read("channels.json").getAsJsonObject(), Channel.Plist.newBuilder()).build();
        for (Map.Entry<String, JsonElement> e : read("streams.json").getAsJsonObject().entrySet()) {
            streams.put(e.getKey(), ProtoJson.merge(e.getValue().getAsJsonObject(), Stream.SourceList.newBuilder()).build());
        }
        programs = read("programs.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : read("ads.json").getAsJsonObject().entrySet()) {
            ads.put(e.getKey(), ProtoJson.merge(e.getValue().getAsJsonObject(), Advertisement.AdList.newBuilder()).build());
        }
        JsonObject member = read("member.json").getAsJsonObject();
        memberPage = ProtoJson.merge(member.getAsJsonObject("page"), Product.MemberPage.newBuilder()).build();
        for (JsonElement p : member.getAsJsonArray("products")) {
            products.add(ProtoJson.merge(p.getAsJsonObject(), Product.MemberProduct.newBuilder()).build());
        }
        JsonObject upgrade = read("upgrade.json").getAsJsonObject();
        appUpgrade = upgradeInfo(upgrade.getAsJsonObject("app"));
        playerUpgrade = upgradeInfo(upgrade.getAsJsonObject("player"));
        if (upgrade.has("plugins")) {
            for (Map.Entry<String, JsonElement> e : upgrade.getAsJsonObject("plugins").entrySet()) {
                pluginUpgrades.put(e.getKey(), upgradeInfo(e.getValue().getAsJsonObject()));
            }
        }
        config = read("config.json").getAsJsonObject();
        offline = ProtoJson.merge(read("offline.json").getAsJsonObject(), Offline.OfflineList.newBuilder()).build();
        geo = read("geo.json").toString();
    }

    /** An upgrade entry names a file under files/; its URL and MD5 are taken from that file. */
    public Upgrade.UpgradeInfo upgradeInfo(JsonObject json) throws IOException {
        if (json == null) {
            return null;
        }
        Upgrade.UpgradeInfo.Builder info = ProtoJson.merge(json, Upgrade.UpgradeInfo.newBuilder());
        if (json.has("file")) {
            String file = json.get("file").getAsString();
            info.setDownloadUrl(base + "/files/" + file);
            info.setMd5(md5(Files.readAllBytes(new File(new File(dataDir, "files"), file).toPath())));
        }
        return info.build();
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/api/live/v1/pindaos": sendProto(ex, channels(q.get("gId"))); return;
                case "/api/live/v1/streams": sendProto(ex, streams(need(q, "Pid"))); return;
                case "/api/live/v1/programs": sendProto(ex, programs(need(q, "pid"), q.get("date"))); return;
                case "/api/live/v1/program_dates": sendJson(ex, programDates(need(q, "Pid"))); return;
                case "/api/live/v1/xiaxian": sendJson(ex, ProtoJson.print(offline)); return;
                case "/api/app/v1/startad": sendJson(ex, envelope(config.get("startChannels"))); return;
                case "/api/app/v1/config": sendJson(ex, documents(need(q, "codes"))); return;
                case "/api/app/v1/app_upgrade": sendJson(ex, upgrade(Upgrade.AppUpgrade.newBuilder(), appUpgrade)); return;
                case "/api/app/v1/player_upgrade": sendJson(ex, upgrade(Upgrade.PlayerUpgrade.newBuilder(), playerUpgrade)); return;
                case "/api/app/v1/plugin_upgrade": sendJson(ex, pluginUpgrade(need(q, "name"), q.get("versionCode"))); return;
                case "/api/app/v1/utils/geo": send(ex, 200, "application/json; charset=utf-8", geo.getBytes(StandardCharsets.UTF_8)); return;
                case "/api/market/v1/members/page": sendJson(ex, ProtoJson.print(memberPage)); return;
                case "/api/market/v1/members/products": sendJson(ex, productList()); return;
                case "/api/user/v1/info": sendJson(ex, user(loggedIn)); return;
                case "/api/wechat/v1/login": sendJson(ex, user(loggedIn && tickets.contains(q.get("uid")))); return;
                case "/api/user/v1/logout": loggedIn = false; vip = false; sendJson(ex, envelope(null)); return;
                case "/api/wechat/v1/loginUrl": sendJson(ex, loginQr()); return;
                case "/api/wechat/v1/payUrl": sendJson(ex, payUrl(q.get("pCode"), q.get("source"))); return;
                case "/api/order/v1/genCode": sendJson(ex, payQr(q.get("pCode"), q.get("source"))); return;
                case "/events": reports.add(report(ex)); System.out.println("report " + reports.get(reports.size() - 1)); sendJson(ex, envelope(null)); return;
                case "/rp/host": send(ex, 200, "text/plain", ("127.0.0.1:" + getPort()).getBytes(StandardCharsets.UTF_8)); return;
                default:
            }
            if (path.startsWith("/api/market/v1/ad/")) {
                Advertisement.AdList list = ads.get(path.substring("/api/market/v1/ad/".length()));
                sendJson(ex, ProtoJson.print(list != null ? list : Advertisement.AdList.getDefaultInstance()));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/app/config/")) {
                sendFile(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A parameter the path needs; a request without it is answered 400. */
    public static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    /** All groups, or the one whose gId is asked. */
    public Channel.Plist channels(String gId) {
        if (gId == null || gId.isEmpty()) {
            return channels;
        }
        Channel.Plist.Builder out = Channel.Plist.newBuilder();
        for (Channel.PGroup group : channels.getGroupsList()) {
            if (group.getGId().equals(gId)) {
                out.addGroups(group);
            }
        }
        return out.build();
    }

    /** The play sources of a channel, packed in the common envelope; an unknown channel gets an empty one. */
    public Common.Respone streams(String pid) {
        Stream.SourceList list = pid == null ? null : streams.get(pid);
        return list == null ? Common.Respone.getDefaultInstance() : Common.Respone.newBuilder().setData(Any.pack(list)).build();
    }

    /**
     * The programmes of a channel for a date (yyyyMMdd, local time; today when absent): each
     * schedule entry "time" HH:mm lasting "minutes", every day or only on its "date"; an entry with
     * "in" starts that many minutes after the server was made, on that day only.
     */
    public ProgramOuterClass.Programs programs(String pid, String date) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        if (date == null || date.isEmpty()) {
            date = day.format(new Date());
        }
        Date midnight = day.parse(date);
        ProgramOuterClass.Programs.Builder out = ProgramOuterClass.Programs.newBuilder();
        JsonArray schedule = pid == null ? null : programs.getAsJsonArray(pid);
        if (schedule == null) {
            return out.build();
        }
        for (JsonElement e : schedule) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("date") && !entry.get("date").getAsString().equals(date)) {
                continue;
            }
            long startSec;
            if (entry.has("in")) {
                startSec = startedAt / 1000L + entry.get("in").getAsLong() * 60L;
                if (!day.format(new Date(startSec * 1000L)).equals(date)) {
                    continue;
                }
            } else {
                String[] hm = entry.get("time").getAsString().split(":");
                Calendar start = Calendar.getInstance();
                start.setTime(midnight);
                start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                start.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                startSec = start.getTimeInMillis() / 1000L;
            }
            out.addPrograms(ProgramOuterClass.Program.newBuilder()
                    .setName(entry.get("name").getAsString())
                    .setStart(startSec)
                    .setEnd(startSec + entry.get("minutes").getAsLong() * 60L));
        }
        // Sorted by start; an entry ends where the next begins, so a dated entry cuts the daily one before it.
        List<ProgramOuterClass.Program> list = new ArrayList<>(out.getProgramsList());
        list.sort((a, b) -> Long.compare(a.getStart(), b.getStart()));
        ProgramOuterClass.Programs.Builder sorted = ProgramOuterClass.Programs.newBuilder();
        for (int i = 0; i < list.size(); i++) {
            ProgramOuterClass.Program p = list.get(i);
            if (i + 1 < list.size() && list.get(i + 1).getStart() < p.getEnd()) {
                p = p.toBuilder().setEnd(list.get(i + 1).getStart()).build();
            }
            if (p.getEnd() > p.getStart()) {
                sorted.addPrograms(p);
            }
        }
        return sorted.build();
    }

    /**
     * The guide days of a channel, yesterday-3 .. today+3, that have programmes:
     * [{"week": "今天", "date": "MM月dd日", "time": ms}, ...].
     */
    public JsonArray programDates(String pid) throws Exception {
        String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = -3; i <= 3; i++) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(now + i * 24L * 60 * 60 * 1000);
            if (programs(pid, new SimpleDateFormat("yyyyMMdd").format(day.getTime())).getProgramsCount() == 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("week", i == -1 ? "昨天" : i == 0 ? "今天" : weekNames[day.get(Calendar.DAY_OF_WEEK) - 1]);
            item.addProperty("date", new SimpleDateFormat("MM月dd日").format(day.getTime()));
            item.addProperty("time", day.getTimeInMillis());
            out.add(item);
        }
        return out;
    }

    /** The config documents asked for (codes=a,b), as a JSON text in "data". */
    public JsonObject documents(String codes) {
        JsonObject docs = config.getAsJsonObject("documents");
        JsonObject data = new JsonObject();
        if (codes != null) {
            for (String code : codes.split(",")) {
                if (docs.has(code.trim())) {
                    data.add(code.trim(), docs.get(code.trim()));
                }
            }
        }
        JsonObject out = envelope(null);
        out.addProperty("data", data.toString());
        return out;
    }

    public <B extends Message.Builder> JsonObject upgrade(B builder, Upgrade.UpgradeInfo info) {
        if (info != null) {
            builder.setField(builder.getDescriptorForType().findFieldByName("info"), info);
        }
        return ProtoJson.print(builder.build());
    }

    /** The upgrade of a plugin jar when it is newer than the version the caller has, else an empty info. */
    public JsonObject pluginUpgrade(String name, String versionCode) {
        Upgrade.UpgradeInfo info = name == null ? null : pluginUpgrades.get(name);
        int current = versionCode == null || versionCode.isEmpty() ? 0 : Integer.parseInt(versionCode);
        if (info == null || info.getVersionCode() <= current) {
            return new JsonObject();
        }
        return ProtoJson.print(info);
    }

    public JsonObject productList() {
        JsonArray list = new JsonArray();
        for (Product.MemberProduct p : products) {
            list.add(ProtoJson.print(p));
        }
        JsonObject out = envelope(null);
        out.add("list", list);
        return out;
    }

    public JsonObject user(boolean login) {
        JsonObject data = new JsonObject();
        data.addProperty("login", login);
        data.addProperty("vip", login && vip);
        data.addProperty("token", login ? token : "");
        data.addProperty("userType", login ? (vip ? "vip" : "user") : "guest");
        return envelope(data);
    }

    public JsonObject loginQr() {
        String ticket = UUID.randomUUID().toString();
        tickets.add(ticket);
        return qr(base + "/h5/login?ticket=" + ticket, ticket, config.get("loginQrExpireSeconds").getAsLong(), null);
    }

    public Product.MemberProduct product(String pCode) {
        for (Product.MemberProduct p : products) {
            if (p.getPCode().equals(pCode)) {
                return p;
            }
        }
        return null;
    }

    /** Pay page of a product (the first one when no code is given); an unknown code is an error. */
    public JsonObject payUrl(String pCode, String source) throws IOException {
        Product.MemberProduct p = pCode == null || pCode.isEmpty() ? (products.isEmpty() ? null : products.get(0)) : product(pCode);
        if (p == null) {
            return error(404, "unknown product " + pCode);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", base + "/h5/pay?pCode=" + enc(p.getPCode()) + "&source=" + enc(source));
        data.addProperty("ticket", UUID.randomUUID().toString());
        return envelope(data);
    }

    public JsonObject payQr(String pCode, String source) throws IOException {
        Product.MemberProduct p = product(pCode);
        if (p == null) {
            return error(404, "unknown product " + pCode);
        }
        String ticket = UUID.randomUUID().toString();
        return qr(base + "/h5/pay?pCode=" + enc(p.getPCode()) + "&source=" + enc(source) + "&ticket=" + ticket,
                ticket, config.get("payQrExpireSeconds").getAsLong(), paid);
    }

    public JsonObject qr(String url, String ticket, long expire, Boolean paidState) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("ticket", ticket);
        data.addProperty("expire", expire);
        if (paidState != null) {
            data.addProperty("paid", paidState);
        }
        return envelope(data);
    }

    public static JsonObject envelope(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    // ---- HTTP plumbing ----

    public static String enc(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    public static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** A report's body, or its decoded query when it came as a GET. */
    private static String report(HttpExchange ex) throws IOException {
        String body = new String(readBody(ex), StandardCharsets.UTF_8);
        return body.isEmpty() && ex.getRequestURI().getQuery() != null ? ex.getRequestURI().getQuery() : body;
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    public void sendFile(HttpExchange ex, String name) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, name).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "text/plain", ("no such file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    public static void sendProto(HttpExchange ex, Message message) throws IOException {
        send(ex, 200, "application/x-protobuf", message.toByteArray());
    }

    public static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: LocalApiServer DATA_DIR [HTTP_PORT [SMTP_PORT MAIL_DIR]]");
            System.exit(2);
        }
        LocalApiServer api = new LocalApiServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("api " + api.getBaseUrl());
        if (args.length > 3) {
            SmtpReceiver smtp = new SmtpReceiver(new File(args[3]), Integer.parseInt(args[2])).start();
            System.out.println("smtp 127.0.0.1:" + smtp.getPort());
        }
    }
}
