/*
 * OA 服务器（/oaserver/*.action，端口 8090）的替身，放在 stubs/：JDK 的 com.sun.net.httpserver 上的小服务器。
 * 用户、上下班时间、考勤地点与允许距离、最新版本在旁边的 oaserver.properties 里；
 * 每个用户当天的签到、签退及原因记在内存里。
 * 单独运行：java stubs/server/oaserver/OaServer.java [数据文件]；测试里 new OaServer(数据).start()。
 */
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Serves the OA actions on the JDK HTTP server. `handle` decodes the query string and dispatches
 * on the last path segment. It answers 200 with a UTF-8 text body, or 404 for an unknown action.
 * Each `user.<account>` property splits on commas into code, password, mobile, name and
 * department. Attendance records are keyed by code and today's date, so a new day starts with an
 * empty record. `handle` is synchronized, which serializes access to that map. `start` must run
 * before `stop`, because `stop` uses the server that `start` creates.
 */
public class OaServer {
    public static final String DATA = "stubs/server/oaserver/oaserver.properties";

    private final Properties data;
    // 工号|日期 -> {签到时间, 签退时间, 签到原因, 签退原因}
    private final Map<String, String[]> records = new HashMap<>();
    private HttpServer server;

    public OaServer(Properties data) {
        this.data = data;
    }

    public static Properties load(String file) throws IOException {
        Properties p = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        return p;
    }

    public static void main(String[] args) throws IOException {
        new OaServer(load(args.length > 0 ? args[0] : DATA)).start();
        System.out.println("OA 服务器替身已启动：http://localhost:8090/oaserver/");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(Integer.parseInt(data.getProperty("port", "8090"))), 0);
        server.createContext("/oaserver/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String res;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "loginPro.action":
                res = login(q.get("acc"), q.get("pwd"));
                break;
            case "serverTime.action":
                res = now();
                break;
            case "attendInfo.action":
                res = attendInfo(q.get("code"));
                break;
            case "attendStart.action":
                res = attend(q.get("code"), q.get("reason"), true);
                break;
            case "attendEnd.action":
                res = attend(q.get("code"), q.get("reason"), false);
                break;
            case "appVersion.action":
                res = "{\"versionCode\":" + data.getProperty("versionCode") + ",\"url\":" + json(data.getProperty("url")) + "}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = res.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // 账号密码对时答用户的 JSON，否则 "no"
    private String login(String acc, String pwd) {
        String[] user = user("user." + acc);
        if (user == null || !user[1].equals(pwd)) {
            return "no";
        }
        return "{\"code\":" + json(user[0]) + ",\"account\":" + json(acc) + ",\"mobile\":" + json(user[2])
                + ",\"password\":" + json(user[1]) + ",\"name\":" + json(user[3]) + ",\"department\":" + json(user[4]) + "}";
    }

    private String[] user(String key) {
        String value = data.getProperty(key);
        return value == null ? null : value.split(",");
    }

    private boolean knows(String code) {
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("user.") && user(key)[0].equals(code)) {
                return true;
            }
        }
        return false;
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private String[] record(String code) {
        return records.computeIfAbsent(code + "|" + today(), k -> new String[]{"", "", "", ""});
    }

    // 签到：已签过答 "complete"；签退：未签到答 "not_complete"；记下时间与原因后答 "ok"
    private String attend(String code, String reason, boolean start) {
        if (!knows(code)) {
            return "no";
        }
        String[] r = record(code);
        if (start && !r[0].isEmpty()) {
            return "complete";
        }
        if (!start && r[0].isEmpty()) {
            return "not_complete";
        }
        int i = start ? 0 : 1;
        r[i] = now();
        r[i + 2] = reason == null ? "" : reason;
        return "ok";
    }

    // attendFlag：0 未签到，1 已签到，2 已签退；attendState：0 正常，1 有原因说明
    private String attendInfo(String code) {
        if (!knows(code)) {
            return "no";
        }
        String[] r = record(code);
        String day = today();
        int flag = r[1].isEmpty() ? (r[0].isEmpty() ? 0 : 1) : 2;
        int state = r[2].isEmpty() && r[3].isEmpty() ? 0 : 1;
        return "{\"code\":" + json(code) + ",\"time\":" + json(day) + ",\"attendFlag\":" + flag + ",\"attendState\":" + state
                + ",\"timeStart\":" + json(r[0]) + ",\"timeEnd\":" + json(r[1])
                + ",\"timeStartReference\":" + json(day + " " + data.getProperty("start"))
                + ",\"timeEndReference\":" + json(day + " " + data.getProperty("end"))
                + ",\"timeStartNoon\":" + json(day + " " + data.getProperty("startNoon"))
                + ",\"timeEndNoon\":" + json(day + " " + data.getProperty("endNoon"))
                + ",\"reasonStart\":" + json(r[2]) + ",\"reasonEnd\":" + json(r[3]) + ",\"note\":\"\""
                + ",\"aLocation\":" + json(data.getProperty("location")) + ",\"aLongitude\":" + data.getProperty("longitude")
                + ",\"aLatitude\":" + data.getProperty("latitude") + ",\"aDistance\":" + data.getProperty("distance") + "}";
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
