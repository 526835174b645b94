// Stand-in for the app's backend (server side): the in-memory store behind BackendServer.
// Accounts, sessions, SMS codes, devices, friends, groups and members, applications, reports,
// system messages, help and config. The IM service stand-in (ImService) shares this store.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps all backend state in insertion-ordered maps and lists. Users, groups, applications and
 * system messages draw their ids from one shared counter, so no two of them share an id. A user's
 * or group's public code is built from that id: id 2 gives user code 100002 and group code 800002.
 * Every instance method is synchronized on the store, but the public collections can still be
 * reached without that lock. The constructor seeds the config text, a customer-service user with
 * id 1 and a welcome system message with id 2.
 */
public class Store {
    public static final int OWNER = 1, ADMIN = 2, MEMBER = 3;
    public static final int PENDING = 1, AGREED = 2, REFUSED = 3;

    public static class User {
        public int id;
        public String phone, password, nick, code, txCode, created;
        public String avatar = "", sign = "", dynamicBg = "", payPass, realName = "", idCard = "", userSig;
        public int language = 1;
        public boolean stopped;
        public final Set<Integer> friends = new LinkedHashSet<>();
        public final List<Device> devices = new ArrayList<>();
    }

    public static class Device {
        public String code, type, version, site, time, token;
    }

    public static class Group {
        public int id;
        public String code, txCode, name, created, pic = "", notice = "";
        public int mute = 2, addState = 1, inviteState = 1;
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        public final List<Integer> quits = new ArrayList<>();
        public final Map<String, String> rights = new LinkedHashMap<>();
    }

    public static class Member {
        public int userId, role, mute = 2;
        public String nameCard = "", joined;
    }

    /** A friend application (to = a user id) or a group application (to = a group id). */
    public static class Apply {
        public int id, from, to, state = PENDING;
        public boolean group, read;
        public String message, date;
    }

    public static class Report {
        public int by, userId, groupId;
        public String text, date;
    }

    public static class SysMessage {
        public int id;
        public String title, intro, message, date;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Map<String, String> payTokens = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Apply> applies = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<SysMessage> sysMessages = new ArrayList<>();
    public final List<String[]> help = new ArrayList<>();
    public final Map<String, String> config = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The bill record: one line per movement of a user's money, by type (BILL_TYPES). */
    public static final Map<Integer, String> BILL_TYPES = Map.of(0, "全部", 1, "充值", 2, "提现", 3, "转账", 4, "红包");
    public static class Bill {
        public int id, userId, type, income = 1;
        public String money, other = "", date = now();
    }
    public final List<Bill> bills = new ArrayList<>();
    public User service;
    private int nextId = 1;
    private final Random random = new Random();

    public Store() {
        config.put("yonghuxieyi", "User agreement: use the service lawfully and keep your account safe.");
        config.put("yinsixieyi", "Privacy policy: your phone number and profile are kept to run the service.");
        config.put("changjianwenti", "Questions: sign in with your phone and password or an SMS code.");
        config.put("version.name", "1.0");
        config.put("version.code", "1");
        config.put("version.content", "First version.");
        config.put("version.updatestate", "2");
        service = addUser("10000", UUID.randomUUID().toString(), "Customer service");
        addSysMessage("Welcome", "Welcome to the app", "Add friends and start chatting.");
        help.add(new String[]{"How do I add a friend?", "Search the phone number or scan the QR code."});
    }

    public synchronized int newId() {
        return nextId++;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized User addUser(String phone, String password, String nick) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.password = password;
        u.nick = nick;
        u.code = String.valueOf(100000 + u.id);
        u.txCode = "user" + u.id;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    public synchronized void addSysMessage(String title, String intro, String message) {
        SysMessage m = new SysMessage();
        m.id = newId();
        m.title = title;
        m.intro = intro;
        m.message = message;
        m.date = now();
        sysMessages.add(0, m);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone) && !u.stopped) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Makes up an SMS code for the phone and writes it to the log: there is no SMS gateway. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last SMS code made up for the phone (tests read it here). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True, and the code is used up, when code is the last one sent to the phone. */
    public synchronized boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** Opens a session on a device: a new token and user sig; the device is remembered. */
    public synchronized String login(User u, Device device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        u.userSig = UUID.randomUUID().toString().replace("-", "");
        u.devices.removeIf(d -> d.code.equals(device.code));
        device.token = token;
        device.time = now();
        u.devices.add(device);
        return token;
    }

    public synchronized boolean knowsDevice(User u, String code) {
        for (Device d : u.devices) if (d.code.equals(code)) return true;
        return u.devices.isEmpty();
    }

    public synchronized Group addGroup(User owner, List<User> others) {
        Group g = new Group();
        g.id = newId();
        g.code = String.valueOf(800000 + g.id);
        g.txCode = "group" + g.id;
        g.created = now();
        StringBuilder name = new StringBuilder(owner.nick);
        for (User u : others) if (name.length() < 30) name.append("、").append(u.nick);
        g.name = name.toString();
        addMember(g, owner.id, OWNER);
        for (User u : others) addMember(g, u.id, MEMBER);
        groups.put(g.id, g);
        return g;
    }

    public synchronized void addMember(Group g, int userId, int role) {
        if (g.members.containsKey(userId)) return;
        Member m = new Member();
        m.userId = userId;
        m.role = role;
        m.joined = now();
        g.members.put(userId, m);
        g.quits.remove((Integer) userId);
    }

    public synchronized Apply addApply(int from, int to, boolean group, String message) {
        Apply a = new Apply();
        a.id = newId();
        a.from = from;
        a.to = to;
        a.group = group;
        a.message = message == null ? "" : message;
        a.date = now();
        applies.put(a.id, a);
        return a;
    }

    public synchronized void befriend(int a, int b) {
        if (a == b) return;
        users.get(a).friends.add(b);
        users.get(b).friends.add(a);
    }
}
