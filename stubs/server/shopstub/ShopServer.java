// Stand-in for the shop backend (POST /api/<code>) and the cashier backend (POST /HLJCashierApp/<name>) of the
// HyShop app: in-memory state seeded from data.json, every answer computed from the request and that state.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import shopstub.ShopData.*;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 24L * 3600 * 1000;

    /** A business failure: answered as {"retcode":code,"retmessage":msg,"object":obj}. */
    static final class Fail extends RuntimeException {
        final int code; final Object obj;
        Fail(int code, String msg, Object obj) { super(msg); this.code = code; this.obj = obj; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data d;
    private final byte[] png;
    private final Random rnd = new Random();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Integer, Sku> skus = new HashMap<>();
    private final Map<String, Station> stationByGoods = new HashMap<>();
    private final Map<String, Voucher> voucherByGoods = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Coupon> couponCodes = new HashMap<>();
    private final Map<String, Cashier> cashiers = new HashMap<>();
    final List<CashRow> cashRows = new ArrayList<>();
    private int seq = 1000, orderSeq = 10000, cashSeq = 900000;
    private String base;

    private ShopServer(int port, Data data) throws IOException {
        d = data;
        for (Goods g : d.goods) {
            goods.put(g.id, g);
            for (List<String> s : g.skus) {
                Sku k = new Sku();
                k.id = Integer.parseInt(s.get(0)); k.attrids = s.get(1); k.price = Integer.parseInt(s.get(2)); k.goods = g;
                StringBuilder desc = new StringBuilder();
                for (String a : k.attrids.split(",")) {
                    for (AttrClass c : g.classes) for (List<String> at : c.attrs) if (at.get(0).equals(a)) desc.append(desc.length() > 0 ? " " : "").append(at.get(1));
                }
                k.desc = desc.toString();
                g.skuList.add(k);
                skus.put(k.id, k);
            }
        }
        for (Station s : d.stations) {
            stationByGoods.put(s.goodsId, s);
            for (Voucher v : s.vouchers) { stationByGoods.put(v.goodsId, s); voucherByGoods.put(v.goodsId, v); }
        }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D gr = img.createGraphics();
        gr.setColor(new Color(0xDD, 0xDD, 0xDD));
        gr.fillRect(0, 0, 16, 16);
        gr.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        png = bo.toByteArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    // ------------------------------------------------------------------ public surface (main / tests)

    public static ShopServer start(int port) throws IOException { return start(port, null); }

    public static ShopServer start(int port, String dataFile) throws IOException {
        return new ShopServer(port, ShopData.load(dataFile));
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code "sent" to this mobile (the SMS gateway only logs it), or null. */
    public synchronized String smsCode(String mobile) { return lastSms.get(mobile); }

    /** Back-office step for tests: the merchant ships a paid goods order. */
    public synchronized void shipOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != 2 || !"1".equals(o.type)) throw new IllegalStateException("no paid goods order " + orderId);
        o.sendStatus = 2;
        for (Item it : o.items) { it.postName = "shunfeng"; it.postNo = "SF" + (100000000L + rnd.nextInt(900000000)); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        ShopServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("shop/cashier stand-in listening on " + s.url());
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/download/")) {
                if (path.equals("/download/" + d.version.file)) {
                    send(ex, 200, "application/vnd.android.package-archive", ("HyShop " + d.version.version + " package (stand-in)").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/api/") || path.startsWith("/HLJCashierApp/")) {
                Map<String, String> p = params(ex);
                String host = ex.getRequestHeaders().getFirst("Host");
                Map<String, Object> env = new LinkedHashMap<>();
                synchronized (this) {
                    base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                    try {
                        Object obj = path.startsWith("/api/") ? api(path.substring(5), p) : cashier(path.substring(15), p);
                        env.put("retcode", 1); env.put("retmessage", "成功"); env.put("object", obj);
                    } catch (Fail f) {
                        env.put("retcode", f.code); env.put("retmessage", f.getMessage()); env.put("object", f.obj);
                    }
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        String body = new String(bo.toByteArray(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    // ------------------------------------------------------------------ small helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Fail fail(String msg) { return new Fail(0, msg, null); }

    private static String s(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

    private static int num(String v, int def) {
        try { return Math.round(Float.parseFloat(v.trim())); } catch (RuntimeException e) { return def; }
    }

    private static double dbl(String v) {
        try { return Double.parseDouble(v); } catch (RuntimeException e) { return -1; }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defFetch) {
        int start = Math.max(0, num(s(p, "start"), 0)), n = Math.max(0, num(s(p, "fetchNum"), defFetch));
        return start >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(start, Math.min(all.size(), start + n)));
    }

    private static String fmt(String pattern, long ms) { return new SimpleDateFormat(pattern).format(ms); }

    private String img(String name) { return base + "/img/" + name + ".png"; }

    private String abs(String url) { return url == null || !url.startsWith("/") ? (url == null ? "" : url) : base + url; }

    private User user(Map<String, String> p) {
        User u = tokens.get(s(p, "token"));
        if (u == null) throw new Fail(0, "请先登录", null);
        return u;
    }

    private static String mobile(Map<String, String> p) {
        String mob = s(p, "mobile");
        if (!mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return mob;
    }

    private static String need(Map<String, String> p, String k, String msg) {
        if (s(p, k).isEmpty()) throw fail(msg);
        return s(p, k);
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        throw fail("商品参数错误");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ------------------------------------------------------------------ shop API

    private Object api(String code, Map<String, String> p) {
        switch (code) {
            case "100001": return sendSms(p);
            case "100002": checkSms(mobile(p), s(p, "smsType"), s(p, "code"), false); return m();
            case "100003": return register(p);
            case "100004": {
                User u = users.get(s(p, "mobile"));
                if (u == null || !u.password.equals(s(p, "password"))) throw fail("手机号或密码错误");
                return m("token", login(u));
            }
            case "100005": tokens.remove(s(p, "token")); return m();
            case "100006": {
                String mob = mobile(p);
                User u = users.get(mob);
                if (u == null) throw fail("该手机号未注册");
                String pwd = password(p, 5);
                checkSms(mob, "2", s(p, "code"), true);
                u.password = pwd;
                return m();
            }
            case "100015": { User u = user(p); return m("mobile", u.mobile, "points", u.points, "inviteCode", u.inviteCode); }
            case "100079": {
                User u = user(p);
                String c = need(p, "inviteCode", "请输入推荐码");
                if (!u.inviteCode.isEmpty()) throw fail("已绑定推荐码");
                u.inviteCode = c;
                return m();
            }
            case "100008": case "100010": return saveAddress(user(p), p, "100010".equals(code));
            case "100009": {
                List<Object> list = new ArrayList<>();
                for (Address a : sortedAddresses(user(p))) {
                    list.add(m("id", a.id, "name", a.name, "mobile", a.mobile, "address", a.address, "defaultFlag", a.def ? "是" : "否",
                            "proviceId", a.provinceId, "cityId", a.cityId, "districtId", a.districtId));
                }
                return m("addressList", GSON.toJson(list));
            }
            case "100011": { User u = user(p); u.addresses.remove(address(u, s(p, "id"))); return m(); }
            case "100063": return cities();
            case "dictionary": {
                if (!"AREA".equals(s(p, "type"))) throw fail("未知的字典类型");
                return m("dictList", areaTree(d.areas));
            }
            case "100072": return home();
            case "100075": {
                List<Object> list = new ArrayList<>();
                for (Integer id : page(d.recommend, p, 10)) list.add(newGoods(goods.get(id)));
                return m("recommenList", list);
            }
            case "100073": return goodsList(p);
            case "100065": {
                List<Object> list = new ArrayList<>();
                for (String w : d.hotWords.subList(0, Math.min(d.hotWords.size(), num(s(p, "fetchNum"), 10)))) list.add(m("name", w));
                return m("keywordList", list);
            }
            case "100017": return goodsDetail(p);
            case "100082": {
                List<Object> list = new ArrayList<>();
                List<Goods> offers = new ArrayList<>();
                for (Goods g : goods.values()) if (g.offer != null) offers.add(g);
                for (Goods g : page(offers, p, 10)) {
                    list.add(m("goodsId", g.id, "name", g.name, "price", g.offer, "marketPrice", g.skuList.get(0).price, "picUrl", img(g.pics.get(0))));
                }
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 23); c.set(Calendar.MINUTE, 59); c.set(Calendar.SECOND, 59);
                return m("goodsList", list, "timeStamp", String.valueOf(c.getTimeInMillis()));
            }
            case "100020": {
                User u = user(p);
                Sku k = sku(s(p, "goodsId"));
                int n = num(s(p, "num"), 0);
                if (n < 1) throw fail("购买数量有误");
                CartLine line = null;
                for (CartLine l : u.cart) if (l.sku == k) line = l;
                if (line == null) { line = new CartLine(); line.id = ++seq; line.sku = k; u.cart.add(line); }
                line.num += n;
                return m("cartNum", String.valueOf(units(u.cart)));
            }
            case "100022": return cart(user(p));
            case "100021": {
                User u = user(p);
                for (JsonElement e : jsonArray(s(p, "cartList"))) {
                    String id = e.isJsonObject() ? str(e.getAsJsonObject(), "cartId") : "";
                    for (int i = u.cart.size() - 1; i >= 0; i--) if (String.valueOf(u.cart.get(i).id).equals(id)) u.cart.remove(i);
                }
                return m("cartNum", String.valueOf(units(u.cart)));
            }
            case "100059": return preview(user(p), p);
            case "100060": return createOrder(user(p), p);
            case "100066": return orderList(user(p), p);
            case "100068": return orderDetail(order(user(p), s(p, "orderId")));
            case "100077": {
                Order o = order(user(p), s(p, "orderId"));
                if (o.status != 1) throw fail("该订单不能取消");
                o.status = 4;
                o.user.points += o.points;
                if (o.usedCoupon != null) { o.usedCoupon.status = 1; o.usedCoupon.orderId = null; }
                return m();
            }
            case "100078": {
                Order o = order(user(p), s(p, "orderId"));
                if (o.status != 2 || o.sendStatus != 2) throw fail("该订单尚未发货");
                o.status = 5;
                return m();
            }
            case "100080": {
                User u = user(p);
                String no = s(p, "orderNo");
                Order o = null;
                for (Order x : orders.values()) if (x.user == u && (no.equals(x.orderNo) || no.equals(x.id))) o = x;
                if (o == null) throw fail("订单不存在");
                List<Object> list = new ArrayList<>();
                for (Integer id : d.recommend.subList(0, Math.min(6, d.recommend.size()))) list.add(newGoods(goods.get(id)));
                return m("payPrice", String.valueOf(o.pay), "orderCouponId", o.issuedCode, "status", String.valueOf(o.status), "goodsList", list);
            }
            case "wxpay": return wxpay(user(p), p);
            case "100076": return coupons(user(p), p);
            case "100040": return version(p);
            case "100071": return stations(p);
            case "100052": return stationDetail(p);
            case "100057": return quickPreview(user(p), p);
            case "100058": return quickOrder(user(p), p);
            case "100081": {
                User u = user(p);
                String name = need(p, "name", "申请信息不能为空");
                need(p, "mobile", "申请信息不能为空"); need(p, "address", "申请信息不能为空"); need(p, "idCard", "申请信息不能为空");
                Cashier c = cashiers.get(u.mobile);
                if (c == null) { c = new Cashier(); c.token = ++cashSeq; c.mobile = u.mobile; cashiers.put(u.mobile, c); }
                c.company = name;
                return m();
            }
            default: throw fail("未知的服务代码 " + code);
        }
    }

    // ---- account

    private Object sendSms(Map<String, String> p) {
        String mob = mobile(p), type = s(p, "smsType");
        if ("3".equals(type) && users.containsKey(mob)) throw fail("该手机号已注册");
        if ("2".equals(type) && !users.containsKey(mob)) throw fail("该手机号未注册");
        if (!"2".equals(type) && !"3".equals(type)) throw fail("短信类型有误");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mob + "/" + type, code);
        lastSms.put(mob, code);
        System.out.println("[SMS gateway] to " + mob + " (type " + type + "): verification code " + code);
        return m();
    }

    private void checkSms(String mob, String type, String code, boolean consume) {
        String want = sms.get(mob + "/" + type);
        if (want == null || !want.equals(code.trim())) throw fail("验证码错误");
        if (consume) sms.remove(mob + "/" + type);
    }

    private static String password(Map<String, String> p, int min) {
        String pwd = s(p, "password");
        if (pwd.length() < min || pwd.length() > 20) throw fail("密码长度为" + min + "-20位");
        return pwd;
    }

    private Object register(Map<String, String> p) {
        String mob = mobile(p);
        if (users.containsKey(mob)) throw fail("该手机号已注册");
        String pwd = password(p, 6);
        checkSms(mob, "3", s(p, "code"), true);
        User u = new User();
        u.mobile = mob; u.password = pwd; u.inviteCode = s(p, "inviteCode"); u.points = d.welcome.points;
        for (List<Integer> c : d.welcome.coupons) {
            for (CouponKind k : d.couponKinds) if (k.id == c.get(0)) issue(u, k, k.name, k.price, c.get(1));
        }
        users.put(mob, u);
        return m("token", login(u));
    }

    private String login(User u) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(t, u);
        return t;
    }

    /** Issues a coupon valid for `days` days from today (negative: a window that ended yesterday). */
    Coupon issue(User u, CouponKind k, String name, int price, int days) {
        Coupon c = new Coupon();
        c.id = ++seq; c.kind = k; c.name = name; c.price = price; c.owner = u;
        long today = startOfDay(System.currentTimeMillis());
        c.start = days >= 0 ? today : today + (days - 30) * DAY;
        c.end = days >= 0 ? today + days * DAY - 1 : today - 1;
        do { c.code = String.valueOf(100000000000L + (long) (rnd.nextDouble() * 899999999999L)); } while (couponCodes.containsKey(c.code));
        couponCodes.put(c.code, c);
        u.coupons.add(c);
        return c;
    }

    private static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- addresses and areas

    private Object saveAddress(User u, Map<String, String> p, boolean edit) {
        Address a = edit ? address(u, s(p, "id")) : new Address();
        String name = need(p, "name", "请填写收货人");
        String mob = mobile(p);
        String detail = need(p, "address", "请填写详细地址");
        String region = null;
        for (Area pr : d.areas) {
            if (!pr.id.equals(s(p, "provinceId"))) continue;
            for (Area ci : pr.children) {
                if (!ci.id.equals(s(p, "cityId"))) continue;
                for (Area di : ci.children) if (di.id.equals(s(p, "districtId"))) region = pr.name + ci.name + di.name;
            }
        }
        if (region == null) throw fail("请选择所在地区");
        a.name = name; a.mobile = mob; a.address = detail; a.region = region;
        a.provinceId = s(p, "provinceId"); a.cityId = s(p, "cityId"); a.districtId = s(p, "districtId");
        a.def = "是".equals(s(p, "defaultFlag"));
        if (!edit) { a.id = String.valueOf(++seq); u.addresses.add(a); }
        if (a.def) for (Address o : u.addresses) o.def = o == a;
        return m("id", a.id);
    }

    private static Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw fail("地址不存在");
    }

    private static List<Address> sortedAddresses(User u) {
        List<Address> list = new ArrayList<>(u.addresses);
        Collections.sort(list, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) { return Boolean.compare(b.def, a.def); }
        });
        return list;
    }

    private static List<Object> areaTree(List<Area> areas) {
        List<Object> list = new ArrayList<>();
        if (areas != null) for (Area a : areas) list.add(m("id", a.id, "name", a.name, "childDictList", areaTree(a.children)));
        return list;
    }

    private Object cities() {
        List<Object> hot = new ArrayList<>();
        for (HotCity h : d.hotCities) hot.add(m("name", h.name, "picUrl", img(h.pic)));
        Map<String, List<Object>> byChar = new TreeMap<>();
        for (City c : d.cities) {
            if (!byChar.containsKey(c.sort)) byChar.put(c.sort, new ArrayList<Object>());
            byChar.get(c.sort).add(m("id", c.id, "name", c.name, "sortKey", c.sort));
        }
        List<Object> chars = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byChar.entrySet()) chars.add(m("firstChar", e.getKey(), "cityList", e.getValue()));
        return m("hotCityList", hot, "firstCharList", chars);
    }

    // ---- catalog

    private static int minPrice(Goods g) {
        int min = Integer.MAX_VALUE;
        for (Sku k : g.skuList) min = Math.min(min, k.price);
        return min;
    }

    private Map<String, Object> newGoods(Goods g) {
        return m("goodsId", g.id, "name", g.name, "picUrl", img(g.pics.get(0)), "price", minPrice(g));
    }

    private Object home() {
        List<Object> banners = new ArrayList<>(), subjects = new ArrayList<>(), brands = new ArrayList<>(), topics = new ArrayList<>(), rec = new ArrayList<>();
        for (Banner b : d.banners) banners.add(m("picUrl", img(b.pic), "skipType", 1, "goodsId", b.goodsId, "actUrl", abs(b.actUrl)));
        for (Subject s : d.subjects) subjects.add(m("subjectId", s.id, "title", s.title, "iconUrl", img(s.icon)));
        for (Brand b : d.brands) brands.add(m("brandId", b.id, "name", b.name, "iconUrl", img(b.icon)));
        for (Topic t : d.topics) {
            List<Object> gl = new ArrayList<>();
            for (Integer id : t.goods) {
                Goods g = goods.get(id);
                gl.add(m("goodsId", String.valueOf(g.id), "name", g.name, "price", String.valueOf(minPrice(g)), "picUrl", img(g.pics.get(0))));
            }
            topics.add(m("topicId", t.id, "title", t.title, "picUrl", img(t.pic), "goodsList", gl));
        }
        for (Integer id : d.recommend.subList(0, Math.min(10, d.recommend.size()))) rec.add(newGoods(goods.get(id)));
        return m("bannerList", banners, "subjectList", subjects, "brandList", brands, "topicList", topics, "recommenList", rec);
    }

    private Object goodsList(Map<String, String> p) {
        String type = s(p, "queryType"), info = s(p, "infoId"), kw = s(p, "keyword"), title = "", topicPic = "";
        List<Goods> hits = new ArrayList<>();
        if ("1".equals(type)) {
            for (Brand b : d.brands) if (b.id.equals(info)) title = b.name;
            for (Goods g : goods.values()) if (info.equals(g.brand)) hits.add(g);
        } else if ("2".equals(type)) {
            for (Subject sj : d.subjects) if (sj.id.equals(info)) title = sj.title;
            for (Goods g : goods.values()) if (info.equals(String.valueOf(g.subject))) hits.add(g);
        } else if ("3".equals(type)) {
            for (Topic t : d.topics) if (t.id.equals(info)) { title = t.title; topicPic = img(t.pic); for (Integer id : t.goods) hits.add(goods.get(id)); }
        } else if ("4".equals(type)) {
            title = kw;
            for (Goods g : goods.values()) {
                String brand = "";
                for (Brand b : d.brands) if (b.id.equals(g.brand)) brand = b.name;
                if (!kw.isEmpty() && (g.name.contains(kw) || g.desc.contains(kw) || brand.contains(kw))) hits.add(g);
            }
        } else {
            throw fail("查询类型有误");
        }
        List<Object> list = new ArrayList<>();
        for (Goods g : page(hits, p, 10)) list.add(newGoods(g));
        return m("title", title, "topicPicUrl", topicPic, "catetoryList", new ArrayList<Object>(), "goodsList", list);
    }

    private Object goodsDetail(Map<String, String> p) {
        Goods g = goods.get(num(s(p, "goodsId"), -1));
        if (g == null) throw fail("商品不存在");
        User u = tokens.get(s(p, "token"));
        List<Object> pics = new ArrayList<>(), classes = new ArrayList<>(), prices = new ArrayList<>(), std = new ArrayList<>(), similar = new ArrayList<>();
        StringBuilder html = new StringBuilder("<p>" + g.desc + "</p>");
        for (String pic : g.pics) { pics.add(m("picUrl", img(pic))); html.append("<img src=\"").append(img(pic)).append("\"/>"); }
        for (AttrClass c : g.classes) {
            List<Object> attrs = new ArrayList<>();
            for (List<String> a : c.attrs) attrs.add(m("id", a.get(0), "name", a.get(1)));
            classes.add(m("name", c.name, "attrList", attrs));
        }
        for (Sku k : g.skuList) prices.add(m("id", String.valueOf(k.id), "attrids", k.attrids, "price", String.valueOf(k.price)));
        for (List<String> st : g.std) std.add(m("name", st.get(0), "content", st.get(1)));
        for (Goods o : goods.values()) {
            if (o != g && o.subject == g.subject && similar.size() < 6) similar.add(newGoods(o));
        }
        String brand = "";
        for (Brand b : d.brands) if (b.id.equals(g.brand)) brand = b.name;
        List<Object> labels = new ArrayList<>();
        labels.add(m("labType", 1, "iconUrl", img("label_post"), "textInfo", "满" + d.postage.free / 100 + "元包邮"));
        labels.add(m("labType", 2, "iconUrl", img("label_coupon"), "textInfo", u == null ? "登录后查看可用优惠券" : "您有" + usable(u).size() + "张券可用"));
        labels.add(m("labType", 3, "iconUrl", img("label_points"), "textInfo", "购买最高可得" + minPrice(g) / 100 + "积分"));
        List<Object> advLabels = new ArrayList<>(), judges = new ArrayList<>();
        if (g.labels != null) for (List<String> l : g.labels) advLabels.add(m("textInfo", l.get(0), "fullTextInfo", l.get(1), "iconUrl", img(l.get(2))));
        if (g.judges != null) for (Judge j : g.judges) {
            List<Object> judgePics = new ArrayList<>();
            for (String pic : j.pics) judgePics.add(m("picUrl", img(pic)));
            judges.add(m("name", j.name, "iconUrl", img(j.icon), "starLevel", j.star, "content", j.content, "favoriteNum", j.favorite, "picList", judgePics));
        }
        return m("name", g.name, "shortDesc", g.desc, "source", brand, "goodsType", "1", "price", String.valueOf(minPrice(g)),
                "marketPrice", g.market, "ruleInfo", d.ruleInfo, "content", html.toString(), "picList", pics, "labelList", labels,
                "advLabelList", advLabels, "similarList", similar, "standardList", std, "judgeList", judges,
                "attrClassList", classes, "priceList", prices);
    }

    private Sku sku(String id) {
        Sku k = skus.get(num(id, -1));
        if (k == null) throw fail("没有该类型商品");
        return k;
    }

    // ---- cart and goods orders

    private static int units(List<CartLine> lines) {
        int n = 0;
        for (CartLine l : lines) n += l.num;
        return n;
    }

    private String merName(int num) {
        for (Merchant mer : d.merchants) if (mer.num == num) return mer.name;
        return "自营";
    }

    private Object cart(User u) {
        Map<Integer, List<CartLine>> byMer = new TreeMap<>();
        int total = 0;
        for (CartLine l : u.cart) {
            if (!byMer.containsKey(l.sku.goods.mer)) byMer.put(l.sku.goods.mer, new ArrayList<CartLine>());
            byMer.get(l.sku.goods.mer).add(l);
            if (l.sel) total += l.sku.price * l.num;
        }
        List<Object> mers = new ArrayList<>();
        for (Map.Entry<Integer, List<CartLine>> e : byMer.entrySet()) {
            List<Object> lines = new ArrayList<>();
            boolean all = true;
            for (CartLine l : e.getValue()) {
                all &= l.sel;
                lines.add(m("cartId", String.valueOf(l.id), "goodsId", String.valueOf(l.sku.id), "name", l.sku.goods.name, "propagate", l.sku.desc,
                        "price", String.valueOf(l.sku.price), "num", String.valueOf(l.num), "picUrl", img(l.sku.goods.pics.get(0)),
                        "buySelect", l.sel, "delSelect", false));
            }
            mers.add(m("merName", merName(e.getKey()), "buySelect", all, "delSelect", false, "cartList", lines));
        }
        return m("cartNum", String.valueOf(units(u.cart)), "price", String.valueOf(total), "merList", mers);
    }

    /** The lines an order is made of: from the cart's selected lines (buyNow == null) or one SKU bought directly. */
    private List<CartLine> lines(User u, CartLine buyNow) {
        List<CartLine> list = new ArrayList<>();
        if (buyNow != null) list.add(buyNow);
        else for (CartLine l : u.cart) if (l.sel) list.add(l);
        if (list.isEmpty()) throw fail("请选择要购买的商品");
        return list;
    }

    private CartLine buyNow(JsonArray arr, String idKey) {
        if (arr.size() == 0 || !arr.get(0).isJsonObject()) throw fail("商品参数错误");
        CartLine l = new CartLine();
        l.sku = sku(str(arr.get(0).getAsJsonObject(), idKey));
        l.num = num(str(arr.get(0).getAsJsonObject(), "num"), 0);
        if (l.num < 1) throw fail("购买数量有误");
        return l;
    }

    private static int goodsSum(List<CartLine> lines) {
        int sum = 0;
        for (CartLine l : lines) sum += l.sku.price * l.num;
        return sum;
    }

    private int postage(int goodsSum) { return goodsSum >= d.postage.free ? 0 : d.postage.fee; }

    private static boolean expired(Coupon c) { return c.end < System.currentTimeMillis(); }

    private static List<Coupon> usable(User u) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : u.coupons) if (c.kind != null && c.status == 1 && !expired(c)) list.add(c);
        return list;
    }

    /** The saving a coupon gives on an amount (fen), or -1 when the amount does not qualify. */
    private static int reduction(Coupon c, int amount) {
        CouponKind k = c.kind;
        if ("DISCOUNT_TICKET".equals(k.sortCode)) {
            if (amount < k.disPrice) return -1;
            int off = amount - Math.round(amount * k.discount / 1000f);
            return k.price > 0 ? Math.min(off, k.price) : off;
        }
        if ("DEU_TICKET".equals(k.sortCode)) return amount >= k.disPrice ? k.price : -1;
        return amount > k.price ? k.price : -1;
    }

    private List<Object> couponBeans(User u) {
        List<Object> list = new ArrayList<>();
        for (Coupon c : usable(u)) {
            list.add(m("id", c.id, "sortCode", c.kind.sortCode, "price", String.valueOf(c.price), "discount", String.valueOf(c.kind.discount),
                    "disPrice", c.kind.disPrice, "name", c.name, "startDate", fmt("yyyy-MM-dd", c.start), "endDate", fmt("yyyy-MM-dd", c.end)));
        }
        return list;
    }

    private Object preview(User u, Map<String, String> p) {
        JsonArray arr = jsonArray(s(p, "goodsList"));
        List<CartLine> lines;
        if ("2".equals(s(p, "payType"))) {
            lines = lines(u, buyNow(arr, "goodsId"));
        } else {
            for (JsonElement e : arr) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                for (CartLine l : u.cart) {
                    if (!String.valueOf(l.id).equals(str(o, "cartId"))) continue;
                    if (num(str(o, "num"), 0) > 0) l.num = num(str(o, "num"), 0);
                    l.sel = "1".equals(str(o, "selFlag"));
                }
            }
            lines = lines(u, null);
        }
        int sum = goodsSum(lines), post = postage(sum), units = 0;
        Map<Integer, List<Object>> byMer = new TreeMap<>();
        List<Object> pics = new ArrayList<>();
        for (CartLine l : lines) {
            units += l.num;
            if (!byMer.containsKey(l.sku.goods.mer)) byMer.put(l.sku.goods.mer, new ArrayList<Object>());
            byMer.get(l.sku.goods.mer).add(m("id", String.valueOf(l.sku.id), "name", l.sku.goods.name, "goodsDesc", l.sku.desc,
                    "price", String.valueOf(l.sku.price), "num", String.valueOf(l.num), "picUrl", img(l.sku.goods.pics.get(0))));
            pics.add(m("picUrl", img(l.sku.goods.pics.get(0))));
        }
        List<Object> mers = new ArrayList<>(), addrs = new ArrayList<>(), summary = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byMer.entrySet()) mers.add(m("name", merName(e.getKey()), "goodsList", e.getValue()));
        if (lines.size() > 1) summary.add(m("num", String.valueOf(units), "goodsList", pics));
        for (Address a : sortedAddresses(u)) {
            addrs.add(m("id", a.id, "name", a.name, "mobile", a.mobile, "address", a.region + a.address, "defaultFlag", a.def ? "是" : "否"));
        }
        return m("totalPrice", String.valueOf(sum + post), "postPrice", String.valueOf(post), "sendTime", d.sendTime, "points", u.points,
                "addressList", addrs, "ticketList", couponBeans(u), "summaryList", summary, "merchantList", mers);
    }

    /** Applies the chosen coupon and points to an order, fills its money fields and takes them from the user. */
    private void settle(Order o, User u, Map<String, String> p, int amount) {
        int off = 0;
        Coupon used = null;
        if (!s(p, "ticketId").isEmpty()) {
            for (Coupon c : usable(u)) if (String.valueOf(c.id).equals(s(p, "ticketId"))) used = c;
            if (used == null) throw fail("优惠券不可用");
            off = reduction(used, amount);
            if (off < 0) throw fail("未达到优惠券使用条件");
        }
        int after = amount - off, points = 0;
        if ("1".equals(s(p, "usePointFlag"))) {
            points = Math.min(Math.min(num(s(p, "pointNum"), u.points), u.points), after);
            if (after - points < 1) points = Math.max(0, after - 1);
        }
        o.coupon = off; o.points = points; o.pay = after - points; o.user = u; o.usedCoupon = used;
        o.id = String.valueOf(++orderSeq);
        o.date = System.currentTimeMillis();
        o.orderNo = "HY" + fmt("yyyyMMddHHmmss", o.date) + o.id;
        o.totalOrderNo = "T" + o.orderNo;
        u.points -= points;
        if (used != null) { used.status = 3; used.orderId = o.id; }
        orders.put(o.id, o);
    }

    private Object createOrder(User u, Map<String, String> p) {
        JsonArray arr = jsonArray(s(p, "goodsList"));
        List<CartLine> lines = lines(u, arr.size() > 0 ? buyNow(arr, "id") : null);
        Address a = null;
        for (Address x : u.addresses) if (x.id.equals(s(p, "addressId"))) a = x;
        if (a == null) throw fail("请选择收货地址");
        Order o = new Order();
        o.type = "1"; o.contract = a.name; o.tel = a.mobile; o.address = a.region + a.address;
        o.price = goodsSum(lines); o.post = postage(o.price);
        for (CartLine l : lines) {
            Item it = new Item();
            it.name = l.sku.goods.name; it.desc = l.sku.desc; it.pic = img(l.sku.goods.pics.get(0)); it.goodsType = "2";
            it.price = l.sku.price; it.num = l.num;
            o.items.add(it);
        }
        settle(o, u, p, o.price + o.post);
        if (arr.size() == 0) u.cart.removeAll(lines);
        return m("orderId", o.id);
    }

    private Order order(User u, String id) {
        Order o = orders.get(id);
        if (o == null || o.user != u) throw fail("订单不存在");
        return o;
    }

    private Object orderList(User u, Map<String, String> p) {
        String tab = s(p, "orderType");
        List<Order> hits = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user != u) continue;
            boolean ok = "2".equals(tab) ? o.status == 1 : "3".equals(tab) ? o.status == 2 && o.sendStatus == 1
                    : "4".equals(tab) ? o.status == 2 && o.sendStatus == 2 : "5".equals(tab) ? o.status == 3 : true;
            if (ok) hits.add(0, o);
        }
        List<Object> list = new ArrayList<>(), rec = new ArrayList<>();
        for (Order o : page(hits, p, 15)) {
            List<Object> items = new ArrayList<>();
            int units = 0;
            for (Item it : o.items) {
                units += it.num;
                items.add(m("goodsType", it.goodsType, "name", it.name, "goodsDesc", it.desc, "price", String.valueOf(it.price), "num", String.valueOf(it.num), "picUrl", it.pic));
            }
            list.add(m("id", o.id, "orderDate", fmt("yyyy-MM-dd HH:mm:ss", o.date), "status", String.valueOf(o.status), "sendStatus", String.valueOf(o.sendStatus),
                    "goodsNum", String.valueOf(units), "price", String.valueOf(o.pay), "goodsList", items));
        }
        for (Integer id : d.recommend.subList(0, Math.min(4, d.recommend.size()))) {
            Goods g = goods.get(id);
            rec.add(m("id", String.valueOf(g.id), "name", g.name, "price", String.valueOf(minPrice(g)), "picUrl", img(g.pics.get(0))));
        }
        return m("orderList", list, "recommendList", rec);
    }

    private Object orderDetail(Order o) {
        List<Object> items = new ArrayList<>();
        for (Item it : o.items) {
            items.add(m("name", it.name, "goodsDesc", it.desc, "price", String.valueOf(it.price), "num", String.valueOf(it.num), "picUrl", it.pic,
                    "postName", it.postName, "postNo", it.postNo));
        }
        return m("orderDate", String.valueOf(o.date), "contract", o.contract, "contractTel", o.tel, "address", o.address,
                "payPrice", String.valueOf(o.pay), "price", String.valueOf(o.price), "postPrice", String.valueOf(o.post),
                "pointsAmount", String.valueOf(o.points), "amount", String.valueOf(o.coupon), "gainPointsNum", String.valueOf(o.pay / 100),
                "orderNo", o.orderNo, "totalOrderNo", o.totalOrderNo, "status", String.valueOf(o.status), "sendStatus", String.valueOf(o.sendStatus),
                "orderType", o.type, "childOrderList", items);
    }

    private Object wxpay(User u, Map<String, String> p) {
        Order o = order(u, s(p, "orderId"));
        if (o.status != 1) throw fail("该订单无需支付");
        Map<String, String> sign = new TreeMap<>();
        sign.put("appid", d.wx.appId);
        sign.put("partnerid", d.wx.partnerId);
        // This prepay id is made here from the current time and the order id. With WeChat Pay, a
        // prepay id is one returned by WeChat's unified-order API.
        sign.put("prepayid", "wx" + fmt("yyyyMMddHHmmss", System.currentTimeMillis()) + o.id);
        sign.put("package", "Sign=WXPay");
        sign.put("noncestr", Long.toHexString(rnd.nextLong()));
        sign.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sign.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(d.wx.key);
        return m("appId", d.wx.appId, "partnerId", d.wx.partnerId, "prepayId", sign.get("prepayid"), "packageValue", "Sign=WXPay",
                "nonceStr", sign.get("noncestr"), "timeStamp", sign.get("timestamp"), "sign", md5(sb.toString()), "money", o.pay, "orderNo", o.orderNo);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object coupons(User u, Map<String, String> p) {
        boolean valid = !"2".equals(s(p, "ticketSts"));
        List<Coupon> hits = new ArrayList<>();
        for (Coupon c : u.coupons) if (c.kind != null && (c.status == 1 && !expired(c)) == valid) hits.add(c);
        List<Object> list = new ArrayList<>();
        for (Coupon c : page(hits, p, 10)) {
            list.add(m("id", c.id, "code", c.code, "sortCode", c.kind.sortCode, "status", String.valueOf(c.status), "expireFlag", expired(c) ? "2" : "1",
                    "price", String.valueOf(c.price), "discount", String.valueOf(c.kind.discount), "disPrice", c.kind.disPrice, "useLimit", c.kind.useLimit,
                    "name", c.name, "startDate", fmt("yyyy-MM-dd", c.start), "endDate", fmt("yyyy-MM-dd", c.end)));
        }
        return m("num", hits.size(), "ticketList", list);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i], 0) : 0, i < y.length ? num(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private Object version(Map<String, String> p) {
        String v = s(p, "version");
        boolean old = compareVersions(v, d.version.version) < 0;
        return m("forceUpdate", old && compareVersions(v, d.version.min) < 0 ? "1" : "2", "newFlag", old ? "1" : "2",
                "content", d.version.content, "version", d.version.version, "url", base + "/download/" + d.version.file);
    }

    // ---- stations and quick pay

    private Station station(String shopId) {
        for (Station s : d.stations) if (String.valueOf(s.id).equals(shopId)) return s;
        throw fail("门店不存在");
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(6371.0 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    private List<Object> ads() {
        List<Object> list = new ArrayList<>();
        for (Ad a : d.stationAds) list.add(m("picUrl", img(a.pic), "skipUrl", abs(a.skipUrl)));
        return list;
    }

    private List<Object> stationLabels(Station s, User u) {
        List<Object> list = new ArrayList<>();
        if (s.vouchers.isEmpty()) {
            list.add(m("textInfo", "闪汇买单", "fullTextInfo", s.discountDesc + "\r\n可与积分抵扣同享", "iconUrl", img("label_quick")));
        }
        list.add(m("textInfo", "您有" + (u == null ? 0 : usable(u).size()) + "张券可用", "fullTextInfo", "", "iconUrl", img("label_coupon")));
        list.add(m("textInfo", "消费得积分", "fullTextInfo", "每消费1元得1积分", "iconUrl", img("label_points")));
        list.add(m("textInfo", "100%积分抵扣", "fullTextInfo", "1积分抵0.01元", "iconUrl", img("label_points")));
        return list;
    }

    private Object stations(Map<String, String> p) {
        final double x = dbl(s(p, "positionX")), y = dbl(s(p, "positionY"));
        final boolean fix = x != -1 && y != -1;
        String kw = s(p, "keyword"), mer = s(p, "merchantId");
        List<Station> hits = new ArrayList<>();
        for (Station st : d.stations) {
            if (!mer.isEmpty() && !mer.equals(String.valueOf(st.mer))) continue;
            if (!kw.isEmpty() && !st.name.contains(kw) && !st.address.contains(kw)) continue;
            hits.add(st);
        }
        if (fix) {
            Collections.sort(hits, new Comparator<Station>() {
                @Override
                public int compare(Station a, Station b) { return Double.compare(distanceKm(y, x, a.y, a.x), distanceKm(y, x, b.y, b.x)); }
            });
        }
        List<Object> shops = new ArrayList<>(), mers = new ArrayList<>();
        for (Station st : page(hits, p, 10)) {
            List<Object> labels = new ArrayList<>();
            if (st.vouchers.isEmpty()) labels.add(m("textInfo", "闪汇买单", "fullTextInfo", st.discountDesc, "iconUrl", img("label_quick")));
            labels.add(m("textInfo", "消费得积分", "fullTextInfo", "每消费1元得1积分", "iconUrl", img("label_points")));
            shops.add(m("id", st.id, "name", st.name, "address", st.city + st.dis + st.address, "picUrl", img(st.pic), "starLevel", st.star,
                    "discountFlag", 1, "discountDesc", st.discountDesc, "discountIcon", img("label_quick"),
                    "distance", fix ? distanceKm(y, x, st.y, st.x) : null, "advLabelList", labels));
        }
        for (Merchant mc : d.merchants) mers.add(m("name", mc.name, "num", mc.num));
        return m("merchantList", mers, "shopList", shops, "adInfo", ads());
    }

    private Object stationDetail(Map<String, String> p) {
        Station st = station(s(p, "shopId"));
        User u = tokens.get(s(p, "token"));
        List<Object> vouchers = new ArrayList<>();
        for (Voucher v : st.vouchers) {
            vouchers.add(m("name", v.name, "timeScope", v.time, "price", String.valueOf(v.price), "marketPrice", String.valueOf(v.market), "goodsId", v.goodsId));
        }
        List<Object> pics = new ArrayList<>();
        pics.add(m("picUrl", img(st.pic)));
        return m("shopName", st.name, "timeScope", st.time, "voucherList", vouchers, "voucherIconUrl", img("voucher_icon"),
                "advLabelList", stationLabels(st, u), "xPosition", st.x, "yPosition", st.y, "discount", st.discount, "goodsId", st.goodsId,
                "proName", st.pro, "cityName", st.city, "disName", st.dis, "address", st.address, "picList", pics);
    }

    private Object quickPreview(User u, Map<String, String> p) {
        String gid = s(p, "goodsId");
        Station st = stationByGoods.get(gid);
        if (st == null) throw fail("商品不存在");
        Voucher v = voucherByGoods.get(gid);
        List<Object> guns = new ArrayList<>();
        if (v == null) for (List<String> g : st.guns) guns.add(m("attrId", g.get(0), "attrName", g.get(1)));
        return m("adInfo", ads(), "picUrl", img(v != null ? v.pic : st.pic), "points", u.points, "goodsAttrList", guns, "ticketList", couponBeans(u));
    }

    private Object quickOrder(User u, Map<String, String> p) {
        String gid = s(p, "goodsId");
        Station st = stationByGoods.get(gid);
        if (st == null) throw fail("商品不存在");
        Voucher v = voucherByGoods.get(gid);
        Order o = new Order();
        Item it = new Item();
        it.goodsType = "1"; it.name = st.name;
        if (v != null) {
            it.num = Math.max(1, num(s(p, "num"), 1));
            it.price = v.price; it.desc = v.name; it.pic = img(v.pic);
            o.voucher = v;
        } else {
            it.num = 1;
            it.price = num(s(p, "amount"), 0);
            if (it.price <= 0) throw fail("请先输入金额");
            it.desc = "";
            for (List<String> g : st.guns) if (g.get(0).equals(s(p, "oilId"))) it.desc = g.get(1);
            if (!st.guns.isEmpty() && it.desc.isEmpty()) throw fail("请选择油号");
            it.pic = img(st.pic);
        }
        o.type = "2"; o.contract = u.mobile; o.tel = s(p, "mobile").isEmpty() ? u.mobile : s(p, "mobile");
        o.address = st.city + st.dis + st.address;
        o.price = it.price * it.num;
        o.items.add(it);
        settle(o, u, p, o.price);
        return m("orderId", Integer.parseInt(o.id));
    }

    // ------------------------------------------------------------------ cashier API

    private Object cashier(String name, Map<String, String> p) {
        if ("appLogin".equals(name)) {
            Cashier c = cashiers.get(s(p, "mobile"));
            if (c == null) throw fail("尚未开通收银台");
            return m("token", c.token, "isCash", true, "type", "PAY|CHECK");
        }
        Cashier c = null;
        for (Cashier x : cashiers.values()) if (String.valueOf(x.token).equals(s(p, "token"))) c = x;
        if (c == null) throw fail("收银员未登录");
        switch (name) {
            case "getPayWay": {
                List<Object> list = new ArrayList<>();
                for (PayWay w : d.payWays) list.add(m("id", w.id, "pic", img(w.pic), "name", w.name));
                return list;
            }
            case "CheckOrder": {
                Coupon cp = couponCodes.get(s(p, "coupon"));
                String err = cp == null ? "券码无效" : cp.status != 1 ? "该券已使用" : expired(cp) ? "该券已过期" : null;
                CashRow r = cashRow(c, true, cp == null ? 0 : cp.price, err == null ? 1 : 2);
                if (err != null) throw fail(err);
                cp.status = 3;
                cp.orderId = r.orderId;
                return r.orderId;
            }
            case "requestOrderByALLChannel": {
                int money = num(s(p, "money"), 0);
                if (money <= 0) throw fail("金额有误");
                if (!s(p, "coupon").matches("\\d{10,30}")) throw fail("付款码无效");
                CashRow r = cashRow(c, false, money, 0);
                throw new Fail(2, "等待用户支付", r.orderId);
            }
            case "queryPollingOrder": {
                for (CashRow r : cashRows) {
                    if (!r.check && r.cashier == c && r.orderId.equals(s(p, "requestId"))) {
                        if (r.status == 1) return r.orderId;
                        throw fail(r.status == 0 ? "用户尚未支付" : "支付失败");
                    }
                }
                throw fail("订单不存在");
            }
            case "appGetOrderList": return cashList(c, false, p);
            case "appGetCheckOrderList": return cashList(c, true, p);
            default: throw fail("未知的接口 " + name);
        }
    }

    private CashRow cashRow(Cashier c, boolean check, int price, int status) {
        CashRow r = new CashRow();
        r.id = ++seq; r.cashier = c; r.check = check; r.price = price; r.status = status; r.time = System.currentTimeMillis();
        r.orderId = (check ? "CK" : "PY") + fmt("yyyyMMddHHmmss", r.time) + r.id;
        cashRows.add(r);
        return r;
    }

    private static long day(String text, long def) {
        String[] f = text.trim().split("\\D+");
        if (f.length < 3 || f[0].isEmpty()) return def;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(num(f[0], 1970), num(f[1], 1) - 1, num(f[2], 1));
        return c.getTimeInMillis();
    }

    private Object cashList(Cashier c, boolean check, Map<String, String> p) {
        long from = day(s(p, "startTime"), Long.MIN_VALUE), to = day(s(p, "endTime"), Long.MAX_VALUE - DAY) + DAY;
        List<CashRow> hits = new ArrayList<>();
        int total = 0;
        for (CashRow r : cashRows) {
            if (r.cashier != c || r.check != check || r.time < from || r.time >= to) continue;
            hits.add(0, r);
            if (r.status == 1) total += r.price;
        }
        int start = Math.max(0, num(s(p, "startLine"), 0)), n = Math.max(0, num(s(p, "fetchNum"), 10));
        List<Object> list = new ArrayList<>();
        for (CashRow r : hits.subList(Math.min(start, hits.size()), Math.min(hits.size(), start + n))) {
            list.add(m("id", r.id, "createtime", fmt("yyyy-MM-dd HH:mm:ss", r.time), "orderid", r.orderId, "orderprice", r.price,
                    check ? "checkstatus" : "paystatus", r.status));
        }
        return m("companyName", c.company, "totalNum", String.valueOf(hits.size()), "totalPrice", String.valueOf(total), "orderList", list);
    }
}
