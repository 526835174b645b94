// Stand-in for the IM service (server side), part of the backend server stand-in: the IM SDK
// stand-in (stubs/com/tencent/imsdk) talks to it over loopback HTTP under /im/. Plain JSON both
// ways: the request body is a JSON object, the answer {code (0 = ok), desc, data}. Its users,
// friends, groups and members are the Store's (the app's API makes them); it adds the IM's own
// state: sessions, messages, unread counts, offline push configs, and each session's events
// (new message, revoke, kicked offline), fetched by long polling /im/poll.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import backend.Store.Group;
import backend.Store.Member;
import backend.Store.User;

public class ImService implements HttpHandler {
    public static final int ERR_SIG = 70001, ERR_NOT_LOGIN = 6014, ERR_REFUSED = 6017, ERR_NOT_FOUND = 6012;
    /** IM roles, as the SDK numbers them: member, admin, owner. */
    static final int ROLE_MEMBER = 200, ROLE_ADMIN = 300, ROLE_OWNER = 400;

    static class Msg {
        String msgID, sender, userID, groupID, text, data, pushTitle, pushDesc;
        int elemType;
        long timestamp;
        boolean revoked;
        final Set<String> deletedFor = new HashSet<>();
    }

    static class Failure extends Exception {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final Store store;
    private final Gson gson = new Gson();
    private final Map<String, String> sessions = new HashMap<>();       // session -> IM user id
    private final Map<String, List<Object>> events = new HashMap<>();   // session -> pending events
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, Map<String, Integer>> unread = new HashMap<>(); // user -> conversation -> count
    public final Map<String, Object[]> pushConfigs = new HashMap<>();   // user -> {businessID, token}

    public ImService(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject in = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        if (in == null) in = new JsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object data = ex.getRequestURI().getPath().equals("/im/poll") ? poll(in) : call(ex.getRequestURI().getPath(), in);
            answer.put("code", 0);
            answer.put("desc", "");
            answer.put("data", data);
        } catch (Failure f) {
            answer.put("code", f.code);
            answer.put("desc", f.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", ERR_REFUSED);
            answer.put("desc", String.valueOf(e));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Waits up to 5 s for the session's events and hands them all over. */
    private Object poll(JsonObject in) throws Failure {
        String session = str(in, "session");
        synchronized (store) {
            if (!sessions.containsKey(session) && !events.containsKey(session)) throw new Failure(ERR_NOT_LOGIN, "not logged in");
            long end = System.currentTimeMillis() + 5000;
            try {
                while (events.get(session).isEmpty() && System.currentTimeMillis() < end) store.wait(end - System.currentTimeMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<Object> out = new ArrayList<>(events.get(session));
            events.get(session).clear();
            if (!sessions.containsKey(session)) events.remove(session);
            return out;
        }
    }

    private Object call(String path, JsonObject in) throws Failure {
        synchronized (store) {
            if (path.equals("/im/login")) return login(str(in, "userID"), str(in, "userSig"));
            String me = sessions.get(str(in, "session"));
            if (me == null) throw new Failure(ERR_NOT_LOGIN, "not logged in");
            switch (path) {
                case "/im/logout":
                    sessions.remove(str(in, "session"));
                    events.remove(str(in, "session"));
                    return null;
                case "/im/users": {
                    List<Object> out = new ArrayList<>();
                    for (String id : list(in, "userIDs")) if (userOf(id) != null) out.add(profile(userOf(id)));
                    return out;
                }
                case "/im/friends": {
                    List<Object> out = new ArrayList<>();
                    User u = userOf(me);
                    for (String id : list(in, "userIDs")) {
                        User f = userOf(id);
                        boolean friend = f != null && u.friends.contains(f.id);
                        out.add(BackendServer.obj("userID", id, "resultCode", friend ? 0 : ERR_NOT_FOUND,
                                "friendInfo", friend ? BackendServer.obj("userID", id, "friendRemark", "", "userProfile", profile(f), "friendCustomInfo", BackendServer.obj("mianda", "2")) : null));
                    }
                    return out;
                }
                case "/im/checkFriend": {
                    User u = userOf(me), f = userOf(str(in, "userID"));
                    boolean mine = f != null && u.friends.contains(f.id), theirs = f != null && f.friends.contains(u.id);
                    return BackendServer.obj("userID", str(in, "userID"), "resultType", mine && theirs ? 3 : mine ? 1 : theirs ? 2 : 0);
                }
                case "/im/groups": {
                    List<Object> out = new ArrayList<>();
                    for (String id : list(in, "groupIDs")) {
                        Group g = groupOf(id);
                        out.add(BackendServer.obj("resultCode", g == null ? ERR_NOT_FOUND : 0, "groupInfo", g == null ? null : groupInfo(g, userOf(me))));
                    }
                    return out;
                }
                case "/im/members": {
                    Group g = groupOf(str(in, "groupID"));
                    if (g == null || !g.members.containsKey(userOf(me).id)) throw new Failure(ERR_NOT_FOUND, "not a member of the group");
                    List<Object> out = new ArrayList<>();
                    for (Member m : g.members.values()) {
                        User u = store.users.get(m.userId);
                        if (list(in, "memberIDs").isEmpty() || list(in, "memberIDs").contains(u.txCode)) out.add(member(u, m));
                    }
                    return out;
                }
                case "/im/send":
                    return send(me, in);
                case "/im/revoke": {
                    Msg m = find(str(in, "msgID"));
                    if (!m.sender.equals(me)) throw new Failure(ERR_REFUSED, "only the sender revokes a message");
                    m.revoked = true;
                    for (String to : recipients(m)) notify(to, BackendServer.obj("type", "revoke", "msgID", m.msgID));
                    return null;
                }
                case "/im/delete":
                    for (String id : list(in, "msgIDs")) find(id).deletedFor.add(me);
                    return null;
                case "/im/history":
                    return history(me, str(in, "userID"), str(in, "groupID"), str(in, "lastMsgID"), in.has("count") ? in.get("count").getAsInt() : 20);
                case "/im/conversations":
                    return conversations(me);
                case "/im/markRead":
                    unread.computeIfAbsent(me, k -> new HashMap<>()).remove(str(in, "conversationID"));
                    return null;
                case "/im/deleteConversation": {
                    String id = str(in, "conversationID");
                    for (Msg m : messages) if (conversationOf(m, me).equals(id)) m.deletedFor.add(me);
                    unread.computeIfAbsent(me, k -> new HashMap<>()).remove(id);
                    return null;
                }
                case "/im/pushConfig":
                    pushConfigs.put(me, new Object[]{in.get("businessID").getAsLong(), str(in, "token")});
                    return null;
                default:
                    throw new Failure(ERR_NOT_FOUND, "no such path: " + path);
            }
        }
    }

    /** The user sig is the one the app's server handed out at its login; a new login kicks the older session. */
    private Object login(String userID, String userSig) throws Failure {
        User u = userOf(userID);
        if (u == null || u.userSig == null || !u.userSig.equals(userSig)) throw new Failure(ERR_SIG, "user sig check failed");
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (!e.getValue().equals(userID)) continue;
            sessions.remove(e.getKey());
            notify(e.getKey(), BackendServer.obj("type", "kicked"));
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, userID);
        events.put(session, new ArrayList<>());
        return BackendServer.obj("session", session, "profile", profile(u));
    }

    private Object send(String me, JsonObject in) throws Failure {
        Msg m = new Msg();
        m.msgID = str(in, "msgID").isEmpty() ? UUID.randomUUID().toString() : str(in, "msgID");
        m.sender = me;
        m.userID = str(in, "userID");
        m.groupID = str(in, "groupID");
        m.elemType = in.get("elemType").getAsInt();
        m.text = str(in, "text");
        m.data = str(in, "data");
        m.pushTitle = str(in, "pushTitle");
        m.pushDesc = str(in, "pushDesc");
        m.timestamp = System.currentTimeMillis() / 1000;
        if (!m.groupID.isEmpty()) {
            Group g = groupOf(m.groupID);
            if (g == null || !g.members.containsKey(userOf(me).id)) throw new Failure(ERR_REFUSED, "not a member of the group");
            if (g.mute == 1 && g.members.get(userOf(me).id).role == Store.MEMBER) throw new Failure(ERR_REFUSED, "the group is muted");
        } else if (userOf(m.userID) == null) {
            throw new Failure(ERR_NOT_FOUND, "no such user");
        }
        messages.add(m);
        for (String to : recipients(m)) {
            unread.computeIfAbsent(to, k -> new HashMap<>()).merge(conversationOf(m, to), 1, Integer::sum);
            notify(to, BackendServer.obj("type", "message", "msg", message(m, to)));
        }
        return message(m, me);
    }

    /** Newest first, the count messages before lastMsgID (or the newest). */
    private List<Object> history(String me, String userID, String groupID, String lastMsgID, int count) {
        String conversation = groupID.isEmpty() ? "c2c_" + userID : "group_" + groupID;
        List<Object> out = new ArrayList<>();
        boolean past = lastMsgID.isEmpty();
        for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
            Msg m = messages.get(i);
            if (!past) {
                past = m.msgID.equals(lastMsgID);
                continue;
            }
            if (!m.deletedFor.contains(me) && conversationOf(m, me).equals(conversation) && visibleTo(m, me)) out.add(message(m, me));
        }
        return out;
    }

    private List<Object> conversations(String me) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages) if (!m.deletedFor.contains(me) && visibleTo(m, me)) {
            last.remove(conversationOf(m, me));
            last.put(conversationOf(m, me), m);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Msg> e : last.entrySet()) {
            Msg m = e.getValue();
            boolean group = !m.groupID.isEmpty();
            String peer = group ? m.groupID : (m.sender.equals(me) ? m.userID : m.sender);
            Group g = group ? groupOf(peer) : null;
            User u = group ? null : userOf(peer);
            out.add(0, BackendServer.obj("conversationID", e.getKey(), "type", group ? 2 : 1, "userID", group ? "" : peer, "groupID", group ? peer : "",
                    "showName", g != null ? g.name : u != null ? u.nick : peer, "faceUrl", g != null ? g.pic : u != null ? u.avatar : "",
                    "unreadCount", unread.getOrDefault(me, new HashMap<>()).getOrDefault(e.getKey(), 0), "lastMessage", message(m, me)));
        }
        return out;
    }

    private boolean visibleTo(Msg m, String user) {
        return m.sender.equals(user) || recipients(m).contains(user);
    }

    private List<String> recipients(Msg m) {
        List<String> out = new ArrayList<>();
        if (m.groupID.isEmpty()) {
            out.add(m.userID);
        } else {
            Group g = groupOf(m.groupID);
            if (g != null) for (int id : g.members.keySet()) if (!store.users.get(id).txCode.equals(m.sender)) out.add(store.users.get(id).txCode);
        }
        return out;
    }

    private static String conversationOf(Msg m, String viewer) {
        if (!m.groupID.isEmpty()) return "group_" + m.groupID;
        return "c2c_" + (m.sender.equals(viewer) ? m.userID : m.sender);
    }

    private void notify(String userOrSession, Object event) {
        for (Map.Entry<String, List<Object>> e : events.entrySet())
            if (e.getKey().equals(userOrSession) || userOrSession.equals(sessions.get(e.getKey()))) e.getValue().add(event);
        store.notifyAll();
    }

    private Msg find(String id) throws Failure {
        for (Msg m : messages) if (m.msgID.equals(id)) return m;
        throw new Failure(ERR_NOT_FOUND, "no such message");
    }

    private Map<String, Object> message(Msg m, String viewer) {
        User s = userOf(m.sender);
        return BackendServer.obj("msgID", m.msgID, "sender", m.sender, "userID", m.groupID.isEmpty() ? (m.sender.equals(viewer) ? m.userID : m.sender) : "",
                "groupID", m.groupID, "nickName", s == null ? "" : s.nick, "faceUrl", s == null ? "" : s.avatar, "elemType", m.elemType,
                "text", m.text, "data", m.data, "timestamp", m.timestamp, "status", m.revoked ? 6 : 2, "self", m.sender.equals(viewer),
                "pushTitle", m.pushTitle, "pushDesc", m.pushDesc);
    }

    private Map<String, Object> profile(User u) {
        return BackendServer.obj("userID", u.txCode, "nickName", u.nick, "faceUrl", u.avatar, "selfSignature", u.sign,
                "customInfo", BackendServer.obj("userid", String.valueOf(u.id), "usercode", u.code));
    }

    private Map<String, Object> member(User u, Member m) {
        return BackendServer.obj("userID", u.txCode, "nickName", u.nick, "faceUrl", u.avatar, "nameCard", m.nameCard, "friendRemark", "",
                "role", m.role == Store.OWNER ? ROLE_OWNER : m.role == Store.ADMIN ? ROLE_ADMIN : ROLE_MEMBER,
                "joinTime", seconds(m.joined), "customInfo", BackendServer.obj("userid", String.valueOf(u.id), "usercode", u.code));
    }

    private Map<String, Object> groupInfo(Group g, User viewer) {
        Member mine = g.members.get(viewer.id);
        User owner = null;
        for (Member m : g.members.values()) if (m.role == Store.OWNER) owner = store.users.get(m.userId);
        Map<String, Object> manage = BackendServer.obj("allowuserqunming", num(g.rights.get("1")), "allowuserquntouxiang", num(g.rights.get("2")),
                "allowuserqungonggao", num(g.rights.get("3")), "tianjiahaoyou", g.addState, "yaoqingstate", g.inviteState, "jinyan", g.mute);
        return BackendServer.obj("groupID", g.txCode, "groupName", g.name, "faceUrl", g.pic, "notification", g.notice, "introduction", g.id + "," + g.code,
                "memberCount", g.members.size(), "groupType", "Public", "owner", owner == null ? "" : owner.txCode, "groupAddOpt", 2,
                "role", mine == null ? 0 : mine.role == Store.OWNER ? ROLE_OWNER : mine.role == Store.ADMIN ? ROLE_ADMIN : ROLE_MEMBER,
                "customInfo", BackendServer.obj("qunid", String.valueOf(g.id), "quncode", g.code, "qunerweima", "group:" + g.code, "guanlistate", gson.toJson(manage)));
    }

    private static long seconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static int num(String s) {
        return s == null ? 1 : Integer.parseInt(s);
    }

    private User userOf(String txCode) {
        for (User u : store.users.values()) if (u.txCode.equals(txCode) && !u.stopped) return u;
        return null;
    }

    private Group groupOf(String txCode) {
        for (Group g : store.groups.values()) if (g.txCode.equals(txCode)) return g;
        return null;
    }

    private static String str(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static List<String> list(JsonObject in, String key) {
        List<String> out = new ArrayList<>();
        if (in.has(key)) in.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
