// Stand-in for the app's game server (MJGameApi.php, GameApi.php), which tests cannot reach: a local
// HTTP server keeping accounts and orders, answering each action in the JSON the app reads.
package gameserver;

import app.net.GameUtil;
import app.net.PasswordEncrypter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public String updateCode = "0";
    public boolean loginClosed;
    public String clearCache = "0";
    public String payCode = "100";
    public boolean orderRefused;
    public Map<String, String> prices = new HashMap<>();
    public String logoFlag = "0";
    public String cusFlag = "0";
    public String refund = "0";

    final HttpServer server;
    // userId -> {userName, password}
    final Map<String, String[]> accounts = new HashMap<>();
    // "n:" + name, "d:" + deviceId or "f:" + token -> userId
    final Map<String, String> logins = new HashMap<>();
    // cpOrderId -> {sku, amount, purchaseToken once paid}
    final Map<String, String[]> orders = new HashMap<>();

    GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void attach(GameUtil util) {
        String api = base() + "MJGameApi.php?a=";
        util.userLoginUrl = api + "userLogin";
        util.visitorLoginUrl = api + "vistorLogin";
        util.facebookLoginUrl = api + "facebookLogin";
        util.googlePayUrl = api + "new_google_pay";
        util.googlePayOrderUrl = api + "google_pay_order";
        util.saveRoleInfoUrl = api + "saveRoleInfo";
        util.checkVersionUrl = api + "checkVersion";
        util.showRedPointUrl = api + "showRedPoint";
        util.updateUserUrl = api + "updateUser";
        util.privacyUrl = api + "getPrivacy";
    }

    synchronized void handle(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        String a = p.getOrDefault("a", "");
        String type = "application/json; charset=utf-8", body;
        if (path.endsWith(".html") || a.equals("getPrivacy")) {
            String name = a.equals("getPrivacy") ? a : path.substring(path.lastIndexOf('/') + 1);
            requests.add(name);
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>" + name + "</h1></body></html>";
        } else if (path.equals("/MJGameApi.php") || path.equals("/GameApi.php")) {
            requests.add(a);
            body = answer(a, p).toString();
        } else {
            body = "";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JSONObject answer(String a, Map<String, String> p) throws Exception {
        JSONObject r = new JSONObject().put("Status", "1");
        String userId = p.getOrDefault("userId", "");
        switch (a) {
            case "checkVersion":
                return r.put("GOOGLE_LOGIN_KEY", "local-google-login-key").put("Code", updateCode)
                        .put("message", "發現新版本").put("btnOk", "更新").put("cancelBtn", "取消")
                        .put("packname", p.getOrDefault("packname", ""));
            case "getLogin":
                return loginClosed ? fail("登入維護中") : r;
            case "getLoginGame":
                if (userId.isEmpty()) return fail("用戶ID不能為空");
                return r.put("gameUrl", base() + "game.html?userId=" + userId)
                        .put("isClearCache", clearCache);
            case "userLogin": {
                String name = p.getOrDefault("userName", "");
                String pwd = new GameUtil().decrypt(p.get("pwd"));
                if (name.isEmpty() || pwd.isEmpty()) return fail("帳號密碼不能為空");
                String id = logins.get("n:" + name);
                if (id != null && !pwd.equals(accounts.get(id)[1])) return fail("密碼錯誤");
                return login("n:" + name, name, pwd, r);
            }
            case "vistorLogin":
                return login("d:" + p.getOrDefault("deviceId", ""), null, null, r);
            case "facebookLogin":
                return login("f:" + p.getOrDefault("token", ""), null, null, r);
            case "updateUser": {
                String name = p.getOrDefault("userName", "");
                String pwd = new GameUtil().decrypt(p.get("pwd"));
                String[] acc = accounts.get(userId);
                if (acc == null) return fail("帳號不存在");
                String owner = logins.get("n:" + name);
                if (owner != null && !owner.equals(userId)) return fail("帳號已被使用");
                if (acc[0] != null) logins.remove("n:" + acc[0]);
                acc[0] = name;
                acc[1] = pwd;
                logins.put("n:" + name, userId);
                return r.put("msg", "保存成功");
            }
            case "google_pay_order": {
                String order = p.getOrDefault("cpOrderId", "");
                String sku = p.getOrDefault("sku", "");
                if (orderRefused || order.isEmpty()) return fail("下單失敗");
                orders.putIfAbsent(order, new String[]{sku, prices.getOrDefault(sku, "0.99"), null});
                String[] o = orders.get(order);
                String url = new PasswordEncrypter().encrypt(base() + "pay.html?order=" + order);
                return r.put("Code", payCode).put("sdkSku", o[0]).put("amount", o[1]).put("url", url).put("msg", "下單成功");
            }
            case "new_google_pay": {
                String[] o = null;
                String token = "";
                try {
                    JSONObject buy = new JSONObject(new GameUtil().decrypt(p.get("Receive_data")));
                    o = orders.get(buy.optString("developerPayload"));
                    token = buy.optString("purchaseToken");
                } catch (JSONException e) {
                    // unreadable: an unknown order
                }
                if (o == null) return fail("訂單不存在");
                if (o[2] != null) return fail("訂單已支付");
                if (token.isEmpty()) return fail("訂單驗證失敗");
                o[2] = token;
                return r.put("amount", o[1]).put("msg", "支付成功");
            }
            case "saveRoleInfo":
                return r.put("logoflag", logoFlag).put("cusflag", cusFlag).put("isRefund", refund)
                        .put("cusBase", new PasswordEncrypter().encrypt(base() + "support.html"));
            case "showRedPoint":
                return r.put("logoflag", logoFlag).put("cusflag", cusFlag);
            default:
                return fail("未知操作");
        }
    }

    JSONObject login(String key, String name, String pwd, JSONObject r) throws JSONException {
        if (key.length() <= 2) return fail("參數錯誤");
        String id = logins.get(key);
        boolean isNew = id == null;
        if (isNew) {
            id = String.valueOf(10001 + accounts.size());
            accounts.put(id, new String[]{name, pwd});
            logins.put(key, id);
        }
        return r.put("Sdkuid", id).put("Isnew", isNew ? "1" : "0").put("msg", isNew ? "註冊成功" : "登入成功");
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("Status", "0").put("msg", msg);
    }

    static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
