// Stand-in for the app's backend (api.example, api.service.example, api.appupdate.example, web.service.example):
// an HTTPS server on 127.0.0.1:443 that speaks the app's protocol (DesUtils + ConfigKeys, ApiResponse answers) and
// answers every URL the app calls from its own state. It never grants VIP, trial time or a paid order by itself.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tordabex.base2.ApiResponse;
import com.tordabex.home.ad.ConfigKeys;
import com.tordabex.util.DesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test and start API (all static, safe to call from any class loader; Robolectric may load this class once per
 * sandbox, so the server is bound once per JVM and its whole state lives in the system property "backend.state"
 * as JSON text, guarded by the interned lock string):
 * <ul>
 * <li>{@link #start()} binds the server once per JVM (later calls do nothing). It makes its certificate with the
 * JDK's keytool beside the trust store named by -Djavax.net.ssl.trustStore (a temp dir when unset, and then sets the
 * property). Call it before the app builds its HTTP client (AssistantApp.onCreate), e.g. in a @BeforeClass.</li>
 * <li>{@link #reset()} back to the default state (no users, default config, level 0 for every package, no update).</li>
 * <li>{@link #makeVip(String, long)}: the only way a user becomes VIP.</li>
 * <li>{@link #setConfig(String, Object)} a ConfigBean field, {@link #setBlacklist(String, int, String)},
 * {@link #setUpdateVersion(String)}, {@link #refuseLogin(boolean)}, {@link #addUser()} another user (not VIP).</li>
 * <li>{@link #state()} a copy of the state: users (by userId: device, isVip, expireTime, inviteCode, invitedBy,
 * invitees), tokens, orders (by oId: userId, itemId, paid), records (appRecord), config,
 * blacklist, updateVersion.</li>
 * </ul>
 */
public final class Backend {

    private static final String STATE = "backend.state";
    private static final String STARTED = "backend.started";
    private static final String PASSWORD = "changeit";
    private static final String HOSTS = "dns:api.example,dns:api.service.example,dns:api.appupdate.example,dns:web.service.example";
    private static final String DEFAULTS = "{nextUserId:1,users:{},tokens:{},orders:{},blacklist:{},records:[],"
            + "refuseLogin:false,config:{serverWechat:'yskj_kefu',serverQQ:'2853100001',isWakeUpThe:10,"
            + "userPaymentMode:0,countdownTime:600,showPurchaseFail:1,joinQQKey:'',vipDisVisible:false,wechatId:'',"
            + "callUsUrl:'https://web.service.example/lianxi.html',UserAppShareMessage:'我在用隐私空间，填我的邀请码一起来用吧',"
            + "UserAppSharePage:'https://web.service.example/share.html'},"
            + "payments:[{id:1,paymentName:'支付宝'},{id:2,paymentName:'微信支付'}],"
            + "rechargeItems:[{id:'1',name:'月度会员',symbol:'¥',cost:'18',imageSrc:'热销',type:1},"
            + "{id:'2',name:'年度会员',symbol:'¥',cost:'98',imageSrc:'',type:2},"
            + "{id:'3',name:'限时特惠会员',symbol:'¥',cost:'9.9',imageSrc:'限时',type:5}]}";
    private static final Set<String> USER_PATHS = Set.of("/app/user/userinfo", "/hidemaster/user/userinfo",
            "/hidemaster/order/createorder", "/hidemaster/user/appRecord", "/app/User/GetInvite", "/app/User/UseInvite",
            "/hidemaster/User/InviteList", "/app/Config/Share", "/hidemaster/user/destoryaccount", "/app/user/adfreeTrial");
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("/yinsi.html", page("隐私政策", "我们只在您的设备上保存分身应用的数据，不会出售您的个人信息。"));
        PAGES.put("/fuwuxieyi.html", page("用户服务协议", "使用本应用即表示您同意遵守本协议及相关法律法规。"));
        PAGES.put("/lianxi.html", page("联系我们", "如有问题，请通过应用内的客服微信或QQ联系我们。"));
        PAGES.put("/download.html", page("下载新版本", "请前往应用商店下载最新版本。"));
    }

    private Backend() {
    }

    public static void start() {
        synchronized (STATE) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                SSLContext context = sslContext();
                initTlsWithJdkProviders(context);
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(context));
                server.createContext("/", Backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "backend");
                    thread.setDaemon(true);
                    return thread;
                }));
                // the dispatcher thread inherits daemon status, so the server never keeps the JVM alive
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    public static void reset() {
        synchronized (STATE) {
            System.setProperty(STATE, DEFAULTS);
        }
    }

    public static void makeVip(String userId, long expireTime) {
        edit(state -> {
            JSONObject user = state.getJSONObject("users").getJSONObject(userId);
            user.put("isVip", 1);
            user.put("expireTime", expireTime);
            return null;
        });
    }

    public static void setConfig(String field, Object value) {
        edit(state -> state.getJSONObject("config").put(field, value));
    }

    public static void setBlacklist(String packageName, int level, String content) {
        JSONObject entry = new JSONObject();
        entry.put("level", level);
        entry.put("content", content);
        edit(state -> state.getJSONObject("blacklist").put(packageName, entry));
    }

    public static void setUpdateVersion(String version) {
        edit(state -> state.put("updateVersion", version));
    }

    public static void refuseLogin(boolean refuse) {
        edit(state -> state.put("refuseLogin", refuse));
    }

    public static String addUser() {
        return edit(state -> newUser(state, null).getString("userId"));
    }

    public static JSONObject state() {
        synchronized (STATE) {
            return JSON.parseObject(System.getProperty(STATE, DEFAULTS));
        }
    }

    private static <R> R edit(Function<JSONObject, R> change) {
        synchronized (STATE) {
            JSONObject state = JSON.parseObject(System.getProperty(STATE, DEFAULTS));
            R result = change.apply(state);
            System.setProperty(STATE, state.toJSONString());
            return result;
        }
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (PAGES.containsKey(path)) {
                send(exchange, 200, "text/html; charset=utf-8", PAGES.get(path));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject envelope = JSON.parseObject(DesUtils.decryptDes(JSON.parseObject(body).getString("data"),
                    ConfigKeys.getAppKey()));
            String dataText = envelope.getString("data");
            JSONObject data = dataText == null || dataText.isEmpty() ? new JSONObject() : JSON.parseObject(dataText);
            JSONObject query = JSON.parseObject(envelope.getString("query"));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? null : authorization.substring(authorization.lastIndexOf(' ') + 1);
            ApiResponse answer = edit(state -> answer(path, data, query, token, state));
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            String sealed = DesUtils.bytesToHex(DesUtils.encryptDes(JSON.toJSONString(answer), ConfigKeys.getAppKey()));
            send(exchange, 200, "application/json", JSON.toJSONString(Collections.singletonMap("data", sealed)));
        } catch (Exception e) {
            try {
                send(exchange, 400, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private static ApiResponse answer(String path, JSONObject data, JSONObject query, String token, JSONObject state) {
        JSONObject users = state.getJSONObject("users");
        String userId = token == null ? null : state.getJSONObject("tokens").getString(token);
        JSONObject user = userId == null ? null : users.getJSONObject(userId);
        JSONObject config = state.getJSONObject("config");
        switch (path) {
            case "/app/user/login":
                return login(data, query, state);
            case "/hidemaster/config/configinfo":
                return ok(config);
            case "/app/config/update":
                JSONObject update = new JSONObject();
                update.put("version", state.getString("updateVersion"));
                update.put("url", "https://web.service.example/download.html");
                return ok(newer(update.getString("version"), query.getString("av")) ? update : null);
            case "/hidemaster/config/getpayment":
                JSONObject payment = new JSONObject();
                payment.put("paymentList", state.getJSONArray("payments"));
                payment.put("rechargeItem", state.getJSONArray("rechargeItems"));
                return ok(payment);
            case "/hidemaster/config/appblacklist":
                JSONObject entry = state.getJSONObject("blacklist").getJSONObject(data.getString("appPackageName"));
                return ok(entry != null ? entry : JSON.parseObject("{level:0,content:''}"));
            default:
                break;
        }
        if (!USER_PATHS.contains(path)) {
            return null;
        }
        if (user == null) {
            return fail(401, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/app/user/userinfo":
            case "/hidemaster/user/userinfo":
                JSONObject info = new JSONObject();
                info.put("userId", userId);
                info.put("isVip", user.getIntValue("isVip"));
                info.put("expireTime", user.getLongValue("expireTime"));
                info.put("inv", user.getJSONArray("invitees").size());
                return ok(info);
            case "/hidemaster/order/createorder":
                return createOrder(data, userId, state);
            case "/hidemaster/user/appRecord":
                JSONObject record = new JSONObject();
                record.put("userId", userId);
                record.put("packageName", data.getString("packageName"));
                record.put("appName", data.getString("appName"));
                record.put("appVersion", data.getString("appVersion"));
                state.getJSONArray("records").add(record);
                return ok(null);
            case "/app/User/GetInvite":
                return ok(Collections.singletonMap("code", user.getString("inviteCode")));
            case "/app/User/UseInvite":
                return useInvite(data.getString(""), userId, user, users);
            case "/hidemaster/User/InviteList":
                return ok(Collections.singletonMap("list", user.getJSONArray("invitees")));
            case "/app/Config/Share":
                JSONObject share = new JSONObject();
                share.put("tit", "邀请好友");
                share.put("msg", config.getString("UserAppShareMessage") + "：" + user.getString("inviteCode"));
                share.put("url", config.getString("UserAppSharePage") + "?code=" + user.getString("inviteCode"));
                return ok(share);
            case "/hidemaster/user/destoryaccount":
                users.remove(userId);
                state.getJSONObject("tokens").values().removeIf(userId::equals);
                return ok(null);
            default: // /app/user/adfreeTrial: the trial check stays in force
                return fail(2, "暂无免费试用资格");
        }
    }

    private static ApiResponse login(JSONObject data, JSONObject query, JSONObject state) {
        if (state.getBooleanValue("refuseLogin")) {
            return fail(2, "登录失败，请稍后重试");
        }
        if (data.getIntValue("type") != 4) {
            return fail(2, "不支持的登录方式");
        }
        String device = query.getString("ai");
        JSONObject user = null;
        for (Object candidate : state.getJSONObject("users").values()) {
            if (device != null && !device.isEmpty() && device.equals(((JSONObject) candidate).getString("device"))) {
                user = (JSONObject) candidate;
            }
        }
        if (user == null) {
            user = newUser(state, device);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getJSONObject("tokens").put(token, user.getString("userId"));
        JSONObject answer = new JSONObject();
        answer.put("accessToken", token);
        answer.put("tokenType", "Bearer");
        return ok(answer);
    }

    private static JSONObject newUser(JSONObject state, String device) {
        int number = state.getIntValue("nextUserId");
        state.put("nextUserId", number + 1);
        JSONObject user = new JSONObject();
        user.put("userId", String.format("%06d", number));
        user.put("device", device);
        user.put("isVip", 0);
        user.put("expireTime", 0);
        user.put("inviteCode", Integer.toString(number * 7919 + 46656, 36).toUpperCase());
        user.put("invitees", new JSONArray());
        state.getJSONObject("users").put(user.getString("userId"), user);
        return user;
    }

    private static ApiResponse createOrder(JSONObject data, String userId, JSONObject state) {
        String itemId = data.containsKey("rechargeItemId") ? data.getString("rechargeItemId") : data.getString("id");
        JSONObject item = find(state.getJSONArray("rechargeItems"), itemId);
        JSONObject payment = find(state.getJSONArray("payments"), data.getString("paymentId"));
        if (item == null) {
            return fail(2, "商品不存在");
        }
        if (payment == null && data.getIntValue("ty") != 1) {
            return fail(2, "不支持的支付方式");
        }
        JSONObject orders = state.getJSONObject("orders");
        String orderId = String.format("HM%08d", orders.size() + 1);
        JSONObject order = new JSONObject();
        order.put("oId", orderId);
        order.put("userId", userId);
        order.put("itemId", itemId);
        order.put("paid", false);
        orders.put(orderId, order);
        JSONObject answer = new JSONObject();
        answer.put("oId", orderId);
        if (payment == null || payment.getString("paymentName").contains("支付宝")) {
            // This order string is unsigned and has three fields, unlike an Alipay app-payment
            // order string, which carries the app id, the order fields in biz_content and a sign.
            answer.put("body", "out_trade_no=" + orderId + "&total_amount=" + item.getString("cost")
                    + "&subject=" + item.getString("name"));
            return ok(answer);
        }
        // The partner id is fixed and the prepay id is built from the order id, whereas WeChat Pay
        // issues the prepay id from its unified order call.
        answer.put("partnerid", "1000000001");
        answer.put("prepayid", "wx" + orderId);
        answer.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.put("package", "Sign=WXPay");
        // This signs an MD5 of the sorted map's toString, which is not WeChat Pay's scheme of
        // sorted key=value pairs joined by & with the merchant key appended.
        answer.put("sign", md5(new TreeMap<>(answer).toString()));
        return ok(answer);
    }

    private static ApiResponse useInvite(String code, String userId, JSONObject user, JSONObject users) {
        JSONObject owner = null;
        for (Object candidate : users.values()) {
            if (((JSONObject) candidate).getString("inviteCode").equalsIgnoreCase(String.valueOf(code).trim())) {
                owner = (JSONObject) candidate;
            }
        }
        if (owner == null) {
            return fail(2, "邀请码不存在");
        }
        if (owner == user) {
            return fail(2, "不能填写自己的邀请码");
        }
        if (user.getString("invitedBy") != null) {
            return fail(2, "您已填写过邀请码");
        }
        user.put("invitedBy", owner.getString("userId"));
        JSONObject invitee = new JSONObject();
        invitee.put("uId", userId);
        invitee.put("nm", "用户" + userId);
        invitee.put("hd", "");
        invitee.put("tp", 0);
        invitee.put("day", 0);
        invitee.put("gtp", 0);
        owner.getJSONArray("invitees").add(invitee);
        return ok(null);
    }

    private static JSONObject find(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean newer(String offered, String current) {
        if (offered == null) {
            return false;
        }
        String[] a = offered.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = number(a, i) - number(b, i);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static ApiResponse ok(Object data) {
        ApiResponse response = new ApiResponse();
        response.setData(data == null ? "" : JSON.toJSONString(data));
        return response;
    }

    private static ApiResponse fail(int error, String message) {
        ApiResponse response = new ApiResponse();
        response.setError(error);
        response.setMessage(message);
        return response;
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String md5(String text) {
        try {
            return DesUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static SSLContext sslContext() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            trustStore = new File(System.getProperty("java.io.tmpdir"), "backend-standin/trust.p12").getPath();
            System.setProperty("javax.net.ssl.trustStore", trustStore);
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        File trust = new File(trustStore).getAbsoluteFile();
        File key = new File(trust.getParentFile(), "backend-key.p12");
        if (!trust.exists() || !key.exists()) {
            File certificate = new File(trust.getParentFile(), "backend.cer");
            trust.getParentFile().mkdirs();
            trust.delete();
            key.delete();
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.example", "-ext", "SAN=" + HOSTS, "-keystore", key.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "backend", "-keystore", key.getPath(), "-storepass", PASSWORD,
                    "-file", certificate.getPath());
            keytool("-importcert", "-noprompt", "-alias", "backend", "-file", certificate.getPath(),
                    "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(key)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The JDK's TLS classes read EC parameters from the first provider once, when they initialise. Robolectric puts
     * Conscrypt first, which rejects some of the JDK's curves, so they initialise here with the JDK's providers.
     */
    private static void initTlsWithJdkProviders(SSLContext context) {
        Provider first = Security.getProviders()[0];
        boolean conscrypt = "Conscrypt".equals(first.getName());
        if (conscrypt) {
            Security.removeProvider(first.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt) {
                Security.insertProviderAt(first, 1);
            }
        }
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
    }
}
