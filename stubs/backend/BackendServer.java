// Stand-in for the app's backend server (it can't be had): answers every path that the API classes
// and data sources post to, doing the work on its Store, with the envelope the app reads:
// {code (0 = ok), msg, data} where data is the JSON answer, 3DES-encrypted (key: setting des3.key)
// and base64-encoded. Listens on loopback on setting backend.port (backend.properties).
// Payments answer unpaid: the stand-in keeps no billing. SMS codes go to the log: no SMS gateway.
// The IM service stand-in (ImService) answers under /im/ on the same port and store.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.Store.Apply;
import backend.Store.Device;
import backend.Store.Group;
import backend.Store.Member;
import backend.Store.User;

public class BackendServer {
    public static final int OK = 0, REFUSED = 1, UNPAID = 402, NO_LOGIN = 1001, NEW_DEVICE = 1009;
    private static final int PAGE_SIZE = 20;
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final Store store;
    public final ImService im;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();

    interface Handler {
        Object handle(Req r) throws Refusal;
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refusal refuse(String msg) {
        return new Refusal(REFUSED, msg);
    }

    /** One request: its form fields, its uploaded files and its Token header. */
    class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String[]> files = new HashMap<>();
        String token;

        String get(String key) throws Refusal {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw refuse("missing " + key);
            return v;
        }

        String opt(String key) {
            return params.getOrDefault(key, "");
        }

        int num(String key) throws Refusal {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                throw refuse("not a number: " + key);
            }
        }

        List<Integer> ids(String key) throws Refusal {
            List<Integer> ids = new ArrayList<>();
            for (String s : get(key).split(",")) if (!s.trim().isEmpty()) ids.add(Integer.parseInt(s.trim()));
            return ids;
        }

        User user() throws Refusal {
            User u = store.userByToken(token);
            if (u == null || u.stopped) throw new Refusal(NO_LOGIN, "please log in");
            return u;
        }

        User userByPhone(String key) throws Refusal {
            User u = store.userByPhone(get(key));
            if (u == null) throw refuse("no account with this phone");
            return u;
        }

        Group group() throws Refusal {
            Group g = store.groups.get(num("qunid"));
            if (g == null) throw refuse("no such group");
            return g;
        }

        /** The caller's membership of the group, with at least the given role (OWNER < ADMIN < MEMBER). */
        Member member(Group g, int role) throws Refusal {
            Member m = g.members.get(user().id);
            if (m == null) throw refuse("not a member of the group");
            if (m.role > role) throw refuse("not allowed for your role");
            return m;
        }

        Map<String, Object> page(List<?> items) {
            int page = Math.max(1, params.containsKey("pageNo") ? Integer.parseInt(params.get("pageNo")) : 1);
            int from = Math.min(items.size(), (page - 1) * PAGE_SIZE), to = Math.min(items.size(), from + PAGE_SIZE);
            return obj("list", items.subList(from, to), "next", to < items.size() ? page + 1 : -1);
        }

        String saveFile(String key) throws Refusal {
            String[] f = files.get(key);
            if (f == null) throw refuse("missing file " + key);
            String id = UUID.randomUUID().toString();
            store.files.put(id, f[1].getBytes(StandardCharsets.ISO_8859_1));
            return "http://127.0.0.1:" + port() + "/file/" + id + "/" + f[0];
        }
    }

    public BackendServer(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.createContext("/im/", im = new ImService(store));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        config();
        accounts();
        friends();
        groups();
        payments();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(new Store(), Integer.parseInt(setting("backend.port"))).start();
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port() + "/");
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    static String setting(String key) throws IOException {
        Properties p = new Properties();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.properties")) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    /** The envelope's data: the JSON text, 3DES (DESede/ECB/PKCS5) under des3.key, in base64. */
    public static String encode(String json) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(setting("des3.key").getBytes(StandardCharsets.UTF_8), "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        if (path.startsWith("/file/") && store.files.containsKey(path.split("/")[2])) {
            out = store.files.get(path.split("/")[2]);
        } else if (!routes.containsKey(path)) {
            status = 404;
            out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Req r = new Req();
            r.token = ex.getRequestHeaders().getFirst("Token");
            parse(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
            Map<String, Object> answer;
            try {
                Object data;
                synchronized (store) {
                    data = routes.get(path).handle(r);
                }
                answer = obj("code", OK, "msg", "ok", "data", data == null ? "" : encode(gson.toJson(data)));
            } catch (Refusal e) {
                answer = obj("code", e.code, "msg", e.getMessage(), "data", "");
            } catch (RuntimeException e) {
                answer = obj("code", REFUSED, "msg", String.valueOf(e), "data", "");
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Form fields of a form-urlencoded or multipart body; a file is kept as {name, bytes in ISO-8859-1}. */
    private static void parse(String type, byte[] body, Req r) {
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4, part.length() - 2);
                Matcher name = NAME.matcher(head), file = FILE_NAME.matcher(head);
                if (!name.find()) continue;
                if (file.find()) r.files.put(name.group(1), new String[]{file.group(1), content});
                else r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- what the answers hold, under the keys of the app's beans

    Map<String, Object> user(User u, User viewer) {
        StringBuilder groupIds = new StringBuilder();
        for (Group g : store.groups.values()) if (g.members.containsKey(u.id)) groupIds.append(groupIds.length() > 0 ? "," : "").append(g.id);
        return obj("id", u.id, "usercode", u.code, "userphone", u.phone, "nicheng", u.nick, "touxiang", u.avatar,
                "gexingqianming", u.sign, "tengxuncode", u.txCode, "createdate", u.created, "erweima", "user:" + u.code,
                "money", 0, "dongtaibeijing", u.dynamicBg, "xingming", u.realName, "shenfenzhenghao", u.idCard,
                "shimingstate", u.realName.isEmpty() ? "0" : "1", "jiaoyistate", u.payPass == null ? 0 : 1, "state", 1,
                "haoyouids", String.join(",", u.friends.stream().map(String::valueOf).toArray(String[]::new)),
                "qunids", groupIds.toString(), "isFriend", viewer != null && viewer.friends.contains(u.id));
    }

    static Map<String, Object> group(Group g) {
        return obj("id", String.valueOf(g.id), "quncode", g.code, "txquncode", g.txCode, "qunming", g.name, "qunpic", g.pic,
                "gonggao", g.notice, "jinyan", g.mute, "createdate", g.created, "qunerweima", "group:" + g.code);
    }

    Map<String, Object> member(Group g, Member m) {
        User u = store.users.get(m.userId);
        return obj("id", g.id + "-" + u.id, "createdate", m.joined, "hongbaostate", 1, "jinyan", String.valueOf(m.mute),
                "miandarao", "2", "quncode", g.code, "qunid", String.valueOf(g.id), "qunming", g.name, "qunmingpian", m.nameCard.isEmpty() ? u.nick : m.nameCard,
                "qunpic", g.pic, "shenfen", m.role, "tengxuncode", u.txCode, "touxiang", u.avatar, "usercode", u.code,
                "userid", String.valueOf(u.id), "userphone", u.phone, "txquncode", g.txCode);
    }

    Map<String, Object> apply(Apply a) {
        User u = store.users.get(a.from);
        Map<String, Object> m = obj("id", String.valueOf(a.id), "message", a.message, "shenqingdate", a.date, "state", a.state);
        if (!a.group) {
            m.putAll(obj("haoyouid", String.valueOf(u.id), "haoyoucode", u.code, "haoyounicheng", u.nick, "haoyouphone", u.phone, "haoyoutouxiang", u.avatar));
            return m;
        }
        Group g = store.groups.get(a.to);
        m.putAll(obj("userid", String.valueOf(u.id), "usercode", u.code, "nicheng", u.nick, "userphone", u.phone, "userpic", u.avatar,
                "quncode", g.code, "qunid", String.valueOf(g.id), "qunming", g.name, "qunpic", g.pic, "quntxcode", g.txCode));
        return m;
    }

    static Map<String, Object> device(Device d) {
        return d == null ? null : obj("loginversion", d.version, "logintime", d.time, "logintype", d.type, "theloginsite", d.site);
    }

    static boolean matches(String keyword, String... values) {
        for (String v : values) if (v != null && v.contains(keyword)) return true;
        return keyword.isEmpty();
    }

    // ---- config, system messages, help

    private void config() {
        on("/apppeizhi/info", r -> obj("peizhi", obj("yonghuxieyi", store.config.get("yonghuxieyi"), "yinsixieyi", store.config.get("yinsixieyi"),
                "changjianwenti", store.config.get("changjianwenti"), "guanfangkefu", store.service.txCode,
                "xiazailianjie", "http://127.0.0.1:" + port() + "/download", "wangdiandaigou", store.service.txCode,
                "huafeichongzhi", store.service.txCode, "zijinzhuanzhang", store.service.txCode)));
        on("/apppeizhi/kefuzhanghao", r -> obj("kefutengxunzhanghao", store.service.txCode, "kefunicheng", store.service.nick));
        on("/apppeizhi/kefuzongkongzhizhuangtai", r -> obj("iszongkongzhi", "1"));
        on("/apppeizhi/shangchengzhuangtai", r -> obj("isshangcheng", "0"));
        on("/appversion/list", r -> obj("versions", obj("vername", store.config.get("version.name"), "verint", Integer.parseInt(store.config.get("version.code")),
                "content", store.config.get("version.content"), "updatestate", Integer.parseInt(store.config.get("version.updatestate")), "url", "http://127.0.0.1:" + port() + "/download")));
        on("/appbangzhufankui/list", r -> {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < store.help.size(); i++) items.add(obj("id", i + 1, "bangzhu", store.help.get(i)[0], "fankui", store.help.get(i)[1]));
            return r.page(items);
        });
        on("/appxitongxiaoxi/list", r -> r.page(store.sysMessages.stream().map(m -> sysMessage(m)).toList()));
        on("/appxitongxiaoxi/get", r -> {
            int id = r.num("id");
            for (Store.SysMessage m : store.sysMessages) if (m.id == id) return obj("xiTongXiaoXi", sysMessage(m));
            throw refuse("no such message");
        });
    }

    static Map<String, Object> sysMessage(Store.SysMessage m) {
        return obj("id", m.id, "biaoti", m.title, "jianjie", m.intro, "message", m.message, "createdate", m.date);
    }

    // ---- accounts: register, log in, devices, passwords, profile

    private Object login(Req r, User u) {
        Device d = new Device();
        d.code = r.opt("phonecode");
        d.type = r.opt("phonetype");
        d.version = r.opt("loginversion");
        d.site = r.opt("loginsite");
        String token = store.login(u, d);
        return obj("token", token, "userSig", u.userSig, "tengxuncode", u.txCode);
    }

    private User checkPassword(Req r) throws Refusal {
        User u = store.userByPhone(r.get("loginname"));
        if (u == null || !u.password.equals(r.get("password"))) throw refuse("wrong phone or password");
        return u;
    }

    private void checkSms(Req r, String phone) throws Refusal {
        if (!store.useSms(phone, r.get("code"))) throw refuse("wrong SMS code");
    }

    private void accounts() {
        on("/appregister/sendRegisterSMS", r -> {
            if (store.userByPhone(r.get("loginname")) != null) throw refuse("phone already registered");
            store.sendSms(r.get("loginname"));
            return null;
        });
        on("/appregister/register", r -> {
            if (store.userByPhone(r.get("loginname")) != null) throw refuse("phone already registered");
            checkSms(r, r.get("loginname"));
            User u = store.addUser(r.get("loginname"), r.get("password"), r.params.getOrDefault("nicheng", r.get("loginname")));
            u.avatar = r.opt("touxiang");
            return null;
        });
        Handler loginSms = r -> {
            store.sendSms(r.userByPhone("loginname").phone);
            return null;
        };
        on("/applogin/sendLoginSMS", loginSms);
        on("/applogin/scsendLoginSMS", loginSms);
        on("/appuserpass/zhaoHuiSendSMS", loginSms);
        on("/appjiaoyipass/sheZhiJiaoPassSendSMS", loginSms);
        on("/applogin/login", r -> {
            User u = checkPassword(r);
            if (!store.knowsDevice(u, r.opt("phonecode"))) throw new Refusal(NEW_DEVICE, "new device: verify with an SMS code");
            return login(r, u);
        });
        on("/applogin/loginYzm", r -> {
            // The device check sends the password with the code; the SMS login sends the code alone.
            User u = r.opt("password").isEmpty() ? r.userByPhone("loginname") : checkPassword(r);
            checkSms(r, u.phone);
            return login(r, u);
        });
        on("/applogin/scloginYzm", r -> {
            User u = r.userByPhone("loginname");
            checkSms(r, u.phone);
            return login(r, u);
        });
        on("/appuser/getUserSig", r -> {
            User u = r.user();
            if (u.userSig == null) u.userSig = UUID.randomUUID().toString().replace("-", "");
            return obj("token", r.token, "userSig", u.userSig, "tengxuncode", u.txCode);
        });
        on("/applogin/getLoginDeviceInformation", r -> {
            User u = store.userByToken(r.token);
            for (User other : store.users.values())
                for (Device d : other.devices) if (u == null && d.code.equals(r.get("phonecode"))) u = other;
            if (u == null) throw refuse("device unknown");
            Device current = null;
            List<Object> others = new ArrayList<>();
            for (Device d : u.devices) {
                if (d.code.equals(r.opt("phonecode"))) current = d;
                else others.add(device(d));
            }
            return obj("dangqiandenglushebei", device(current), "loginDeviceInformationDto", others);
        });
        on("/applogin/dcsendYDYZMSMS", r -> {
            store.sendSms(r.user().phone);
            return null;
        });
        on("/applogin/dengChuSheBei", r -> {
            User u = r.user();
            if (!store.useSms(u.phone, r.get("tokenpass"))) throw refuse("wrong SMS code");
            for (Device d : new ArrayList<>(u.devices)) {
                if (d.code.equals(r.get("shibiema"))) continue;
                u.devices.remove(d);
                store.tokens.remove(d.token);
            }
            return null;
        });
        on("/appuserpass/zhaoHuiPass", r -> {
            User u = r.userByPhone("loginname");
            checkSms(r, u.phone);
            u.password = r.get("newpass");
            return null;
        });
        on("/appuserpass/byYuanZhaoHuiPass", r -> {
            User u = r.user();
            if (!u.password.equals(r.get("yuanmima"))) throw refuse("wrong password");
            u.password = r.get("newpass");
            return null;
        });
        on("/appjiaoyipass/jiaoYiPassJiaoYan", r -> {
            User u = r.userByPhone("loginname");
            checkSms(r, u.phone);
            String tokenPass = UUID.randomUUID().toString();
            store.payTokens.put(tokenPass, u.phone);
            return obj("tokenpass", tokenPass);
        });
        on("/appjiaoyipass/updateJiaoYiPass", r -> {
            User u = r.userByPhone("loginname");
            if (!u.phone.equals(store.payTokens.remove(r.get("tokenpass")))) throw refuse("verify with an SMS code first");
            u.payPass = r.get("newpass");
            return null;
        });
        Handler checkPayPass = r -> {
            User u = r.user();
            if (u.payPass == null || !u.payPass.equals(r.get("yuanmima"))) throw refuse("wrong pay password");
            if (r.params.containsKey("newpass")) u.payPass = r.get("newpass");
            return null;
        };
        on("/appjiaoyipass/xiuGaiZhiFuPass", checkPayPass);
        on("/appjiaoyipass/jiaoYanYuanMiMa", checkPayPass);
        on("/appuser/jiaoyistate", r -> obj("jiaoyistate", r.user().payPass == null ? "0" : "1"));
        on("/appuser/info", r -> user(r.user(), r.user()));
        on("/appuser/userexist", r -> obj("user", user(r.userByPhone("userphone"), r.user())));
        on("/appuser/updateMessage", r -> {
            User u = r.user();
            if (r.params.containsKey("nicheng")) u.nick = r.get("nicheng");
            if (r.params.containsKey("gexingqianming")) u.sign = r.opt("gexingqianming");
            return null;
        });
        on("/appuser/updateyuyan", r -> {
            r.user().language = r.num("state");
            return null;
        });
        Handler realName = r -> {
            User u = r.user();
            u.realName = r.get("xingming");
            u.idCard = r.get("shenfenzhenghao");
            return null;
        };
        on("/appuser/updateShiMing", realName);
        on("/appshiming/getshimingurl", realName);
        on("/appuser/stopUse", r -> {
            User u = r.user();
            u.stopped = true;
            store.tokens.values().removeIf(id -> id == u.id);
            return null;
        });
        on("/appfile/uploadFile", r -> obj("url", r.saveFile("file")));
        on("/appuser/updatetouxiang", r -> obj("url", r.user().avatar = r.saveFile("touxiang")));
        on("/appuser/updateDongTaiBeiJing", r -> obj("url", r.user().dynamicBg = r.saveFile("beijingtu")));
    }

    // ---- friends, applications, searches of users

    private void friends() {
        on("/apphaoyoushengqing/tianjia", r -> {
            User me = r.user(), to = store.users.get(r.num("haoyouid"));
            if (to == null || to == me) throw refuse("no such user");
            if (me.friends.contains(to.id)) throw refuse("already friends");
            store.addApply(me.id, to.id, false, r.opt("message"));
            return null;
        });
        on("/apphaoyoushengqing/list", r -> {
            User me = r.user();
            boolean received = !"2".equals(r.opt("leixing"));
            List<Object> items = new ArrayList<>();
            for (Apply a : store.applies.values())
                if (!a.group && (received ? a.to : a.from) == me.id && matches(r.opt("haoyouphone"), store.users.get(a.from).phone)) items.add(0, apply(a));
            return r.page(items);
        });
        on("/apphaoyoushengqing/chuli", r -> {
            Apply a = ownApply(r, false);
            a.state = r.num("state") == Store.AGREED ? Store.AGREED : Store.REFUSED;
            if (a.state == Store.AGREED) store.befriend(a.from, a.to);
            return null;
        });
        on("/apphaoyoushengqing/yidu", r -> ownApply(r, false).read = true);
        on("/apphaoyou/haoyoulist", r -> {
            User me = r.user();
            List<Object> items = new ArrayList<>();
            for (int id : me.friends) {
                User f = store.users.get(id);
                if (matches(r.opt("zhanghaoornicheng"), f.code, f.phone, f.nick)) items.add(user(f, me));
            }
            return r.page(items);
        });
        on("/apphaoyou/list", r -> {
            User me = r.user();
            List<Object> items = new ArrayList<>();
            for (User u : store.users.values())
                if (!u.stopped && (u.code.equals(r.get("zhanghao")) || u.phone.equals(r.get("zhanghao")))) items.add(user(u, me));
            return r.page(items);
        });
    }

    /** The pending-or-not application of the id, when it is the caller's to deal with. */
    private Apply ownApply(Req r, boolean group) throws Refusal {
        Apply a = store.applies.get(r.num("shenqingid"));
        if (a == null || a.group != group) throw refuse("no such application");
        if (group) {
            Group g = store.groups.get(a.to);
            if (g == null) throw refuse("no such group");
            r.member(g, Store.ADMIN);
        } else if (a.to != r.user().id) throw refuse("no such application");
        return a;
    }

    // ---- groups, members, roles, group applications, quit list, reports

    private void groups() {
        on("/appqun/chuangjian", r -> {
            User me = r.user();
            List<User> others = new ArrayList<>();
            for (int id : r.ids("haoyouid")) {
                if (!me.friends.contains(id)) throw refuse("not a friend: " + id);
                others.add(store.users.get(id));
            }
            return group(store.addGroup(me, others));
        });
        on("/appqun/jianCe", r -> {
            Group g = store.groups.get(r.num("qunid"));
            return obj("state", g != null && g.members.containsKey(r.user().id) ? "1" : "2");
        });
        on("/appqun/updateMessage", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            if (r.params.containsKey("qunming")) g.name = r.get("qunming");
            if (r.params.containsKey("gonggao")) g.notice = r.opt("gonggao");
            return null;
        });
        on("/appqun/updateQunPic", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            return obj("pic", g.pic = r.files.containsKey("qunpic") ? r.saveFile("qunpic") : r.get("qunpic"));
        });
        on("/appqun/updatePic", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            return obj("url", g.pic = r.saveFile("qunpic"));
        });
        on("/appqun/zhuanrang", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.OWNER), to = g.members.get(r.num("haoyouid"));
            if (to == null) throw refuse("not a member of the group");
            me.role = Store.MEMBER;
            to.role = Store.OWNER;
            return null;
        });
        on("/appqunchengyuan/updateQunMingPian", r -> {
            Group g = r.group();
            r.member(g, Store.MEMBER).nameCard = r.opt("qunmingpian");
            return null;
        });
        on("/appqunchengyuan/yaoQingQunChengYuan", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.MEMBER);
            for (int id : r.ids("userid")) {
                if (!store.users.containsKey(id)) throw refuse("no such user: " + id);
                if (g.inviteState == 1 || me.role <= Store.ADMIN) store.addMember(g, id, Store.MEMBER);
                else store.addApply(id, g.id, true, "invited by " + store.users.get(me.userId).nick);
            }
            return null;
        });
        on("/appqunchengyuan/tianjia", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            for (int id : r.ids("userid")) if (store.users.containsKey(id)) store.addMember(g, id, Store.MEMBER);
            return null;
        });
        on("/appqunchengyuan/qunYaoQingInFo", r -> {
            r.user();
            for (Group g : store.groups.values()) {
                if (!g.txCode.equals(r.get("quntxcode"))) continue;
                for (Member m : g.members.values()) {
                    User u = store.users.get(m.userId);
                    if (u.txCode.equals(r.get("tengxuncode")))
                        return obj("user", obj("userid", u.id, "usercode", u.code, "nicheng", u.nick, "touxiang", u.avatar,
                                "tengxuncode", u.txCode, "userphone", u.phone, "shenfen", String.valueOf(m.role)));
                }
            }
            throw refuse("inviter not in the group");
        });
        on("/appqunchengyuan/list", r -> {
            Group g = r.group();
            r.member(g, Store.MEMBER);
            List<String> roles = Arrays.asList(r.opt("shenfen").split(","));
            List<Object> items = new ArrayList<>();
            for (Member m : g.members.values()) {
                User u = store.users.get(m.userId);
                if ((r.opt("shenfen").isEmpty() || roles.contains(String.valueOf(m.role))) && matches(r.opt("nichengorcode"), u.nick, u.code, m.nameCard)) items.add(member(g, m));
            }
            return r.page(items);
        });
        on("/appqunchengyuan/haoyounotqun", r -> {
            User me = r.user();
            Group g = r.group();
            r.member(g, Store.MEMBER);
            List<Object> items = new ArrayList<>();
            for (int id : me.friends) {
                User f = store.users.get(id);
                if (!g.members.containsKey(id) && matches(r.opt("zhanghaoornicheng"), f.code, f.phone, f.nick))
                    items.add(obj("id", f.id, "haoyouid", f.id, "haoyoucode", f.code, "haoyounicheng", f.nick, "haoyouphone", f.phone,
                            "haoyoutouxiang", f.avatar, "tengxuncode", f.txCode));
            }
            return r.page(items);
        });
        on("/appqun/updateshenfen", r -> {
            Group g = r.group();
            r.member(g, Store.OWNER);
            Member m = g.members.get(r.num("userid"));
            int role = r.num("shenfen");
            if (m == null || m.role == Store.OWNER || (role != Store.ADMIN && role != Store.MEMBER)) throw refuse("role not changed");
            m.role = role;
            return null;
        });
        on("/appqun/quntiren", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.ADMIN);
            for (int id : r.ids("userid")) {
                Member m = g.members.get(id);
                if (m == null || m.role <= me.role) throw refuse("can't remove member " + id);
                g.members.remove(id);
                g.quits.add(id);
            }
            return null;
        });
        on("/appqun/tuiqun", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.MEMBER);
            if (me.role == Store.OWNER) throw refuse("the owner hands the group over or dissolves it");
            g.members.remove(me.userId);
            g.quits.add(me.userId);
            return null;
        });
        on("/appqun/jieSanQun", r -> {
            Group g = r.group();
            r.member(g, Store.OWNER);
            store.groups.remove(g.id);
            return null;
        });
        on("/appqunchengyuan/dellist", r -> {
            Group g = r.group();
            r.member(g, Store.MEMBER);
            List<Object> items = new ArrayList<>();
            for (int id : g.quits) {
                User u = store.users.get(id);
                items.add(0, obj("userid", String.valueOf(u.id), "nicheng", u.nick, "touxiang", u.avatar, "tengxuncode", u.txCode, "usercode", u.code, "userphone", u.phone));
            }
            return r.page(items);
        });
        on("/appqun/allowUserUpdateMessage", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            g.rights.put(r.get("leixing"), r.get("isallow"));
            return null;
        });
        on("/appqun/onlyjinyan", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.ADMIN), m = g.members.get(r.num("userid"));
            if (m == null || m.role <= me.role) throw refuse("can't mute this member");
            m.mute = r.num("jinyan");
            return null;
        });
        on("/appqun/jinyan", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            g.mute = r.num("jinyan");
            return null;
        });
        on("/appqun/updateTianJiaState", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            g.addState = r.num("state");
            return null;
        });
        on("/appqun/updateYaoQingState", r -> {
            Group g = r.group();
            r.member(g, Store.ADMIN);
            g.inviteState = r.num("yaoqingstate");
            return null;
        });
        on("/appqun/qunerweima", r -> {
            Group g = r.group();
            r.member(g, Store.MEMBER);
            return obj("data", "group:" + g.code);
        });
        on("/apphaoyoushengqing/autoAddFriend", r -> {
            Group g = r.group();
            Member me = r.member(g, Store.MEMBER);
            if (g.addState == 2) throw refuse("members of this group can't add each other");
            for (int id : g.members.keySet()) store.befriend(me.userId, id);
            return null;
        });
        on("/appreport/saveReport", r -> {
            Store.Report report = new Store.Report();
            report.by = r.user().id;
            report.userId = r.params.containsKey("userid") ? r.num("userid") : 0;
            report.groupId = r.params.containsKey("qunid") ? r.num("qunid") : 0;
            report.text = r.get("report");
            report.date = Store.now();
            store.reports.add(report);
            return null;
        });
        on("/appqunshenqing/tijiao", r -> {
            User me = r.user();
            Group g = r.group();
            if (g.members.containsKey(me.id)) throw refuse("already a member");
            store.addApply(me.id, g.id, true, r.opt("message"));
            return null;
        });
        on("/appqunshenqing/shengqinglist", r -> {
            User me = r.user();
            List<Object> items = new ArrayList<>();
            for (Apply a : store.applies.values()) {
                Group g = store.groups.get(a.to);
                Member m = g == null ? null : g.members.get(me.id);
                if (a.group && m != null && m.role <= Store.ADMIN && matches(r.opt("nicheng"), store.users.get(a.from).nick)) items.add(0, apply(a));
            }
            return r.page(items);
        });
        on("/appqunshenqing/chuli", r -> {
            Apply a = ownApply(r, true);
            a.state = r.num("state") == Store.AGREED ? Store.AGREED : Store.REFUSED;
            if (a.state == Store.AGREED) store.addMember(store.groups.get(a.to), a.from, Store.MEMBER);
            return null;
        });
        on("/appqunshenqing/yidu", r -> ownApply(r, true).read = true);
        on("/appqun/list", r -> {
            User me = r.user();
            List<Object> items = new ArrayList<>();
            for (Group g : store.groups.values()) if (g.members.containsKey(me.id) && matches(r.opt("qunming"), g.name)) items.add(group(g));
            return r.page(items);
        });
        on("/appqun/qunlist", r -> {
            r.user();
            List<Object> items = new ArrayList<>();
            for (Group g : store.groups.values()) if (g.code.equals(r.get("quncode"))) items.add(group(g));
            return r.page(items);
        });
    }

    // ---- payments: every call answers unpaid

    private void payments() {
        // The bill record is read, not paid: the types, and the caller's bills of a type (0: all).
        on("/appshourumingxi/mingXiTypeList", r -> {
            r.user();
            Map<String, String> types = new java.util.TreeMap<>();
            Store.BILL_TYPES.forEach((id, name) -> types.put(String.valueOf(id), name));
            return obj("map", types);
        });
        on("/appshourumingxi/byTypeList", r -> {
            User u = r.user();
            int type = r.num("type");
            List<Object> items = new ArrayList<>();
            for (Store.Bill b : store.bills)
                if (b.userId == u.id && (type == 0 || b.type == type))
                    items.add(obj("orderid", b.id, "leixing", b.type, "leixingname", Store.BILL_TYPES.get(b.type), "money", b.money,
                            "zhengfustate", b.income, "createdate", b.date, "nicheng", u.nick, "touxiang", u.avatar, "duifangnicheng", b.other, "state", 1));
            return r.page(items);
        });
        for (String path : new String[]{"/appchongzhi/canshu", "/appchongzhi/chongzhione", "/appchongzhi/chongzhitwo",
                "/appyinhangka/bangDingYinHang",
                "/appyinhangka/queRenBangDing", "/appyinhangka/del", "/appyinhangka/list", "/apptixian/shouxvfei",
                "/apptixian/shenQing", "/appuser/updateZhiFuBao", "/appuser/uploadZhiFuBao", "/appzhuanzhang/zhuanzhang"}) {
            on(path, r -> {
                r.user();
                throw new Refusal(UNPAID, "payments are not available");
            });
        }
    }
}
