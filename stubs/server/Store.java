/*
 * Stand-in API server (stubs/server): the state in memory, loaded from the seed (books with their
 * chapters, users, channels, config). Users, sessions and push bindings made at run time are kept
 * here; the endpoints read and change it under the store's lock.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final JSONObject seed;
    /** novels and comics by novel_id, in seed order */
    public final Map<String, JSONObject> books = new LinkedHashMap<>();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** session token -> userid */
    public final Map<String, String> sessions = new HashMap<>();
    public final List<JSONObject> pushBindings = new ArrayList<>();
    /** userid -> the novel ids on the user's bookshelf */
    public final Map<String, java.util.Set<String>> shelves = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId;

    Store(JSONObject seed) {
        this.seed = seed;
        for (String kind : new String[]{"novels", "comics"}) {
            JSONArray list = seed.getJSONArray(kind);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject book = list.getJSONObject(i);
                book.put("type", "comics".equals(kind) ? 2 : 1);
                books.put(book.getString("novel_id"), book);
            }
        }
        nextUserId = seed.getLongValue("first_new_userid");
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.size(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("userid"), user);
            nextUserId = Math.max(nextUserId, user.getLongValue("userid") + 1);
        }
        loadPersonal();
    }

    // ---- users and sessions

    public JSONObject userByToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    public String newSession(JSONObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user.getString("userid"));
        return token;
    }

    public JSONObject newUser(String loginMode, String nickname) {
        JSONObject user = new JSONObject();
        String uid = String.valueOf(nextUserId++);
        user.put("userid", uid);
        user.put("login_mode", loginMode);
        user.put("nickname", nickname.isEmpty() ? seed.getString("guest_nickname") + uid : nickname);
        users.put(uid, user);
        return user;
    }

    /** the user of a third-party account (platform + openid), made on first login */
    public JSONObject thirdPartyUser(String platform, String openid, String userName, String iconUrl, String email) {
        for (JSONObject user : users.values()) {
            if (platform.equals(user.getString("platform")) && openid.equals(user.getString("openid"))) {
                return user;
            }
        }
        JSONObject user = newUser(platform, userName);
        user.put("platform", platform);
        user.put("openid", openid);
        user.put("headimgurl", iconUrl);
        user.put("email", email);
        return user;
    }

    public String headImage(JSONObject user, ApiServer server) {
        String url = user.getString("headimgurl");
        return url == null || url.isEmpty() ? server.coverUrl("user-" + user.getString("userid")) : url;
    }

    // ---- books

    public JSONObject book(String id) {
        return books.get(id);
    }

    public JSONArray chapters(JSONObject book) {
        JSONArray chapters = book.getJSONArray("chapters");
        return chapters == null ? new JSONArray() : chapters;
    }

    // ---- bookshelf and reading progress

    /** the user's bookshelf: novel ids in the order added */
    public java.util.Set<String> shelf(JSONObject user) {
        return shelves.computeIfAbsent(user.getString("userid"), k -> new java.util.LinkedHashSet<>());
    }

    /** the user's reading progress: novel_id -> the order_num of the chapter last read */
    public JSONObject progress(JSONObject user) {
        JSONObject progress = user.getJSONObject("progress");
        if (progress == null) {
            progress = new JSONObject(true);
            user.put("progress", progress);
        }
        return progress;
    }

    /** "wandu://book_detail?id=..&type=1|2", the link a list item opens */
    public static String detailLink(JSONObject book) {
        return "wandu://book_detail?id=" + book.getString("novel_id") + "&type=" + book.getIntValue("type");
    }

    /** the colour of a placeholder image: a book's own from the seed, else one made from the key */
    public int colorOf(String key) {
        int dash = key.indexOf('-');
        JSONObject book = dash < 0 ? null : books.get(key.substring(dash + 1));
        if (book != null && book.getString("color") != null) {
            return Integer.parseInt(book.getString("color").substring(1), 16);
        }
        int h = key.hashCode();
        return 0x404040 | (h & 0xbfbfbf);
    }

    // ---- personal center: phone codes, records, comments and replies, messages, feedback, reminders, share

    public JSONObject personal;
    /** the SMS code last sent to each phone */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded pictures by key, served as /cover/<key>.png */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** records by "userid": charges {id, title, text, text_num, text_char, time}, awards (the same), consumptions {id, kind chapter|reward, novel_id, order_num, title, egold, add_time} */
    public JSONArray charges, awards, consumptions;
    /** comments {id, userid, novel_id, content, score, add_time, zan_num} and their replies {id, parent_cid, novel_id, userid, content, add_time} */
    public JSONArray userComments, commentReplies;
    /** sys_messages {message_id, id, userid ("" for all), content, ctime, schema}, feedback {id, userid, content, ctime, reply_uid (0 the user), pic},
     *  reminders {id, userid, novel_id, on}, invites {id, userid, invited, coupon, invite_time} */
    public JSONArray sysMessages, feedback, reminders, invites;

    private void loadPersonal() {
        personal = seed.getJSONObject("personal");
        charges = personal.getJSONArray("charges");
        awards = personal.getJSONArray("awards");
        consumptions = personal.getJSONArray("consumptions");
        userComments = personal.getJSONArray("comments");
        commentReplies = personal.getJSONArray("replies");
        sysMessages = personal.getJSONArray("sys_messages");
        feedback = personal.getJSONArray("feedback");
        reminders = personal.getJSONArray("reminders");
        invites = personal.getJSONArray("invites");
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
        if (phone.equals(user.getString("phone"))) {
            return user;
        }
        }
        return null;
    }

    public JSONObject comment(String id) {
        for (int i = 0; i < userComments.size(); i++) {
        if (userComments.getJSONObject(i).getString("id").equals(id)) {
            return userComments.getJSONObject(i);
        }
        }
        return null;
    }

    public List<JSONObject> repliesOf(String commentId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < commentReplies.size(); i++) {
        if (commentId.equals(commentReplies.getJSONObject(i).getString("parent_cid"))) {
            out.add(commentReplies.getJSONObject(i));
        }
        }
        return out;
    }

    /** one more than the largest "id" in the list */
    public long nextId(JSONArray list) {
        long max = 0;
        for (int i = 0; i < list.size(); i++) {
        max = Math.max(max, list.getJSONObject(i).getLongValue("id"));
        }
        return max + 1;
    }
}
