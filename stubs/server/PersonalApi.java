/*
 * Stand-in API server (stubs/server): the personal center. Phone sign-in (the SMS code it would
 * text is kept in the store), bind phone, account records, profile and avatar, profile settings,
 * push reminders (also the reader's update reminder), messages, feedback chat, the user's comments
 * with their replies, and the share pages. State is the store's personal block.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class PersonalApi {
    private static final int PAGE = 3;

    private PersonalApi() {
    }

    static void register(ApiServer server) {
        server.on("/sms_do/send", PersonalApi::sendSms);                          // /Sms/send_sms
        server.on("/v2/user/do_quick_login", PersonalApi::quickLogin);
        server.on("/v2/user/phone_login", PersonalApi::phoneLogin);
        server.on("/v2/user/do_password_reminder", PersonalApi::resetPassword);
        server.on("/v2/user/bind_phone_info", PersonalApi::bindPhoneInfo);
        server.on("/v2/user/bind_phone", PersonalApi::bindPhone);
        server.on("/y2/user/fla_record", PersonalApi::chargeRecords);             // /v2/User/financialrecord
        server.on("/y2/user/get_awardrecords", PersonalApi::awardRecords);        // /v2/User/getawardrecord
        server.on("/user_zhx/get_ut_records", PersonalApi::consumptionRecords);   // /Usercenter/consumptionrecord
        server.on("/user_zhx/personal_info", PersonalApi::personalPage);          // /usercenter/personal_page
        server.on("/user_zhx/up_head_pic", PersonalApi::uploadHead);              // /usercenter/uploadheadimg
        server.on("/upload/uploadimg", PersonalApi::uploadImage);
        server.on("/user_zhx/set_infos", PersonalApi::setInfo);                   // /usercenter/dosetinfo
        server.on("/remind/get_book_lists", PersonalApi::remindList);             // /remind/booklist
        server.on("/remind/set_sign_remind", PersonalApi::signRemind);
        server.on("/msg/sys_info", PersonalApi::sysMessages);                     // /message/sys
        server.on("/msg/get_act", PersonalApi::interactions);                     // /message/interact
        server.on("/User/Recommend_list", PersonalApi::feedbackList);
        server.on("/User/Recommend", PersonalApi::feedback);
        server.on("/upload/uploadFeedbackPic", PersonalApi::feedbackPic);
        server.on("/usercenter/personal_all_comment_list", PersonalApi::allComments);
        server.on("/stor/get_infos", PersonalApi::shareInfo);                     // /storm/info
        server.on("/stor/get_history", PersonalApi::inviteHistory);               // /storm/history
        server.on("/stor/x_get_tops", PersonalApi::shareRank);                    // /storm/top
    }

    // ---- phone sign-in and bind phone

    /** type 1 bind, 2 quick login, 3 forgotten password; the code is kept for the phone */
    static Object sendSms(ApiCall call) throws ApiError {
        String phone = call.require("phone");
        String type = call.require("type");
        JSONObject owner = call.store.userByPhone(phone);
        if ("3".equals(type) && owner == null) {
            throw new ApiError(ApiError.NOT_FOUND, "該手機號未註冊");
        }
        if ("1".equals(type) && owner != null) {
            throw new ApiError(ApiError.BAD_PARAM, "該手機號已綁定");
        }
        call.store.smsCodes.put(phone, String.format("%06d", (int) (Math.random() * 1000000)));
        return null;
    }

    private static void checkCode(ApiCall call, String phone) throws ApiError {
        String code = call.store.smsCodes.get(phone);
        if (code == null || !code.equals(call.require("code"))) {
            throw new ApiError(ApiError.BAD_PARAM, "驗證碼錯誤");
        }
        call.store.smsCodes.remove(phone);
    }

    static Object quickLogin(ApiCall call) throws ApiError {
        String phone = call.require("phone");
        checkCode(call, phone);
        JSONObject user = call.store.userByPhone(phone);
        if (user == null) {
            user = call.store.newUser("phone", "");
            user.put("phone", phone);
        }
        return UserApi.login(call, user);
    }

    static Object phoneLogin(ApiCall call) throws ApiError {
        JSONObject user = call.store.userByPhone(call.require("phone"));
        if (user == null || !call.require("password").equals(user.getString("password"))) {
            throw new ApiError(ApiError.BAD_PARAM, "手機號或密碼錯誤");
        }
        return UserApi.login(call, user);
    }

    static Object resetPassword(ApiCall call) throws ApiError {
        String phone = call.require("phone");
        JSONObject user = call.store.userByPhone(phone);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "該手機號未註冊");
        }
        checkCode(call, phone);
        user.put("password", call.require("password"));
        return null;
    }

    static Object bindPhoneInfo(ApiCall call) {
        return text(call.store.personal.getString("bind_phone_hint"));
    }

    static Object bindPhone(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String phone = call.require("phone");
        if (call.store.userByPhone(phone) != null) {
            throw new ApiError(ApiError.BAD_PARAM, "該手機號已綁定");
        }
        checkCode(call, phone);
        user.put("phone", phone);
        user.put("password", call.require("password"));
        return text("綁定成功");
    }

    private static JSONObject text(String text) {
        JSONObject data = new JSONObject();
        data.put("text", text);
        return data;
    }

    // ---- account records: newest first, paged by the last id (charges, purchases) or page (awards)

    private static List<JSONObject> mine(List<?> all, String uid, Predicate<JSONObject> also) {
        List<JSONObject> out = new ArrayList<>();
        for (Object item : all) {
            JSONObject o = (JSONObject) item;
            if (uid.equals(o.getString("userid")) && also.test(o)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed());
        return out;
    }

    private static List<JSONObject> after(List<JSONObject> list, ApiCall call) {
        long last = "next".equals(call.param("type")) ? Long.parseLong(call.param("last_id")) : Long.MAX_VALUE;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (o.getLongValue("id") < last && out.size() < PAGE) {
                out.add(o);
            }
        }
        return out;
    }

    static Object chargeRecords(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        JSONObject data = new JSONObject();
        data.put("list", after(mine(call.store.charges, uid, o -> true), call));
        return data;
    }

    static Object awardRecords(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        List<JSONObject> all = mine(call.store.awards, uid, o -> true);
        int page = Math.max(1, Integer.parseInt(call.param("page").isEmpty() ? "1" : call.param("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        JSONObject data = new JSONObject();
        data.put("list", all.subList(from, Math.min(all.size(), from + PAGE)));
        data.put("next_page", page + 1);
        return data;
    }

    /** chapters bought and rewards given; filter_key "" all, "chapter" or "reward" */
    static Object consumptionRecords(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String filter = call.param("filter_key");
        List<JSONObject> list = after(mine(call.store.consumptions, user.getString("userid"),
                o -> filter.isEmpty() || filter.equals(o.getString("kind"))), call);
        JSONArray rows = new JSONArray();
        for (JSONObject o : list) {
            JSONObject book = call.store.book(o.getString("novel_id"));
            JSONObject row = new JSONObject();
            row.put("id", o.getLongValue("id"));
            row.put("novel_id", o.getLongValue("novel_id"));
            row.put("novel_name", book == null ? "" : book.getString("novel_name"));
            row.put("paragraph_id", o.getLongValue("order_num"));
            row.put("title", o.getString("title"));
            row.put("pic", book == null ? "" : call.server.coverUrl("cover-" + o.getString("novel_id")));
            row.put("text_num", "-" + o.getLongValue("egold"));
            row.put("text_char", "書幣");
            row.put("egold", String.valueOf(o.getLongValue("egold")));
            row.put("add_time", o.getLongValue("add_time"));
            rows.add(row);
        }
        JSONObject filters = new JSONObject();
        JSONArray options = new JSONArray();
        for (String[] f : new String[][]{{"全部", ""}, {"章節", "chapter"}, {"打賞", "reward"}}) {
            JSONObject nv = new JSONObject();
            nv.put("name", f[0]);
            nv.put("value", f[1]);
            options.add(nv);
            if (f[1].equals(filter)) {
                filters.put("select", nv);
            }
        }
        filters.put("list", options);
        JSONObject data = new JSONObject();
        data.put("list", rows);
        data.put("filter_list", filters);
        return data;
    }

    // ---- profile, avatar, settings

    /** UserProfile of any user */
    static JSONObject profile(ApiCall call, JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"userid", "nickname", "login_mode", "sex", "phone", "birthday",
                "province", "city", "egold", "coupon", "vip_level", "lv_level"}) {
            if (user.containsKey(key)) {
                data.put(key, user.get(key));
            }
        }
        data.put("headimgurl", call.store.headImage(user, call.server));
        return data;
    }

    /** a CommentItem of the profile and the comment lists */
    private static JSONObject commentItem(ApiCall call, JSONObject c) {
        JSONObject book = call.store.book(c.getString("novel_id"));
        JSONObject item = new JSONObject();
        item.put("id", c.getIntValue("id"));
        item.put("content", c.getString("content"));
        item.put("score", c.getFloatValue("score"));
        item.put("add_time", c.getIntValue("add_time"));
        item.put("time_str", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(c.getLongValue("add_time") * 1000)));
        item.put("zan_num", c.getIntValue("zan_num"));
        item.put("reply_num", call.store.where(call.store.replies, "parent_cid", c.getString("id")).size());
        item.put("novel_id", c.getIntValue("novel_id"));
        if (book != null) {
            item.put("novel_name", book.getString("novel_name"));
            item.put("author", book.getString("author"));
            item.put("pic", call.server.coverUrl("cover-" + book.getString("novel_id")));
            item.put("novel_schema", Store.detailLink(book));
        }
        item.put("comment_schema", "wandu://comment?id=" + c.getString("id") + "&novel_show=1");
        return item;
    }

    static Object personalPage(ApiCall call) throws ApiError {
        JSONObject me = call.requireUser();
        String pid = call.param("personal_id").isEmpty() ? me.getString("userid") : call.param("personal_id");
        JSONObject user = call.store.users.get(pid);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such user");
        }
        List<JSONObject> comments = mine(call.store.comments, pid, o -> true);
        List<JSONObject> books = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject c : comments) {
            if (seen.add(c.getString("novel_id")) && books.size() < 3) {
                books.add(c);
            }
        }
        JSONObject section = new JSONObject();
        section.put("type", 3);
        section.put("titile", "書評");
        section.put("is_more", comments.size() > books.size() ? 1 : 0);
        section.put("schema", "wandu://all_comment_reward?type=1&title=%E5%85%A8%E9%83%A8%E6%9B%B8%E8%A9%95&personal_id=" + pid);
        section.put("empty_text", "還沒有書評");
        JSONArray list = new JSONArray();
        for (JSONObject c : books) {
            list.add(commentItem(call, c));
        }
        section.put("list", list);
        JSONObject data = new JSONObject();
        data.put("user", profile(call, user));
        JSONArray content = new JSONArray();
        content.add(section);
        data.put("content", content);
        return data;
    }

    /** the uploaded picture, kept by the store and served as an image at its url */
    private static String keep(ApiCall call, String part) throws ApiError {
        byte[] bytes = call.files.get(part);
        if (bytes == null || bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "missing " + part);
        }
        String key = "upload-" + call.store.uploads.size();
        call.store.uploads.put(key, bytes);
        return call.server.coverUrl(key);
    }

    static Object uploadHead(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        user.put("headimgurl", keep(call, "headimg"));
        return null;
    }

    static Object uploadImage(ApiCall call) throws ApiError {
        call.requireUser();
        JSONObject data = new JSONObject();
        data.put("url", keep(call, "headimg"));
        return data;
    }

    static Object setInfo(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String name = call.require("user_name");
        if (name.length() < 2 || name.length() > 16) {
            throw new ApiError(ApiError.BAD_PARAM, "暱稱長度為2到16個字");
        }
        user.put("nickname", name);
        if (!call.param("headimgurl").isEmpty()) {
            user.put("headimgurl", call.param("headimgurl"));
        }
        user.put("sex", Integer.parseInt(call.param("sex").isEmpty() ? "0" : call.param("sex")));
        user.put("birthday", Long.parseLong(call.param("birthday").isEmpty() ? "0" : call.param("birthday")));
        user.put("province", call.param("province"));
        user.put("city", call.param("city"));
        return null;
    }

    // ---- push reminders

    /** the user's reminder list (seeded, the shelf's books and those with the reader's reminder on), each on or off (Store.updateReminders) */
    static Object remindList(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String uid = user.getString("userid");
        java.util.Set<String> ids = new java.util.TreeSet<>(Comparator.comparingLong((String id) -> Long.parseLong(id)).reversed());
        for (JSONObject r : mine(call.store.reminders, uid, o -> true)) {
            ids.add(r.getString("novel_id"));
        }
        ids.addAll(call.store.shelf(user));
        for (String key : call.store.updateReminders) {
            if (key.startsWith(uid + ":")) {
                ids.add(key.substring(uid.length() + 1));
            }
        }
        long last = "next".equals(call.param("type")) ? parseOr(call.param("last_id"), Long.MAX_VALUE) : Long.MAX_VALUE;
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject book = call.store.book(id);
            if (book == null || Long.parseLong(id) >= last || list.size() >= PAGE) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("id", id);
            item.put("novel_id", id);
            item.put("novel_name", book.getString("novel_name"));
            item.put("pic", call.server.coverUrl("cover-" + id));
            item.put("status", call.store.remindOn(uid, id) ? 0 : 1); // the button reads 0 as on (it offers to turn off)
            JSONArray chapters = call.store.chapters(book);
            item.put("update_time", chapters.isEmpty() ? 0 : chapters.getJSONObject(chapters.size() - 1).getLongValue("update_time"));
            list.add(item);
        }
        JSONObject info = new JSONObject();
        info.put("sign_remind_status", user.getIntValue("sign_remind"));
        info.put("text", call.store.personal.getString("sign_remind_text"));
        JSONObject data = new JSONObject();
        data.put("sign_remind_info", info);
        data.put("list", list);
        return data;
    }

    static Object signRemind(ApiCall call) throws ApiError {
        String open = call.require("open_remind");
        if (!open.equals("0") && !open.equals("1")) {
            throw new ApiError(ApiError.BAD_PARAM, "open_remind is 0 or 1");
        }
        call.requireUser().put("sign_remind", Integer.parseInt(open));
        return null;
    }

    // ---- messages

    static Object sysMessages(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        List<JSONObject> all = mine(call.store.sysMessages, "", o -> true); // to everyone and to the user: one list, newest first
        all.addAll(mine(call.store.sysMessages, uid, o -> true));
        all.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed());
        return after(all, call);
    }

    /** replies others wrote to the user's comments */
    static Object interactions(ApiCall call) throws ApiError {
        JSONObject data = new JSONObject();
        JSONObject user = call.user();
        JSONArray list = new JSONArray();
        data.put("list", list);
        if (user == null || "guest".equals(user.getString("login_mode"))) {
            data.put("unlogin_text", "登錄後查看互動消息");
            return data;
        }
        String uid = user.getString("userid");
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject c : mine(call.store.comments, uid, o -> true)) {
            for (JSONObject r : call.store.where(call.store.replies, "parent_cid", c.getString("id"))) {
                if (!uid.equals(r.getString("userid"))) {
                    replies.add(r);
                }
            }
        }
        replies.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed());
        for (JSONObject r : after(replies, call)) {
            JSONObject from = call.store.users.get(r.getString("userid"));
            JSONObject c = call.store.comment(r.getString("parent_cid"));
            JSONObject book = call.store.book(c.getString("novel_id"));
            JSONObject m = new JSONObject();
            m.put("message_id", r.getString("id"));
            m.put("content", (from == null ? "" : from.getString("nickname")) + "回覆了你：" + r.getString("content"));
            m.put("ctime", r.getLongValue("add_time"));
            m.put("schema", "wandu://comment?id=" + c.getString("id") + "&novel_show=1");
            m.put("pic", from == null ? "" : call.store.headImage(from, call.server));
            m.put("novel_name", book == null ? "" : book.getString("novel_name"));
            m.put("user_home_schema", "wandu://personal?personal_id=" + r.getString("userid"));
            list.add(m);
        }
        return data;
    }

    // ---- feedback chat

    static Object feedbackList(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        List<JSONObject> all = mine(call.store.feedback, uid, o -> true);
        long last = "next".equals(call.param("type")) && !call.param("last_recommend_id").isEmpty()
                ? Long.parseLong(call.param("last_recommend_id")) : Long.MAX_VALUE;
        JSONArray list = new JSONArray();
        for (JSONObject f : all) {
            if (f.getLongValue("id") < last && list.size() < PAGE) {
                list.add(feedbackItem(call, f));
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static JSONObject feedbackItem(ApiCall call, JSONObject f) {
        JSONObject item = new JSONObject();
        item.put("id", f.getString("id"));
        item.put("content", f.getString("content"));
        item.put("ctime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(f.getLongValue("ctime") * 1000)));
        item.put("reply_uid", f.getIntValue("reply_uid"));
        JSONObject user = call.store.users.get(f.getString("userid"));
        item.put("avatar", f.getIntValue("reply_uid") != 0 ? call.server.coverUrl("staff") : call.store.headImage(user, call.server));
        if (f.get("pic") != null) {
            item.put("pic", f.get("pic"));
        }
        return item;
    }

    /** a text ("content") or a picture ("pic", "w", "h") from the user */
    static Object feedback(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        JSONObject f = new JSONObject();
        if (!call.param("pic").isEmpty()) {
            JSONObject pic = new JSONObject();
            pic.put("url", call.param("pic"));
            pic.put("w", call.param("w"));
            pic.put("h", call.param("h"));
            f.put("pic", pic);
            f.put("content", "");
        } else {
            f.put("content", call.require("content"));
        }
        f.put("id", call.store.nextId(call.store.feedback));
        f.put("userid", uid);
        f.put("ctime", System.currentTimeMillis() / 1000);
        f.put("reply_uid", 0);
        call.store.feedback.add(f);
        return feedbackItem(call, f);
    }

    static Object feedbackPic(ApiCall call) throws ApiError {
        call.requireUser();
        JSONObject data = new JSONObject();
        data.put("url", keep(call, "feedback"));
        data.put("w", "90");
        data.put("h", "120");
        return data;
    }

    // ---- the user's comments and their replies

    /** type 1 the user's comments, 2 the rewards given (the consumption records of kind reward); paged by the last id, sent as last_add_time */
    static Object allComments(ApiCall call) throws ApiError {
        JSONObject me = call.requireUser();
        String pid = call.param("personal_id").isEmpty() ? me.getString("userid") : call.param("personal_id");
        long last = parseOr(call.param("last_add_time"), Long.MAX_VALUE);
        boolean rewards = "2".equals(call.param("type"));
        JSONArray list = new JSONArray();
        for (JSONObject c : rewards ? mine(call.store.consumptions, pid, o -> "reward".equals(o.getString("kind")))
                : mine(call.store.comments, pid, o -> true)) {
            if (c.getLongValue("id") < last && list.size() < PAGE) {
                JSONObject item = commentItem(call, c);
                if (rewards) {
                    item.put("content", "打賞了 " + c.getLongValue("egold") + " 書幣");
                    item.put("reward", c.getLongValue("egold"));
                    item.put("reply_num", 0);
                }
                list.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static long parseOr(String s, long or) {
        try {
            return s.isEmpty() || s.equals("0") ? or : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return or;
        }
    }

    // ---- share pages

    private static JSONObject share(ApiCall call, String uid) {
        JSONObject s = call.store.personal.getJSONObject("share").getJSONObject(uid);
        return s == null ? new JSONObject() : s;
    }

    static Object shareInfo(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String uid = user.getString("userid");
        JSONObject s = share(call, uid);
        JSONObject data = new JSONObject();
        data.put("share_coupon", String.valueOf(s.getIntValue("share_coupon")));
        data.put("today_share_coupon", String.valueOf(s.getIntValue("today_share_coupon")));
        data.put("week_share_coupon", String.valueOf(s.getIntValue("week_share_coupon")));
        data.put("today_rank", rankOf(call, uid, "today_share_coupon"));
        data.put("week_rank", rankOf(call, uid, "week_share_coupon"));
        data.put("unit", "書券");
        data.put("rule_schema", "");
        long since = parseOr(call.param("history_access_time"), 0);
        data.put("new_invite_log", mine(call.store.invites, uid, o -> o.getLongValue("invite_time") > since).size());
        JSONArray books = new JSONArray();
        for (JSONObject book : call.store.books.values()) {
            JSONObject item = new JSONObject();
            item.put("pic", call.server.coverUrl("cover-" + book.getString("novel_id")));
            item.put("novel_name", book.getString("novel_name"));
            item.put("summary", book.getString("summary"));
            item.put("income", s.getJSONObject("income") == null ? 0 : s.getJSONObject("income").getDoubleValue(book.getString("novel_id")));
            item.put("share", shareLink(book.getString("novel_name"), book.getString("summary"),
                    call.server.coverUrl("cover-" + book.getString("novel_id")), "book/" + book.getString("novel_id") + "?inviter=" + uid));
            books.add(item);
        }
        data.put("share_novel_info", books);
        return data;
    }

    /** a ShareLink: the invitation page on the app's web host */
    private static JSONObject shareLink(String title, String desc, String pic, String page) {
        JSONObject share = new JSONObject();
        share.put("title", title);
        share.put("desc", desc);
        share.put("pic", pic);
        share.put("url", "https://wap.novel.example/share/" + page);
        return share;
    }

    private static String rankOf(ApiCall call, String uid, String key) {
        List<JSONObject> ranked = ranked(call, key);
        for (int i = 0; i < ranked.size(); i++) {
            if (uid.equals(ranked.get(i).getString("userid"))) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    private static List<JSONObject> ranked(ApiCall call, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject all = call.store.personal.getJSONObject("share");
        for (String uid : all.keySet()) {
            JSONObject s = (JSONObject) all.getJSONObject(uid).clone();
            s.put("userid", uid);
            if (s.getIntValue(key) > 0) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue(key)).reversed());
        return out;
    }

    static Object inviteHistory(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        long last = parseOr(call.param("last_id"), Long.MAX_VALUE);
        JSONArray list = new JSONArray();
        for (JSONObject inv : mine(call.store.invites, uid, o -> true)) {
            if (inv.getLongValue("id") < last && list.size() < PAGE) {
                JSONObject invited = call.store.users.get(inv.getString("invited"));
                JSONObject item = new JSONObject();
                item.put("id", inv.getString("id"));
                item.put("user_name", invited == null ? "" : invited.getString("nickname"));
                item.put("text_num", "+" + inv.getIntValue("coupon"));
                item.put("text_char", "書券");
                item.put("invite_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(inv.getLongValue("invite_time") * 1000)));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** type 1 today, else the week */
    static Object shareRank(ApiCall call) throws ApiError {
        String uid = call.requireUser().getString("userid");
        String key = "1".equals(call.param("type")) ? "today_share_coupon" : "week_share_coupon";
        JSONArray top = new JSONArray();
        List<JSONObject> ranked = ranked(call, key);
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject s = ranked.get(i);
            JSONObject user = call.store.users.get(s.getString("userid"));
            JSONObject row = new JSONObject();
            row.put("rank", String.valueOf(i + 1));
            row.put("headimgurl", call.store.headImage(user, call.server));
            row.put("user_name", user.getString("nickname"));
            row.put("income", String.valueOf(s.getIntValue(key)));
            row.put("self", uid.equals(s.getString("userid")) ? 1 : 0);
            row.put("user_schema", "wandu://personal?personal_id=" + s.getString("userid"));
            top.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("title", "1".equals(call.param("type")) ? "今日排行" : "本週排行");
        data.put("instruction", "按分享所得書券排名");
        data.put("top_list", top);
        data.put("rank", rankOf(call, uid, key));
        data.put("count", String.valueOf(mine(call.store.invites, uid, o -> true).size()));
        data.put("income", String.valueOf(share(call, uid).getIntValue(key)));
        data.put("share", shareLink(data.getString("title"), data.getString("instruction"), call.server.coverUrl("share-rank"), "rank?inviter=" + uid));
        return data;
    }
}
