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
        loadDetailSeed();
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

    // ---- shell
    /** userid -> the red dots whose count the user cleared */
    private final Map<String, java.util.Set<String>> clearedReddots = new HashMap<>();

    public void clearReddot(String userid, String reddotId) {
        clearedReddots.computeIfAbsent(userid, k -> new java.util.HashSet<>()).add(reddotId);
    }

    public boolean reddotCleared(String userid, String reddotId) {
        return clearedReddots.getOrDefault(userid, java.util.Collections.emptySet()).contains(reddotId);
    }

    // ---- detail: book comments, their replies, paragraph talks, likes and rewards (seed: comments,
    // comment_replies, para_talks, rewards); ids are one counter

    /** book comments, replies and paragraph talks, each a JSONObject with "id", "userid", "content", "add_time" */
    public final List<JSONObject> comments = new ArrayList<>();
    public final List<JSONObject> replies = new ArrayList<>();
    public final List<JSONObject> paraTalks = new ArrayList<>();
    /** each {novel_id, userid, money} */
    public final List<JSONObject> rewards = new ArrayList<>();
    private long nextCommentId = 1;

    private void loadDetailSeed() {
        String[] keys = {"comments", "comment_replies", "para_talks", "rewards"};
        List<List<JSONObject>> lists = List.of(comments, replies, paraTalks, rewards);
        for (int k = 0; k < keys.length; k++) {
            JSONArray list = seed.getJSONArray(keys[k]);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                lists.get(k).add(item);
                nextCommentId = Math.max(nextCommentId, item.getLongValue("id") + 1);
            }
        }
    }

    /** a new comment, reply or talk by this user, with the next id and the time now */
    public JSONObject newComment(List<JSONObject> into, JSONObject user, String content) {
        JSONObject c = new JSONObject();
        c.put("id", String.valueOf(nextCommentId++));
        c.put("userid", user.getString("userid"));
        c.put("content", content);
        c.put("add_time", System.currentTimeMillis() / 1000);
        into.add(0, c);
        return c;
    }

    public JSONObject comment(String id) {
        for (JSONObject c : comments) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** items of a list whose key has this value, newest first */
    public List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list) {
            if (value.equals(c.getString(key))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        return out;
    }

    /** a comment, reply or talk as the app's Comment bean reads it, for this viewer (may be null) */
    public JSONObject commentView(JSONObject c, JSONObject viewer, ApiServer server) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "novel_id", "userid", "content", "score", "add_time", "order_num", "parent_cid"}) {
            if (c.containsKey(key)) {
                v.put(key, c.get(key));
            }
        }
        JSONObject author = users.get(c.getString("userid"));
        v.put("user_name", author == null ? "" : author.getString("nickname"));
        v.put("headimgurl", author == null ? "" : headImage(author, server));
        v.put("lv_level", author == null ? 0 : author.getIntValue("lv_level"));
        JSONObject replyTo = c.getString("reply_userid") == null ? null : users.get(c.getString("reply_userid"));
        if (replyTo != null) {
            v.put("reply_user_name", replyTo.getString("nickname"));
        }
        v.put("time_str", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(c.getLongValue("add_time") * 1000)));
        JSONArray likes = c.getJSONArray("zan_users");
        v.put("zan", viewer != null && likes != null && likes.contains(viewer.getString("userid")) ? 1 : 0);
        v.put("zan_num", c.getIntValue("zan_num") + (likes == null ? 0 : likes.size()));
        v.put("reply_num", where(replies, "parent_cid", c.getString("id")).size());
        return v;
    }

    /** the detail's newest comments (hot_comments), at most three */
    public JSONArray hotComments(String novelId, JSONObject viewer, ApiServer server) {
        JSONArray out = new JSONArray();
        for (JSONObject c : where(comments, "novel_id", novelId)) {
            if (out.size() < 3) {
                out.add(commentView(c, viewer, server));
            }
        }
        return out;
    }

    public int commentNum(String novelId) {
        return where(comments, "novel_id", novelId).size();
    }

    /** the detail's reward_ranking: each user's total for the book, highest first */
    public JSONObject rewardRanking(String novelId, ApiServer server) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JSONObject r : rewards) {
            if (novelId.equals(r.getString("novel_id"))) {
                totals.merge(r.getString("userid"), r.getIntValue("money"), Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        totals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JSONObject user = users.get(e.getKey());
            JSONObject entry = new JSONObject();
            entry.put("user_name", user.getString("nickname"));
            entry.put("headimgurl", headImage(user, server));
            entry.put("gold_reward", e.getValue());
            list.add(entry);
        });
        JSONObject ranking = new JSONObject();
        ranking.put("schema", "");
        ranking.put("list", list);
        return ranking;
    }


    // ---- discover (home tabs 2): reply reminders read up to, red packets taken, income records,
    // reading plan steps claimed (the comments and their replies are the detail's above)
    /** userid -> add_time of the newest reply read (reminders cleared) */
    public final Map<String, Long> replyRemindCleared = new HashMap<>();
    /** red packet id -> userids who took it */
    public final Map<String, java.util.Set<String>> packetTakers = new HashMap<>();
    public final List<JSONObject> incomeRecords = new ArrayList<>();
    /** userid -> indexes of the reading plan's steps claimed */
    public final Map<String, java.util.Set<Integer>> planClaimed = new HashMap<>();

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

    /** the user's reading progress: novel_id -> the order_num of the chapter last read; the book read last is last */
    public JSONObject progress(JSONObject user) {
        JSONObject progress = user.getJSONObject("progress");
        if (progress == null) {
            progress = new JSONObject(new LinkedHashMap<String, Object>() {
                @Override
                public Object put(String novelId, Object orderNum) {
                    Object before = remove(novelId); // a book read again moves to the end
                    super.put(novelId, orderNum);
                    return before;
                }
            });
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
            int rgb = Integer.parseInt(book.getString("color").substring(1), 16);
            return key.startsWith("bg-") ? (rgb >> 1) & 0x7f7f7f : rgb; // a header's background, darker under its white text
        }
        int h = key.hashCode();
        return 0x404040 | (h & 0xbfbfbf);
    }

    // ---- pay and reports (PayApi)

    /** what was credited: {key (google:orderId | web:pay_sign), userid, product, egold} */
    public final List<JSONObject> payments = new ArrayList<>();
    /** reports the app sent: {path, userid, and the parameters sent} */
    public final List<JSONObject> reports = new ArrayList<>();

    /** a web pay order (pay_orders, made by /v2/pay/unifiedorder: pay_sign, userid, product, paid), or null */
    public JSONObject payOrder(String paySign) {
        return find("pay_orders", "pay_sign", paySign);
    }

    /** a store product of the seed's pay_products, or null */
    public JSONObject payProduct(String id) {
        return find("pay_products", "product_id", id);
    }

    private JSONObject find(String list, String key, String value) {
        JSONArray items = seed.getJSONArray(list);
        for (int i = 0; value != null && items != null && i < items.size(); i++) {
            if (value.equals(items.getJSONObject(i).getString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** credits the product's egold to the user once per key */
    public void credit(JSONObject user, String key, JSONObject product) {
        for (JSONObject p : payments) {
            if (key.equals(p.getString("key"))) {
                return;
            }
        }
        JSONObject payment = new JSONObject();
        payment.put("key", key);
        payment.put("userid", user.getString("userid"));
        payment.put("product", product.getString("product_id"));
        payment.put("egold", product.getIntValue("egold"));
        payments.add(payment);
        user.put("egold", user.getIntValue("egold") + product.getIntValue("egold"));
        charged(user.getString("userid"), product);
    }

    /** records a report: its path, the session's user and the parameters sent */
    public JSONObject report(ApiCall call) {
        JSONObject report = new JSONObject(new LinkedHashMap<String, Object>(call.params));
        report.put("path", call.path);
        JSONObject user = call.user();
        report.put("userid", user == null ? "" : user.getString("userid"));
        reports.add(report);
        return report;
    }

    // ---- reader
    /** "userid:novelId:order" of each chapter bought */
    public final java.util.Set<String> purchases = new java.util.HashSet<>();
    /** "userid:novelId" of the books whose paid chapters are bought without asking (auto-subscribe) */
    public final java.util.Set<String> autoBuy = new java.util.HashSet<>();
    /** "userid:novelId" of the books whose update reminder is on */
    public final java.util.Set<String> updateReminders = new java.util.HashSet<>();
    /** bookmarks (id, userid, novel_id, order_num, schedule, snap, title, ctime), in the order added */
    public final List<JSONObject> bookmarks = new ArrayList<>();
    public long nextBookmarkId = 1;
    /** "userid:index" of the seed's reader pops handed out */
    public final java.util.Set<String> popsShown = new java.util.HashSet<>();

    public boolean bought(String userid, String novelId, int order) {
        return purchases.contains(userid + ":" + novelId + ":" + order);
    }

    /** a chapter's mark in the catalog and the reader (pay_status_text): free, bought or its price */
    public static String payStatus(int egold, boolean bought) {
        return egold == 0 ? "免费" : bought ? "已购买" : egold + "书豆";
    }

    public void buy(String userid, String novelId, int order) {
        if (purchases.add(userid + ":" + novelId + ":" + order)) {
            chapterBought(userid, novelId, order);
        }
    }

    public boolean autoBuy(String userid, String novelId) {
        return autoBuy.contains(userid + ":" + novelId);
    }

    public void setAutoBuy(String userid, String novelId, boolean on) {
        if (on) {
            autoBuy.add(userid + ":" + novelId);
        } else {
            autoBuy.remove(userid + ":" + novelId);
        }
    }

    /** whether the user's update reminder for the book is on (the book detail's open_remind) */
    public boolean remindOn(String userid, String novelId) {
        return updateReminders.contains(userid + ":" + novelId);
    }

    // ---- home (the shelf tab's sign-in line)

    /** userid -> the days (yyyy-MM-dd) the user signed in, from the seed's sign_days */
    public final Map<String, List<String>> signDays = new HashMap<>();

    public List<String> signDays(String userid) {
        if (signDays.isEmpty() && seed.getJSONObject("sign_days") != null) {
            for (String uid : seed.getJSONObject("sign_days").keySet()) {
                signDays.put(uid, new ArrayList<>(seed.getJSONObject("sign_days").getJSONArray(uid).toJavaList(String.class)));
            }
        }
        return signDays.computeIfAbsent(userid, k -> new ArrayList<>());
    }

    // ---- personal center: phone codes, account records, messages, feedback, reminder list, share

    public JSONObject personal;
    /** the SMS code last sent to each phone */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded pictures by key, served as /cover/<key>.png */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** records by "userid": charges {id, title, text, text_num, text_char, time}, awards (the same),
     *  consumptions {id, kind chapter|reward, novel_id, order_num, title, egold, add_time}; buy, credit and the reward add theirs */
    public JSONArray charges, awards, consumptions;
    /** sys_messages {message_id, id, userid ("" for all), content, ctime, schema}, feedback {id, userid, content, ctime, reply_uid (0 the user), pic},
     *  reminders {id, userid, novel_id}: the books of the user's reminder list (on or off: updateReminders), invites {id, userid, invited, coupon, invite_time} */
    public JSONArray sysMessages, feedback, reminders, invites;

    private void loadPersonal() {
        personal = seed.getJSONObject("personal");
        charges = personal.getJSONArray("charges");
        awards = personal.getJSONArray("awards");
        consumptions = personal.getJSONArray("consumptions");
        sysMessages = personal.getJSONArray("sys_messages");
        feedback = personal.getJSONArray("feedback");
        reminders = personal.getJSONArray("reminders");
        invites = personal.getJSONArray("invites");
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.getJSONObject(i).getBooleanValue("on")) {
                updateReminders.add(reminders.getJSONObject(i).getString("userid") + ":" + reminders.getJSONObject(i).getString("novel_id"));
            }
        }
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (phone.equals(user.getString("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** one more than the largest "id" in the list */
    public long nextId(JSONArray list) {
        long max = 0;
        for (int i = 0; i < list.size(); i++) {
            max = Math.max(max, list.getJSONObject(i).getLongValue("id"));
        }
        return max + 1;
    }

    private void consumed(String userid, String kind, JSONObject book, int order, String title, long egold) {
        JSONObject r = new JSONObject();
        r.put("id", nextId(consumptions));
        r.put("userid", userid);
        r.put("kind", kind);
        r.put("novel_id", book.getString("novel_id"));
        r.put("order_num", order);
        r.put("title", title);
        r.put("egold", egold);
        r.put("add_time", System.currentTimeMillis() / 1000);
        consumptions.add(r);
    }

    /** the record of a chapter bought (reader, comics, download) */
    public void chapterBought(String userid, String novelId, int order) {
        JSONObject book = book(novelId);
        JSONArray chapters = book == null ? new JSONArray() : chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            if (c.getIntValue("order_num") == order) {
                consumed(userid, "chapter", book, order, c.getString("title"), c.getLongValue("egold"));
            }
        }
    }

    /** the record of a reward given to a book */
    public void rewardGiven(String userid, String novelId, long money) {
        consumed(userid, "reward", book(novelId), 0, "打賞", money);
    }

    /** the record of a charge credited */
    public void charged(String userid, JSONObject product) {
        JSONObject r = new JSONObject();
        r.put("id", nextId(charges));
        r.put("userid", userid);
        r.put("title", "儲值");
        r.put("text", product.getString("title"));
        r.put("text_num", "+" + product.getIntValue("egold"));
        r.put("text_char", "書豆");
        r.put("time", System.currentTimeMillis() / 1000);
        charges.add(r);
    }
}
