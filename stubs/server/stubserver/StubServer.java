// Stand-in for the app's server (all hosts under /app/), for tests and local runs: state from seed.json, answers computed from each request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    private final HttpServer http;
    /**
     * Changes live only in this in-memory copy of the seed; nothing is written back, so stopping
     * the server drops new members, cars, feedback and orders.
     */
    private final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int orderNo;

    private StubServer(int port, JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start(); // default executor: one thread, so requests run one at a time
    }

    public static StubServer start(int port) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))),
                    StandardCharsets.UTF_8);
            return new StubServer(port, JsonParser.parseString(seed).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/") && uploads.containsKey(path)) {
                send(ex, 200, "image/jpeg", uploads.get(path));
                return;
            }
            if (!path.startsWith("/app/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            Answer a = dispatch(path.substring(path.lastIndexOf('/') + 1), p);
            String json = a.json.toString().replace("([", "(\\u005b").replace("])", "\\u005d)");
            String cb = p.get("jsonpcallback");
            send(ex, 200, "application/json;charset=UTF-8",
                    (cb == null ? json : cb + "([" + json + "])").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Answer dispatch(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "toLogin": return toLogin(p);
            case "Register": return register(p);
            case "validateAccountExists":
                return findBy("members", "account", p.get("m_account")) != null
                        ? ok("账号已存在", new JsonArray()) : err("fail", "账号不存在");
            case "getMemberInfo": {
                JsonObject m = member(p.get("memberId"));
                return m == null ? err("err", "用户不存在") : ok("获取成功", one(user(m)));
            }
            case "memberInfoSetting": return memberInfoSetting(p);
            case "addCarNumber": return addCar(p);
            case "deleteCarNumber": return deleteCar(p);
            case "getQuestions": return questions(p);
            case "feedback": return feedback(p);
            case "getMessages": return ok("获取成功", page(db.getAsJsonArray("messages"), p));
            case "getNewsList": return ok("获取成功", page(db.getAsJsonArray("news"), p));
            case "getLatestVersion": return ok("获取成功", one(db.get("version")));
            case "getRechargeDiscount": {
                JsonObject d = new JsonObject();
                d.add("discount", db.get("discount"));
                return ok("获取成功", one(d));
            }
            case "getOilStationList": return stationList(p);
            case "setMyStation": return setMyStation(p);
            case "getOilStations": return navStations(p);
            case "getOilStationDetail": return stationDetail(p);
            case "wxnotify": return wxnotify(p);
            case "Washpay": return washpay(p);
            case "OrderList": return orderList(p);
            case "ScanQR": return scanQR(p);
            case "getShopMap": return shopMap(p);
            case "getshopDetail": return shopDetail(p);
            default: return err("fail", "接口不存在: " + endpoint);
        }
    }

    // ---- members ----

    private Answer toLogin(Map<String, String> p) {
        JsonObject m = findBy("members", "account", p.get("m_account"));
        if (m == null)
            return err("err", "账号不存在");
        if (!str(m, "password").equals(p.get("password")))
            return err("err", "密码错误");
        return ok("登录成功", one(user(m)));
    }

    private Answer register(Map<String, String> p) {
        String account = p.getOrDefault("m_account", ""), password = p.getOrDefault("password", "");
        if (account.isEmpty() || password.isEmpty())
            return err("err", "账号和密码不能为空");
        if (!password.equals(p.get("password_crf")))
            return err("err", "两次密码不一致");
        if (findBy("members", "account", account) != null)
            return err("err", "该账号已注册");
        JsonObject m = new JsonObject();
        m.addProperty("memberId", String.valueOf(maxInt("members", "memberId") + 1));
        m.addProperty("account", account);
        m.addProperty("password", password);
        m.addProperty("nickName", account);
        for (String f : new String[]{"sex", "age", "vocation", "signature", "oiltype", "picHead", "stationHome", "stationCompany"})
            m.addProperty(f, "");
        m.addProperty("realName", p.getOrDefault("m_realname", ""));
        m.addProperty("city", p.getOrDefault("province_citys", ""));
        m.addProperty("carId", "");
        String licence = upload("/upload/licence/" + str(m, "memberId") + ".jpg", p.getOrDefault("m_xingshizheng", ""));
        m.addProperty("xingshizheng", licence == null ? "" : licence);
        m.add("myCarList", new JsonArray());
        String plate = p.getOrDefault("car_number", "");
        if (!plate.isEmpty())
            m.addProperty("carId", addCarTo(m, plate, p.getOrDefault("car_type", "0")));
        db.getAsJsonArray("members").add(m);
        JsonObject r = new JsonObject();
        r.addProperty("memberId", str(m, "memberId"));
        r.addProperty("account", account);
        r.addProperty("realName", str(m, "realName"));
        return ok("注册成功", one(r));
    }

    /** The member as the app's User: no password, carNumber of the selected car. */
    private JsonObject user(JsonObject m) {
        JsonObject u = m.deepCopy();
        for (String f : new String[]{"password", "stationHome", "stationCompany", "city"})
            u.remove(f);
        JsonObject car = car(m, str(m, "carId"));
        u.addProperty("carNumber", car == null ? "" : str(car, "carNumber"));
        return u;
    }

    private Answer memberInfoSetting(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        if (m == null)
            return err("err", "用户不存在");
        String item = p.getOrDefault("item", ""), value = p.getOrDefault("value", "");
        switch (item) {
            case "nickName": case "sex": case "age": case "vocation": case "signature":
                m.addProperty(item, value);
                break;
            case "oilType":
                m.addProperty("oiltype", value);
                break;
            case "carId":
                if (car(m, value) == null)
                    return err("err", "车辆不存在");
                m.addProperty("carId", value);
                break;
            case "picHead":
                String url = upload("/upload/head/" + str(m, "memberId") + "_" + System.currentTimeMillis() + ".jpg", value);
                if (url == null)
                    return err("err", "头像格式错误");
                m.addProperty("picHead", url);
                break;
            default:
                return err("err", "不支持的设置项");
        }
        return ok("修改成功", new JsonArray());
    }

    /** Keeps a base64 picture to be fetched under its path; null when it holds no picture. */
    private String upload(String path, String base64) {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0)
            return null;
        uploads.put(path, img);
        return "http://app.example" + path;
    }

    // ---- cars ----

    private Answer addCar(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        String plate = p.getOrDefault("carNumber", "");
        if (m == null || plate.isEmpty())
            return err("err", "添加失败");
        for (JsonElement c : m.getAsJsonArray("myCarList"))
            if (str(c.getAsJsonObject(), "carNumber").equals(plate))
                return err("err", "该车牌已添加");
        String id = addCarTo(m, plate, p.getOrDefault("carType", "0"));
        if (str(m, "carId").isEmpty())
            m.addProperty("carId", id);
        return ok("添加成功", new JsonArray());
    }

    private String addCarTo(JsonObject m, String plate, String type) {
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("members"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("myCarList"))
                id = Math.max(id, c.getAsJsonObject().get("carId").getAsInt());
        JsonObject car = new JsonObject();
        car.addProperty("carId", id + 1);
        car.addProperty("carType", type);
        car.addProperty("carNumber", plate);
        m.getAsJsonArray("myCarList").add(car);
        return String.valueOf(id + 1);
    }

    private Answer deleteCar(Map<String, String> p) {
        String carId = p.getOrDefault("carId", "");
        for (JsonElement e : db.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject car = car(m, carId);
            if (car != null) {
                if (str(m, "carId").equals(carId))
                    return err("err", "不能删除已选中的车辆");
                m.getAsJsonArray("myCarList").remove(car);
                return ok("删除成功", new JsonArray());
            }
        }
        return err("fail", "车辆不存在");
    }

    private static JsonObject car(JsonObject m, String carId) {
        for (JsonElement c : m.getAsJsonArray("myCarList"))
            if (c.getAsJsonObject().get("carId").getAsString().equals(carId))
                return c.getAsJsonObject();
        return null;
    }

    // ---- help centre, feedback ----

    private Answer questions(Map<String, String> p) {
        String kind = p.getOrDefault("kind", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if ("ishot".equals(kind) ? q.get("ishot").getAsBoolean() : str(q, "kind").equals(kind)) {
                JsonObject item = q.deepCopy();
                item.remove("kind");
                item.remove("ishot");
                list.add(item);
            }
        }
        if (!"ishot".equals(kind))
            return ok("获取成功", list);
        JsonObject c = new JsonObject();
        c.add("hotline", db.get("hotline"));
        c.add("questionsList", list);
        return ok("获取成功", one(c));
    }

    /** Stores the feedback. */
    private Answer feedback(Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty())
            return err("err", "反馈内容不能为空");
        if (member(p.get("memberId")) == null)
            return err("err", "请先登录");
        JsonObject f = new JsonObject();
        f.addProperty("memberId", p.get("memberId"));
        f.addProperty("content", content);
        f.addProperty("createTime", now());
        if (!db.has("feedbacks"))
            db.add("feedbacks", new JsonArray());
        db.getAsJsonArray("feedbacks").add(f);
        return ok("反馈成功", new JsonArray());
    }

    // ---- stations ----

    private Answer stationList(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        if (m == null)
            return err("err", "用户不存在");
        JsonArray items = new JsonArray();
        for (JsonObject s : byDistance(db.getAsJsonArray("stations"), p)) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"stationId", "name", "address", "ico", "facilities", "orderCount"})
                i.add(f, s.get(f));
            i.addProperty("distance", s.has("_km") ? String.format(Locale.ROOT, "%.2f", s.get("_km").getAsDouble()) : "");
            items.add(i);
        }
        JsonObject r = new JsonObject();
        r.add("stationHome", myStation(str(m, "stationHome")));
        r.add("stationCompany", myStation(str(m, "stationCompany")));
        r.add("stationList", page(items, p));
        return ok("获取成功", one(r));
    }

    /** Home or company: name "未设置" and no coordinates while unset. */
    private JsonObject myStation(String id) {
        JsonObject s = findBy("stations", "stationId", id), r = new JsonObject();
        r.addProperty("name", s == null ? "未设置" : str(s, "name"));
        if (s != null) {
            r.addProperty("lat", str(s, "lat"));
            r.addProperty("lng", str(s, "lng"));
            r.addProperty("stationId", id);
        }
        return r;
    }

    private Answer setMyStation(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        String type = p.getOrDefault("myStationType", "");
        if (m == null)
            return err("err", "用户不存在");
        if (findBy("stations", "stationId", p.get("stationId")) == null)
            return err("err", "加油站不存在");
        if (!type.equals("home") && !type.equals("company"))
            return err("err", "类型错误");
        m.addProperty(type.equals("home") ? "stationHome" : "stationCompany", p.get("stationId"));
        return ok("设置成功", new JsonArray());
    }

    private Answer navStations(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject s : byDistance(db.getAsJsonArray("stations"), p)) {
            JsonObject i = new JsonObject();
            i.add("oilstation_id", s.get("stationId"));
            i.add("oilstation_latitude", s.get("lat"));
            i.add("oilstation_longitude", s.get("lng"));
            i.add("oilstation_address", s.get("address"));
            i.add("oilstation_name", s.get("name"));
            i.add("oilstation_icon", s.get("ico"));
            i.add("collaborate", s.get("collaborate"));
            list.add(i);
        }
        JsonObject r = new JsonObject();
        r.add("view_radius", db.get("view_radius"));
        r.add("stationList", list);
        return ok("获取成功", one(r));
    }

    private Answer stationDetail(Map<String, String> p) {
        JsonObject s = findBy("stations", "stationId", p.get("stationId"));
        if (s == null)
            return err("err", "加油站不存在");
        JsonObject r = new JsonObject();
        for (String f : new String[]{"lng", "lat", "name", "address", "oilPrice", "facilities", "imgs"})
            r.add(f, s.get(f));
        return ok("获取成功", one(r));
    }

    // ---- car-wash shops ----

    private Answer shopMap(Map<String, String> p) {
        String city = p.getOrDefault("city", ""), cate = p.getOrDefault("cate", ""), kw = p.getOrDefault("keywords", "");
        JsonArray shops = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            String c = str(s, "city");
            if ((city.isEmpty() || city.startsWith(c) || c.startsWith(city)) && (cate.isEmpty() || cate.equals(str(s, "cate")))
                    && (kw.isEmpty() || str(s, "shopname").contains(kw) || str(s, "address").contains(kw)))
                shops.add(s);
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : byDistance(shops, p)) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"id", "shopname", "shopimg", "address", "lat", "lng", "tags"})
                i.add(f, s.get(f));
            i.addProperty("distance", s.has("_km") ? Math.round(s.get("_km").getAsDouble() * 100) / 100.0 : 0);
            list.add(i);
        }
        return ok("获取成功", page(list, p));
    }

    private Answer shopDetail(Map<String, String> p) {
        JsonObject s = shop(p);
        if (s == null)
            return err("err", "商家不存在");
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "shopname", "shopimg", "address", "advantage", "lat", "lng", "goods"})
            r.add(f, s.get(f));
        return ok("获取成功", one(r));
    }

    /** ScanQR: the QR text is the query, naming the shop as shopid (or shopId / id). */
    private Answer scanQR(Map<String, String> p) {
        JsonObject s = shop(p);
        if (s == null)
            return err("err", "商家不存在");
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "shopname", "shopimg", "advantage"})
            r.add(f, s.get(f));
        JsonArray goods = new JsonArray();
        for (JsonElement g : s.getAsJsonArray("goods")) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"id", "goods_name", "goods_price"})
                i.add(f, g.getAsJsonObject().get(f));
            goods.add(i);
        }
        r.add("goods", goods);
        Answer a = ok("获取成功", null);
        a.json.add("returnData", r);
        return a;
    }

    private JsonObject shop(Map<String, String> p) {
        String id = p.containsKey("shopid") ? p.get("shopid") : p.containsKey("shopId") ? p.get("shopId") : p.get("id");
        return findBy("shops", "id", id);
    }

    // ---- payments and orders ----

    /** Fuel-card recharge: creates the order and answers its WeChat pay parameters. */
    private Answer wxnotify(Map<String, String> p) {
        double price = number(p.get("totalprice"));
        if (p.getOrDefault("fuelcard", "").isEmpty() || !(number(p.get("payprice")) > 0) || !(price > 0))
            return err("err", "订单信息不完整");
        return order(p.getOrDefault("memberId", ""), "加油卡充值 " + p.get("fuelcard"), price, db.get("rechargeImg").getAsString());
    }

    /** Car-wash bill: memberid, payprice, shopid and the inventory (goodsName, num, payprice per row). */
    private Answer washpay(Map<String, String> p) {
        JsonObject s = findBy("shops", "id", p.get("shopid"));
        double price = number(p.get("payprice"));
        if (s == null || !(price > 0) || member(p.get("memberid")) == null)
            return empty(err("err", "下单失败"));
        StringBuilder names = new StringBuilder();
        try {
            for (JsonElement row : JsonParser.parseString(p.getOrDefault("inventory", "[]")).getAsJsonArray()) {
                JsonObject r = row.getAsJsonObject();
                names.append(names.length() == 0 ? " " : "、").append(str(r, "goodsName"));
            }
        } catch (RuntimeException e) {
            return empty(err("err", "商品清单错误"));
        }
        return order(p.get("memberid"), str(s, "shopname") + names, price, str(s, "shopimg"));
    }

    private Answer order(String memberId, String name, double price, String img) {
        JsonObject o = new JsonObject();
        o.addProperty("memberId", memberId);
        o.addProperty("orderName", name);
        o.addProperty("unitPrice", Math.round(price));
        o.addProperty("shopImg", img);
        o.addProperty("createTime", now());
        prepend(db.getAsJsonArray("orders"), o);

        JsonObject pay = db.getAsJsonObject("pay"), r = new JsonObject();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        r.add("appid", pay.get("appid"));
        r.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        r.addProperty("package", "Sign=WXPay");
        r.add("partnerid", pay.get("partnerid"));
        // The prepay id is made up here from the time and a counter instead of coming from
        // WeChat's unified-order API, so WeChat itself would not accept it for payment.
        r.addProperty("prepayid", "wx" + ts + String.format(Locale.ROOT, "%04d", ++orderNo));
        r.addProperty("timestamp", ts);
        StringBuilder sign = new StringBuilder();
        for (String f : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"})
            sign.append(f).append('=').append(r.get(f).getAsString()).append('&');
        r.addProperty("sign", md5(sign + "key=" + pay.get("key").getAsString()));
        return ok("下单成功", one(r));
    }

    private Answer orderList(Map<String, String> p) {
        if (member(p.get("memberId")) == null)
            return empty(err("err", "用户不存在"));
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("orders"))
            if (str(e.getAsJsonObject(), "memberId").equals(p.get("memberId"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("memberId");
                list.add(o);
            }
        return ok("获取成功", list);
    }

    // ---- helpers: answers, paging, lookups ----

    private static class Answer {
        final JsonObject json = new JsonObject();
    }

    private static Answer ok(String message, JsonArray data) {
        Answer a = err("ok", message);
        if (data != null)
            a.json.add("returnData", data);
        return a;
    }

    private static Answer err(String statusCode, String message) {
        Answer a = new Answer();
        a.json.addProperty("statusCode", statusCode);
        a.json.addProperty("message", message);
        return a;
    }

    /** An error answer that still carries an empty list, for callers that read it. */
    private static Answer empty(Answer a) {
        a.json.add("returnData", new JsonArray());
        return a;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** pageNum from 1, numPerPage (default 10). */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int num = Math.max(1, (int) number(p.getOrDefault("pageNum", "1")));
        int per = p.containsKey("numPerPage") ? Math.max(1, (int) number(p.get("numPerPage"))) : 10;
        JsonArray r = new JsonArray();
        for (int i = (num - 1) * per; i < Math.min(all.size(), num * per); i++)
            r.add(all.get(i));
        return r;
    }

    /** Copies sorted by haversine distance (km, in "_km") from the request's lat/lng, when given. */
    private static List<JsonObject> byDistance(JsonArray items, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        double lat = number(p.get("lat")), lng = number(p.get("lng"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (located) {
                double la1 = Math.toRadians(lat), la2 = Math.toRadians(number(str(o, "lat")));
                double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                        * Math.pow(Math.sin(Math.toRadians(number(str(o, "lng")) - lng) / 2), 2);
                o.addProperty("_km", 2 * 6371.0 * Math.asin(Math.sqrt(h)));
            }
            list.add(o);
        }
        if (located)
            list.sort((a, b) -> Double.compare(a.get("_km").getAsDouble(), b.get("_km").getAsDouble()));
        return list;
    }

    private JsonObject member(String memberId) {
        return findBy("members", "memberId", memberId);
    }

    private JsonObject findBy(String table, String field, String value) {
        if (value == null || value.isEmpty())
            return null;
        for (JsonElement e : db.getAsJsonArray(table))
            if (e.getAsJsonObject().get(field).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    private int maxInt(String table, String field) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(table))
            max = Math.max(max, (int) number(e.getAsJsonObject().get(field).getAsString()));
        return max;
    }

    private static void prepend(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--)
            a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.ROOT, "%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query and urlencoded form body, decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
            decode(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                p.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
