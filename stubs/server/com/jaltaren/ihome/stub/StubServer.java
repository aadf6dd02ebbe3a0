package com.jaltaren.ihome.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server and the two weather services: the backend under
 * http://203.0.113.10:8181/api/ (the paths of constants.Urls), the JSON weather service
 * (v.juhe.cn/weather/index) and the XML one (php.weather.sina.com.cn/xml.php).
 * Listens on 127.0.0.1:8181 (or the port of http.proxyPort); the app reaches it through -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=8181, so requests carry absolute URIs and are routed by path.
 * State lives in memory, seeded from stubs/seed.json (read from the working directory).
 */
public class StubServer implements HttpHandler {
    public static final String BASE = "http://203.0.113.10:8181/api/";
    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static StubServer instance;

    private Seed seed;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Random rnd = new Random();
    private int seq;

    // 保存的状态, 测试可读
    public final Map<String, String> codes = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public final List<Binding> bindings = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<Repair> repairs = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>(), complaints = new ArrayList<>(),
            praises = new ArrayList<>(), inouts = new ArrayList<>(), locations = new ArrayList<>();
    /** 上传的文件, 键为 picturePath ("files/7.jpg") */
    public final Map<String, byte[]> files = new HashMap<>();

    public static class User {
        public int id;
        public String phoneNum, nickName, userName = "", sex = "1", headImg = "", birthday = "", isWhite = "0";
        public transient String tokenId;
        /** 已读 / 已清除的大喇叭和通知 id */
        public final transient Set<String> read = new HashSet<>(), cleared = new HashSet<>();
    }

    /** 住户和房屋的绑定; 物业自动审核 */
    public static class Binding { public int id, residentId, role, isDefault, isApproved = 1; public String houseId; }

    public static class Invitation { public int inviterId; public long visitTime, deadlineTime; public String id, houseId, phoneNum, userName, message; }

    public static class Repair {
        public int repairId, residentId, unitId, status;
        public String houseId, repairType, isPublic, address, orderTime, serviceType, remark, createDateTime;
        public final List<String> picPaths = new ArrayList<>();
        public final List<Long> stepTimes = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public Scores scores;

        /** 物业处理到某一步 (0..8, 7 待评价, 8 已评价) */
        public void setStatus(int s) {
            while (stepTimes.size() <= s) stepTimes.add(System.currentTimeMillis());
            status = s;
        }
    }

    public static class Comment { public int residentId; public long time; public String content; }

    public static class Scores { public float scoreDoor, scoreQuality, scoreResponse, scoreService; }

    // 种子数据
    static class Seed { List<District> districts; List<Unit> units; List<Step> repairSteps; List<Module> modules; Map<String, Weather> weather; }
    static class District { int id, cityId, provinceId; String name, city, province; }
    static class Unit {
        int id, districtId;
        String unitName, companyName, appBackgroundImg;
        Map<String, String> manager;
        List<Story> storys; List<Key> keys; List<Msg> broadcasts, notices;
        transient District district;
    }
    static class Story { int id; String storyNum; List<Room> houses; List<Door> doors; transient Unit unit; }
    static class Room { String id, roomNum, dyCode; transient Story story; }
    static class Door {
        int id, partitionId, updateUserId = 1;
        String doorName, createUserId = "1", updateDateTime = "2024-01-01 08:00:00", remark = "", deleted = "0";
        long createDateTime = 1704067200000L;
        double lantitude, longitude;
    }
    static class Key { int id, deviceType, keyType, storyId, unitId; String deviceAddress, devicePassword, keyName; }
    static class Msg { String id, title, time, content, name, fromType; }
    static class Step { String name, remark; }
    static class Module { int id; String name, remark; List<Video> videos; }
    static class Video { int id, moduleId; String title, url, remark; }
    static class Weather { String temp, humidity, wind_direction, wind_strength, uv_index, travel_index, dressing_index, pollution_l; List<Day> days; }
    static class Day { String weather, fa; int low, high; }

    /** 每个 JVM 只启动一次 */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer s = new StubServer();
            s.reset();
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8181)), 0);
                http.createContext("/", s);
                http.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            instance = s;
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on 127.0.0.1:8181");
        Thread.currentThread().join();
    }

    /** 回到种子状态 */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rooms.clear();
        for (Unit u : seed.units) {
            for (District d : seed.districts) if (d.id == u.districtId) u.district = d;
            for (Key k : u.keys) k.unitId = u.id;
            for (Story st : u.storys) {
                st.unit = u;
                for (Room r : st.houses) { r.story = st; rooms.put(r.id, r); }
                for (Door d : st.doors) d.partitionId = st.id;
            }
        }
        for (Module mo : seed.modules) for (Video v : mo.videos) v.moduleId = mo.id;
        seq = 1;
        codes.clear(); users.clear(); bindings.clear(); invitations.clear(); repairs.clear(); files.clear();
        feedbacks.clear(); complaints.clear(); praises.clear(); inouts.clear(); locations.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        int code = 200;
        byte[] out;
        try {
            Map<String, Object> p = params(ex, path.equals("/xml.php") ? "GB2312" : "UTF-8");
            synchronized (this) {
                Object reply = null;
                if (path.startsWith("/api/files/")) {
                    out = files.get(path.substring(5));
                    type = URLConnection.guessContentTypeFromName(path);
                    if (type == null) type = "application/octet-stream";
                } else {
                    if (path.equals("/xml.php")) { reply = sina(p); type = "text/xml;charset=UTF-8"; }
                    else if (path.equals("/weather/index")) reply = juhe(p);
                    else if (path.startsWith("/api/")) reply = api(path.substring(5), p);
                    out = reply == null ? null : reply instanceof String ? ascii((String) reply, true) : ascii(GSON.toJson(reply), false);
                }
            }
        } catch (RuntimeException e) {
            out = ascii(GSON.toJson(fail(e.toString())), false);
        }
        if (out == null) {
            code = 404;
            type = "application/json;charset=UTF-8";
            out = ascii(GSON.toJson(m("status", 404, "msg", "no such path: " + path)), false);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** 后端接口, call 为 /api/ 之后的路径; 未知路径返回 null */
    private Object api(String call, Map<String, Object> p) {
        User me = null;
        for (User u : users) if (u.tokenId != null && u.tokenId.equals(s(p, "tokenId"))) me = u;
        User resident = user(i(p, "residentId"));
        String kind = call.split("/")[0];
        switch (call) {
            case "user/code": {
                String phone = s(p, "phoneNum");
                if (empty(phone)) return fail("请输入手机号");
                codes.put(phone, String.valueOf(1000 + rnd.nextInt(999000))); // 4-6 位
                return ok(m()); // 验证码只由短信送达, 登录时由服务端核对
            }
            case "user/login": {
                String phone = s(p, "phoneNum");
                if (phone == null) return me == null ? fail("请重新登录") : ok(login(me)); // 只带 tokenId: 不换 token
                if (!codes.containsKey(phone) || !codes.get(phone).equals(s(p, "pinCode"))) return fail("验证码错误");
                User u = byPhone(phone);
                if (u == null) {
                    u = new User();
                    u.id = seq++; u.phoneNum = phone;
                    u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                    users.add(u);
                }
                u.tokenId = UUID.randomUUID().toString().replace("-", "");
                return ok(login(u));
            }
            case "user/profile": {
                User u = user(i(p, "id"));
                if (u == null) return fail("用户不存在");
                if (p.containsKey("nickName")) u.nickName = s(p, "nickName");
                if (p.containsKey("userName")) u.userName = s(p, "userName");
                if (p.containsKey("sex")) u.sex = s(p, "sex");
                return ok(null);
            }
            case "user/headimg": {
                Map<String, Object> img = upload(p);
                User u = user(i(p, "id"));
                if (img != null && u != null) u.headImg = (String) img.get("url");
                return img == null ? fail("没有文件") : ok(img);
            }
            case "upload/image":
            case "repair/picture": {
                Map<String, Object> img = upload(p);
                return img == null ? fail("没有文件") : ok(img);
            }
            case "user/feedback": return keep(feedbacks, p);
            case "key/list": {
                User u = resident != null ? resident : me;
                if (u == null) return fail("用户不存在");
                List<Object> keys = new ArrayList<>();
                for (Unit unit : seed.units) {
                    Set<Integer> storys = new HashSet<>();
                    for (Binding b : bindingsOf(u)) if (b.isApproved == 1 && rooms.get(b.houseId).story.unit == unit) storys.add(rooms.get(b.houseId).story.id);
                    if (storys.isEmpty() || (i(p, "unitId") != 0 && i(p, "unitId") != unit.id)) continue;
                    List<Key> devices = new ArrayList<>();
                    for (Key k : unit.keys) if (k.storyId == 0 || storys.contains(k.storyId)) devices.add(k);
                    keys.add(m("isAuto", 0, "unitId", unit.id, "unitName", unit.unitName, "keyDevices", devices));
                }
                return ok(m("keys", keys));
            }
            case "key/record": return keep(inouts, p);
            case "key/location": return keep(locations, p);
            case "house/mine": return me == null ? fail("请先登录") : ok(m("houses", houses(me)));
            case "house/units": {
                List<Object> list = new ArrayList<>();
                for (Unit u : seed.units) if (String.valueOf(u.districtId).equals(s(p, "districtId"))) list.add(m("id", "" + u.id, "unitName", u.unitName));
                return ok(m("units", list));
            }
            case "house/storys": {
                List<Object> list = new ArrayList<>();
                for (Unit u : seed.units) if (u.id == i(p, "unitId")) for (Story st : u.storys) list.add(m("id", "" + st.id, "storyNum", st.storyNum));
                return ok(m("storys", list));
            }
            case "house/rooms": {
                List<Room> list = new ArrayList<>();
                for (Room r : rooms.values()) if (r.story.id == i(p, "storyId")) list.add(r);
                return ok(m("houses", list));
            }
            case "house/bind": {
                Room r = rooms.get(s(p, "houseId"));
                if (me == null) return fail("请先登录");
                if (r == null) return fail("房屋不存在");
                List<Binding> mine = bindingsOf(me);
                for (Binding b : mine) if (b.houseId.equals(r.id)) return fail("已绑定该房屋");
                Binding b = new Binding();
                b.id = seq++; b.residentId = me.id; b.houseId = r.id; b.role = i(p, "type");
                bindings.add(b);
                if (mine.isEmpty() || "1".equals(s(p, "isDefault"))) setDefault(b);
                return ok(m("houseInfo", houses(me), "defaultUnit", defaultUnit(me)));
            }
            case "house/default": {
                Binding b = binding(i(p, "id"));
                if (b == null) return fail("绑定不存在");
                if ("1".equals(s(p, "isDefault"))) setDefault(b);
                else b.isDefault = 0;
                return ok(null);
            }
            case "house/unbind": {
                Binding b = binding(i(p, "id"));
                if (b == null) return fail("绑定不存在");
                bindings.remove(b);
                return ok(null);
            }
            case "invitation/sent":
            case "invitation/received": {
                User u = user(i(p, "inviterId"));
                if (u == null) return fail("用户不存在");
                boolean sent = call.endsWith("sent"); // 收到的: 被邀请人手机号是我的
                List<Object> list = new ArrayList<>();
                for (int k = invitations.size() - 1; k >= 0; k--) {
                    Invitation v = invitations.get(k);
                    if (sent ? v.inviterId != u.id || !v.houseId.equals(s(p, "houseId")) : !v.phoneNum.equals(u.phoneNum)) continue;
                    User other = sent ? byPhone(v.phoneNum) : user(v.inviterId);
                    list.add(m("id", v.id, "headImg", other == null ? "" : other.headImg,
                            "userName", sent ? v.userName : name(other), "phoneNum", sent ? v.phoneNum : other.phoneNum,
                            "validTime", fmt(v.visitTime, TIME_FORMAT) + " 至 " + fmt(v.deadlineTime, TIME_FORMAT), "address", address(rooms.get(v.houseId))));
                }
                return ok(m("invitations", page(list, i(p, "pageNo"))));
            }
            case "invitation/sent/detail":
            case "invitation/received/detail": {
                Invitation v = null;
                for (Invitation x : invitations) if (x.id.equals(s(p, "id"))) v = x;
                if (v == null) return fail("邀请不存在");
                Room r = rooms.get(v.houseId);
                if (call.startsWith("invitation/sent"))
                    return ok(m("detail", m("id", v.id, "userName", v.userName, "phoneNum", v.phoneNum, "message", v.message,
                            "visitAddress", address(r), "deadlineTime", fmt(v.deadlineTime, TIME_FORMAT), "visitTime", fmt(v.visitTime, TIME_FORMAT))));
                Door d = r.story.doors.isEmpty() ? new Door() : r.story.doors.get(0);
                return ok(m("detail", m("id", v.id, "visitTime", fmt(v.visitTime, TIME_FORMAT), "visitAddress", address(r), "message", v.message,
                        "qrCode", v.id, "isValid", System.currentTimeMillis() <= v.deadlineTime ? "1" : "0",
                        "lantitude", d.lantitude, "longitude", d.longitude)));
            }
            case "invitation/add": {
                User u = user(i(p, "inviterId"));
                Room r = rooms.get(s(p, "houseId"));
                if (u == null || r == null || empty(s(p, "phoneNum"))) return fail("邀请信息不全");
                Invitation v = new Invitation();
                v.id = "" + seq++; v.inviterId = u.id; v.houseId = r.id; v.phoneNum = s(p, "phoneNum"); v.userName = s(p, "userName");
                v.message = s(p, "message"); v.visitTime = time(s(p, "visitTime")); v.deadlineTime = time(s(p, "deadlineTime"));
                invitations.add(v);
                return ok(null);
            }
            case "broadcast/list":
            case "notice/list": {
                if (resident == null) return fail("用户不存在");
                List<Object> list = new ArrayList<>();
                for (Msg g : msgs(kind, i(p, "unitId")))
                    if (!resident.cleared.contains(g.id))
                        list.add(m("id", g.id, "title", g.title, "time", g.time, "isRead", resident.read.contains(g.id) ? "1" : "0", "fromType", g.fromType));
                return ok(m(kind + "s", page(list, i(p, "pageNo"))));
            }
            case "broadcast/detail":
            case "notice/detail": {
                for (Msg g : msgs(kind, 0))
                    if (g.id.equals(s(p, "id"))) {
                        if (resident != null) resident.read.add(g.id);
                        return ok(m(kind, m("id", g.id, "title", g.title, "content", g.content, "time", g.time, "fromType", g.fromType, "name", g.name)));
                    }
                return fail("消息不存在");
            }
            case "broadcast/clear":
            case "notice/clear": { // 清除已读
                if (resident == null) return fail("用户不存在");
                for (Msg g : msgs(kind, i(p, "unitId"))) if (resident.read.contains(g.id)) resident.cleared.add(g.id);
                return ok(null);
            }
            case "repair/list": { // status: 1 处理中(0..6), 2 已完成(7 待评价, 8 已评价), 其他 全部
                if (resident == null) return fail("用户不存在");
                int st = i(p, "status");
                List<Object> list = new ArrayList<>();
                for (int k = repairs.size() - 1; k >= 0; k--) {
                    Repair r = repairs.get(k);
                    int tab = r.status <= 6 ? 1 : 2;
                    if (r.residentId == resident.id && r.unitId == i(p, "unitId") && (st < 1 || st > 2 || st == tab)) list.add(repairJson(r));
                }
                return ok(m("repairs", page(list, i(p, "pageNo"))));
            }
            case "repair/comments": {
                Repair r = repairOf(i(p, "repairId"));
                if (r == null) return fail("报修不存在");
                List<Object> list = new ArrayList<>();
                for (Comment c : r.comments) {
                    User u = user(c.residentId);
                    list.add(m("content", c.content, "createDateTime", fmt(c.time, "yyyy-MM-dd HH:mm:ss"), "createTime", fmt(c.time, TIME_FORMAT),
                            "headImg", u.headImg, "nickName", u.nickName));
                }
                return ok(m("comments", list));
            }
            case "repair/comment": {
                Repair r = repairOf(i(p, "repairId"));
                if (r == null || resident == null || empty(s(p, "content"))) return fail("评论失败");
                Comment c = new Comment();
                c.residentId = resident.id; c.content = s(p, "content"); c.time = System.currentTimeMillis();
                r.comments.add(c);
                return ok(null);
            }
            case "repair/schedule": {
                Repair r = repairOf(i(p, "repairId"));
                if (r == null) return fail("报修不存在");
                List<Object> list = new ArrayList<>();
                for (int k = 0; k <= r.status && k < seed.repairSteps.size(); k++) {
                    Step step = seed.repairSteps.get(k);
                    list.add(m("id", k + 1, "status", k, "statusName", step.name, "repairId", "" + r.repairId, "remark", step.remark,
                            "createDateTime", r.stepTimes.get(Math.min(k, r.stepTimes.size() - 1))));
                }
                return ok(m("scores", r.scores, "progress", list));
            }
            case "repair/evaluate": {
                Repair r = repairOf(i(p, "repairId"));
                if (r == null) return fail("报修不存在");
                Scores sc = new Scores();
                sc.scoreResponse = f(p, "responseScore"); sc.scoreDoor = f(p, "doorScore");
                sc.scoreService = f(p, "serviceScore"); sc.scoreQuality = f(p, "qualityScore");
                r.scores = sc;
                if (r.status == 7) r.setStatus(8);
                return ok(null);
            }
            case "repair/create": {
                if (resident == null) return fail("用户不存在");
                Repair r = new Repair();
                r.repairId = seq++; r.residentId = resident.id; r.unitId = i(p, "unitId"); r.houseId = s(p, "houseId");
                r.repairType = s(p, "repairType"); r.isPublic = s(p, "isPublic"); r.address = s(p, "address");
                r.orderTime = s(p, "orderTime"); r.serviceType = s(p, "serviceType"); r.remark = s(p, "remark");
                if (s(p, "picPaths") != null) for (String pic : s(p, "picPaths").split("\\|")) if (!pic.isEmpty()) r.picPaths.add(pic);
                r.createDateTime = fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                r.setStatus(0);
                repairs.add(r);
                return ok(m("repairs", Collections.singletonList(repairJson(r))));
            }
            case "lodge/complaint": return keep(complaints, p);
            case "lodge/praise": return keep(praises, p);
            case "life/modules": {
                List<Object> list = new ArrayList<>();
                for (Module mo : seed.modules) list.add(m("id", mo.id, "name", mo.name, "remark", mo.remark));
                return ok(m("modules", list));
            }
            case "life/videos": {
                for (Module mo : seed.modules) if (mo.id == i(p, "moduleId")) return ok(m("lives", mo.videos));
                return ok(m("lives", Collections.emptyList()));
            }
            default:
                return null;
        }
    }

    // ---- 天气 ----

    /** JSON 天气 (cityname, format, key) */
    private Object juhe(Map<String, Object> p) {
        String city = city(s(p, "cityname"));
        Weather w = seed.weather.get(city);
        // Any non-empty key is accepted here; the real JSON weather service checks the key against
        // registered accounts.
        if (empty(s(p, "key"))) return m("resultcode", "101", "reason", "错误的请求KEY", "error_code", 10001);
        if (w == null) return m("resultcode", "202", "reason", "查询不到该城市的信息", "error_code", 203902);
        // The weather values come from the seed for the city, and each call dates them from today
        // onward, so they never change from day to day, whereas the live service reports current
        // conditions.
        long now = System.currentTimeMillis();
        List<Map<String, Object>> days = new ArrayList<>();
        Map<String, Object> byDate = new LinkedHashMap<>();
        for (int k = 0; k < w.days.size(); k++) {
            Day d = w.days.get(k);
            long t = now + k * 86400000L;
            Map<String, Object> day = m("temperature", d.low + "℃~" + d.high + "℃", "weather", d.weather, "weather_id", m("fa", d.fa, "fb", d.fa),
                    "wind", w.wind_direction + w.wind_strength, "week", fmt(t, "EEEE"), "date", fmt(t, "yyyyMMdd"));
            days.add(day);
            byDate.put("day_" + fmt(t, "yyyyMMdd"), day);
        }
        Map<String, Object> today = new LinkedHashMap<>(days.get(0));
        today.putAll(m("city", city, "date_y", fmt(now, "yyyy年MM月dd日"), "dressing_index", w.dressing_index,
                "uv_index", w.uv_index, "travel_index", w.travel_index));
        Object sk = m("temp", w.temp, "wind_direction", w.wind_direction, "wind_strength", w.wind_strength, "humidity", w.humidity, "time", fmt(now, "HH:mm"));
        return m("resultcode", "200", "reason", "successed!", "error_code", 0,
                "result", m("sk", sk, "today", today, "future", i(p, "format") == 2 ? days : byDate));
    }

    /** XML 天气 (city 以 GB2312 编码, day): 平的 Profiles/Weather/元素 */
    private String sina(Map<String, Object> p) {
        String city = city(s(p, "city"));
        Weather w = seed.weather.get(city);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Profiles>");
        if (w != null) {
            Day d = w.days.get(Math.min(Math.max(i(p, "day"), 0), w.days.size() - 1));
            sb.append("<Weather>");
            Map<String, Object> e = m("city", city, "status1", d.weather, "direction1", w.wind_direction, "power1", w.wind_strength,
                    "temperature1", d.high, "temperature2", d.low, "pollution_l", w.pollution_l,
                    "savedate_weather", fmt(System.currentTimeMillis() + i(p, "day") * 86400000L, "yyyy-MM-dd"));
            for (Map.Entry<String, Object> x : e.entrySet()) sb.append('<').append(x.getKey()).append('>').append(x.getValue()).append("</").append(x.getKey()).append('>');
            sb.append("</Weather>");
        }
        return sb.append("</Profiles>").toString();
    }

    private static String city(String name) { return name == null ? "" : name.replaceAll("市$", ""); }

    // ---- 组装回复 ----

    private Map<String, Object> login(User u) {
        return m("user", u, "houseInfo", houses(u), "defaultUnit", defaultUnit(u), "tokenId", u.tokenId);
    }

    private List<Object> houses(User u) {
        List<Object> list = new ArrayList<>();
        for (Binding b : bindingsOf(u)) {
            Room r = rooms.get(b.houseId);
            Story st = r.story;
            Unit unit = st.unit;
            District d = unit.district;
            list.add(m("id", b.id, "houseId", r.id, "houseAddress", address(r), "role", b.role, "isDefault", b.isDefault,
                    "isApproved", b.isApproved, "unitId", unit.id, "unitName", unit.unitName, "appBackgroundImg", unit.appBackgroundImg,
                    "storyId", "" + st.id, "storyNum", st.storyNum, "roomNum", r.roomNum, "dyCode", r.dyCode,
                    "provinceId", d.provinceId, "province", d.province, "cityId", d.cityId, "city", d.city,
                    "districtId", d.id, "district", d.name, "partitionDoor", st.doors));
        }
        return list;
    }

    /** 默认 (且已审核) 的绑定; 没有时为 null */
    private Map<String, Object> defaultUnit(User u) {
        for (Binding b : bindingsOf(u)) {
            if (b.isDefault != 1 || b.isApproved != 1) continue;
            Room r = rooms.get(b.houseId);
            Unit unit = r.story.unit;
            return m("id", r.id, "unitName", unit.unitName, "unitId", unit.id, "province", unit.district.province,
                    "cityname", unit.district.city, "companyName", unit.companyName, "houseAddress", address(r),
                    "appBackgroundImg", unit.appBackgroundImg, "storyId", "" + r.story.id);
        }
        return null;
    }

    private Map<String, Object> repairJson(Repair r) {
        User u = user(r.residentId);
        List<String> urls = new ArrayList<>();
        for (String pic : r.picPaths) urls.add(pic.startsWith("http") ? pic : BASE + pic);
        Map<String, String> manager = null;
        for (Unit unit : seed.units) if (unit.id == r.unitId) manager = unit.manager;
        return m("repairId", r.repairId, "remark", r.remark, "status", r.status, "createDateTime", r.createDateTime,
                "mamagerInfo", manager, "headImg", u.headImg, "nickName", u.nickName, "picUrls", urls);
    }

    private static String address(Room r) {
        Unit u = r.story.unit;
        return u.district.city + u.district.name + u.unitName + r.story.storyNum + r.dyCode + r.roomNum + "室";
    }

    /** 存下上传的文件, 返回 {url, picturePath} */
    private Map<String, Object> upload(Map<String, Object> p) {
        if (!(p.get("uploadfile") instanceof byte[])) return null;
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(String.valueOf(p.get("uploadfile.name")));
        String path = "files/" + seq++ + (ext.find() ? ext.group().toLowerCase(Locale.ROOT) : ".jpg");
        files.put(path, (byte[]) p.get("uploadfile"));
        return m("url", BASE + path, "picturePath", path);
    }

    private Map<String, Object> keep(List<Map<String, String>> list, Map<String, Object> p) {
        Map<String, String> row = new TreeMap<>();
        for (Map.Entry<String, Object> e : p.entrySet()) if (e.getValue() instanceof String && !e.getKey().equals("tokenId")) row.put(e.getKey(), (String) e.getValue());
        list.add(row);
        return ok(null);
    }

    // ---- 查找 ----

    private User user(int id) { for (User u : users) if (u.id == id) return u; return null; }

    private User byPhone(String phone) { for (User u : users) if (u.phoneNum.equals(phone)) return u; return null; }

    private Binding binding(int id) { for (Binding b : bindings) if (b.id == id) return b; return null; }

    private Repair repairOf(int id) { for (Repair r : repairs) if (r.repairId == id) return r; return null; }

    private List<Binding> bindingsOf(User u) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) if (b.residentId == u.id) list.add(b);
        return list;
    }

    private void setDefault(Binding b) {
        for (Binding o : bindings) if (o.residentId == b.residentId) o.isDefault = 0;
        b.isDefault = 1;
    }

    /** kind 为 broadcast 或 notice; unitId 为 0 时取全部小区 */
    private List<Msg> msgs(String kind, int unitId) {
        List<Msg> list = new ArrayList<>();
        for (Unit u : seed.units) if (unitId == 0 || u.id == unitId) list.addAll(kind.equals("notice") ? u.notices : u.broadcasts);
        return list;
    }

    // ---- 工具 ----

    private static Map<String, Object> ok(Object data) { return m("status", 1, "msg", "成功", "data", data); }

    private static Map<String, Object> fail(String msg) { return m("status", 0, "msg", msg); }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }

    private static <E> List<E> page(List<E> list, int pageNo) {
        int from = Math.min((Math.max(pageNo, 1) - 1) * PAGE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
    }

    private static String s(Map<String, Object> p, String k) { return p.get(k) instanceof String ? (String) p.get(k) : null; }

    private static int i(Map<String, Object> p, String k) { return (int) f(p, k); }

    private static float f(Map<String, Object> p, String k) {
        try {
            return Float.parseFloat(s(p, k));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 毫秒或秒 */
    private static long time(String s) {
        long t = (long) Double.parseDouble(s);
        return t < 100000000000L ? t * 1000 : t;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String name(User u) { return empty(u.userName) ? u.nickName : u.userName; }

    private static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t)); }

    /** 非 ASCII 一律转义: JSON 用 \\uXXXX, XML 用 &#N; */
    private static byte[] ascii(String s, boolean xml) {
        StringBuilder sb = new StringBuilder();
        s.codePoints().forEach(c -> {
            if (c < 128) sb.append((char) c);
            else if (xml) sb.append("&#").append(c).append(';');
            else for (char ch : Character.toChars(c)) sb.append(String.format("\\u%04x", (int) ch));
        });
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** 查询串 + 表单或 multipart 请求体; 文件部分存为 byte[] (名字在 "<part>.name") */
    private static Map<String, Object> params(HttpExchange ex, String cs) throws IOException {
        Map<String, Object> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), cs, p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1); // 字节原样
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!ct.startsWith("multipart/")) {
            decode(body, cs, p);
            return p;
        }
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            String name = h < 0 ? null : attr(part.substring(0, h), "name"), file = h < 0 ? null : attr(part.substring(0, h), "filename");
            if (name == null) continue;
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                p.put(name, data);
                p.put(name + ".name", file);
            }
        }
        return p;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void decode(String q, String cs, Map<String, Object> p) {
        if (empty(q)) return;
        for (String pair : q.split("&")) {
            int e = pair.indexOf('=');
            p.put(dec(e < 0 ? pair : pair.substring(0, e), cs), e < 0 ? "" : dec(pair.substring(e + 1), cs));
        }
    }

    private static String dec(String s, String cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (Exception e) {
            return s;
        }
    }
}
