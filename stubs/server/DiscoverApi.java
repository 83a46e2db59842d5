/*
 * Stand-in API server (stubs/server): the discovery screens reached from the store's channels and
 * links. The library's filters and lists (/groups/*), the ranking boards and their week/month lists
 * (/top/*), the comment square and the reply reminders (/Comment/*), the red packets
 * (/hong_bao/get_packet) with the income records they make (/redpacket/mypacket), and the reading
 * plan (/reading_prog/my_read). Books come from the seed; rankings, red packets, records
 * and the reading plan from the seed's "rankings", "red_packets", "income_records" and
 * "reading_plan"; what a request changes lives on Store.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

final class DiscoverApi {
    /** books on a page of the library */
    static final int LIBRARY_PAGE = 3;
    /** comments on a page of the comment square */
    static final int SQUARE_PAGE = 3;
    static final int RECORD_PAGE = 10;
    /** the reddot id of the comment square, its find_id */
    static final String SQUARE_ID = "comment_square";
    static final String[] SEXES = {"", "男", "女"};

    private DiscoverApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store();
        JSONArray list = store.seed.getJSONArray("income_records");
        for (int i = 0; list != null && i < list.size(); i++) {
            store.incomeRecords.add(list.getJSONObject(i));
        }
        list = store.seed.getJSONArray("red_packets");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONArray takers = list.getJSONObject(i).getJSONArray("taken_by");
            store.packetTakers.put(list.getJSONObject(i).getString("id"),
                    new HashSet<>(takers == null ? new ArrayList<>() : takers.toJavaList(String.class)));
        }
        server.on("/groups/get_filter_data", DiscoverApi::filters);            // /classification/filter
        server.on("/groups/lists_data", DiscoverApi::library);                 // /classification/lists
        server.on("/top/index", DiscoverApi::boards);                          // /top/index
        server.on("/top/data_lists", DiscoverApi::board);                      // /top/lists
        server.on("/Comment/comment_square", DiscoverApi::square);             // /Comment/comment_square
        server.on("/Comment/reply_comment_remind_list", DiscoverApi::replies); // /Comment/reply_comment_remind_list
        server.on("/Comment/clear_reply_remind", DiscoverApi::clearReplies);   // /Comment/clear_reply_remind
        server.on("/hong_bao/get_packet", DiscoverApi::takePacket);            // /redpacket/getpacket
        server.on("/redpacket/mypacket", DiscoverApi::records);                // /redpacket/mypacket
        server.on("/reading_prog/my_read", DiscoverApi::readingPlan);          // /readingprogram/myreading
    }

    // ---- library

    static JSONObject option(String id, String name) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", name);
        return o;
    }

    static JSONObject group(String key, String name, JSONArray values) {
        JSONObject g = new JSONObject();
        g.put("key", key);
        g.put("name", name);
        g.put("values", values);
        return g;
    }

    /** TagGroup[]: the kinds (novel, comic), each with the tags of its books; progress; sort */
    static Object filters(ApiCall call) {
        JSONArray kinds = new JSONArray();
        String[] kindNames = {"", "小說", "漫畫"};
        for (int type = 1; type <= 2; type++) {
            JSONArray tags = new JSONArray();
            tags.add(option("", "全部"));
            for (String tag : tagsOf(call.store, type)) {
                tags.add(option(tag, tag));
            }
            JSONObject kind = option(String.valueOf(type), kindNames[type]);
            kind.put("tag_info", group("tag", "類型", tags));
            kinds.add(kind);
        }
        JSONArray progress = new JSONArray();
        progress.add(option("", "全部"));
        progress.add(option("1", "已完結"));
        progress.add(option("0", "連載中"));
        JSONArray sort = new JSONArray();
        sort.add(option("reads", "人氣"));
        sort.add(option("update", "更新"));
        JSONArray data = new JSONArray();
        data.add(group("s_channel", "頻道", kinds));
        data.add(group("progress", "進度", progress));
        data.add(group("sort", "排序", sort));
        return data;
    }

    static List<String> tagsOf(Store store, int type) {
        List<String> tags = new ArrayList<>();
        for (JSONObject book : store.books.values()) {
            if (book.getIntValue("type") == type && !tags.contains(book.getString("tag_name"))) {
                tags.add(book.getString("tag_name"));
            }
        }
        return tags;
    }

    /** NovelListResponse: the books of the chosen kind, tag and progress, in the chosen order, page pn */
    static Object library(ApiCall call) throws ApiError {
        String type = call.param("s_channel").isEmpty() ? "1" : call.param("s_channel");
        int pn = Math.max(1, parseInt(call.param("pn"), 1));
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject book : call.store.books.values()) {
            if (!type.equals(book.getString("type"))) continue;
            if (!call.param("tag").isEmpty() && !call.param("tag").equals(book.getString("tag_name"))) continue;
            if (!call.param("progress").isEmpty() && !call.param("progress").equals(book.getString("is_done"))) continue;
            books.add(book);
        }
        boolean byUpdate = "update".equals(call.param("sort"));
        books.sort(Comparator.comparingLong((JSONObject b) -> byUpdate ? lastUpdate(call.store, b) : b.getLongValue("reads")).reversed());
        JSONArray list = new JSONArray();
        for (int i = (pn - 1) * LIBRARY_PAGE; i < Math.min(books.size(), pn * LIBRARY_PAGE); i++) {
            list.add(EssenceApi.item(call, books.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("sort_type", byUpdate ? 2 : 1);
        data.put("list", list);
        return data;
    }

    static long lastUpdate(Store store, JSONObject book) {
        long t = 0;
        JSONArray chapters = store.chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            t = Math.max(t, chapters.getJSONObject(i).getLongValue("update_time"));
        }
        return t;
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- rankings

    /** CategoryItem[]: each board of the seed with its first three books */
    static Object boards(ApiCall call) {
        JSONArray data = new JSONArray();
        JSONArray boards = call.store.seed.getJSONObject("rankings").getJSONArray("boards");
        for (int i = 0; i < boards.size(); i++) {
            JSONObject board = boards.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("name", board.getString("name"));
            item.put("show_name", board.getString("show_name"));
            item.put("pic", call.server.coverUrl("top-" + board.getString("name")));
            JSONArray novels = new JSONArray();
            List<JSONObject> ranked = ranked(call.store, board.getString("name"), 2);
            for (int b = 0; b < Math.min(3, ranked.size()); b++) {
                novels.add(EssenceApi.item(call, ranked.get(b)));
            }
            item.put("novels", novels);
            data.add(item);
        }
        return data;
    }

    /** TimeRange: a board's books over the week (type 1) or the month (type 2) before the seed's day */
    static Object board(ApiCall call) throws ApiError {
        String name = call.require("name");
        int type = "1".equals(call.param("type")) ? 1 : 2;
        JSONObject rankings = call.store.seed.getJSONObject("rankings");
        if (rankings.getJSONObject("counts").getJSONObject(name) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such board");
        }
        long end = rankings.getLongValue("day");
        JSONObject data = new JSONObject();
        data.put("e_time", end);
        data.put("s_time", end - (type == 1 ? 7 : 30) * 86400L);
        JSONArray list = new JSONArray();
        JSONObject counts = rankings.getJSONObject("counts").getJSONObject(name);
        for (JSONObject book : ranked(call.store, name, type)) {
            JSONObject item = EssenceApi.item(call, book);
            item.put("hint", count(counts, book.getString("novel_id"), type) + ("sell".equals(name) ? " 冊" : " 人氣"));
            list.add(item);
        }
        data.put("list", list);
        return data;
    }

    /** the books counted on a board in a period (1 week, 2 month), most first */
    static List<JSONObject> ranked(Store store, String board, int type) {
        JSONObject counts = store.seed.getJSONObject("rankings").getJSONObject("counts").getJSONObject(board);
        List<JSONObject> books = new ArrayList<>();
        for (String id : counts.keySet()) {
            if (store.book(id) != null && count(counts, id, type) > 0) books.add(store.book(id));
        }
        books.sort(Comparator.comparingInt((JSONObject b) -> count(counts, b.getString("novel_id"), type)).reversed());
        return books;
    }

    static int count(JSONObject counts, String id, int type) {
        return counts.getJSONArray(id).getIntValue(type - 1);
    }

    // ---- comment square and reply reminders

    static JSONObject userOf(Store store, String userid) {
        JSONObject user = store.users.get(userid);
        return user == null ? new JSONObject() : user;
    }

    /** FindInfo: the book comments, newest first, older than last_add_time */
    static Object square(ApiCall call) {
        long last = call.param("last_add_time").isEmpty() ? Long.MAX_VALUE : parseLong(call.param("last_add_time"));
        List<JSONObject> comments = new ArrayList<>(call.store.comments);
        comments.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("add_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject c : comments) {
            if (c.getLongValue("add_time") >= last || list.size() == SQUARE_PAGE) continue;
            JSONObject book = call.store.book(c.getString("novel_id"));
            JSONObject user = userOf(call.store, c.getString("userid"));
            JSONObject item = new JSONObject();
            item.put("id", c.getIntValue("id"));
            item.put("type", 1);
            item.put("tmpl_type", 0);
            item.put("content", c.getString("content"));
            item.put("score", c.getFloatValue("score"));
            item.put("add_time", c.getLongValue("add_time"));
            item.put("zan_num", c.getIntValue("zan_num"));
            item.put("userid", c.getIntValue("userid"));
            item.put("user_name", user.getString("nickname"));
            item.put("headimgurl", call.store.headImage(userOf(call.store, c.getString("userid")), call.server));
            item.put("lv_level", user.getIntValue("lv_level"));
            item.put("user_schema", "wandu://personal?personal_id=" + c.getString("userid"));
            item.put("reply_num", call.store.where(call.store.replies, "parent_cid", c.getString("id")).size());
            item.put("comment_schema", "wandu://comment?id=" + c.getString("id"));
            if (book != null) {
                item.put("novel_id", book.getIntValue("novel_id"));
                item.put("novel_name", book.getString("novel_name"));
                item.put("author", book.getString("author"));
                item.put("pic", call.server.coverUrl("novel-" + book.getString("novel_id")));
                item.put("novel_schema", Store.detailLink(book));
            }
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("find_id", SQUARE_ID);
        data.put("list", list);
        JSONObject user = call.user();
        List<JSONObject> unread = user == null ? new ArrayList<>() : replies(call.store, user.getString("userid"), true);
        JSONObject info = new JSONObject();
        info.put("latest_user_imgurl", unread.isEmpty() ? "" : call.server.coverUrl("novel-" + unread.get(0).getString("novel_id")));
        data.put("reply_comment_remind_info", info);
        return data;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /** the replies to a user's comments, newest first (only those after the last clear, if unread) */
    static List<JSONObject> replies(Store store, String userid, boolean unread) {
        long cleared = unread ? store.replyRemindCleared.getOrDefault(userid, 0L) : -1;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.comments) {
            if (!userid.equals(c.getString("userid"))) continue;
            for (JSONObject r : store.where(store.replies, "parent_cid", c.getString("id"))) {
                if (r.getLongValue("add_time") <= cleared || userid.equals(r.getString("userid"))) continue;
                JSONObject reply = (JSONObject) r.clone();
                reply.put("comment_id", c.getString("id"));
                reply.put("novel_id", c.getString("novel_id"));
                out.add(reply);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("add_time")).reversed());
        return out;
    }

    /** CommentListResponse: replies to the signed-in user's comments, older than last_add_time */
    static Object replies(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        long last = call.param("last_add_time").isEmpty() ? Long.MAX_VALUE : parseLong(call.param("last_add_time"));
        JSONArray list = new JSONArray();
        for (JSONObject r : replies(call.store, user.getString("userid"), false)) {
            if (r.getLongValue("add_time") >= last || list.size() == RECORD_PAGE) continue;
            JSONObject item = new JSONObject();
            item.put("user_name", userOf(call.store, r.getString("userid")).getString("nickname"));
            item.put("user_schema", "wandu://personal?personal_id=" + r.getString("userid"));
            item.put("content", r.getString("content"));
            item.put("comment_schema", "wandu://comment?id=" + r.getString("comment_id"));
            item.put("novel_pic", call.server.coverUrl("novel-" + r.getString("novel_id")));
            item.put("add_time", r.getLongValue("add_time"));
            item.put("role", "");
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** the signed-in user's reply reminders of a find_id are read: no new replies until the next */
    static Object clearReplies(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        if (!SQUARE_ID.equals(call.require("find_id"))) {
            throw new ApiError(ApiError.NOT_FOUND, "no such find_id");
        }
        List<JSONObject> unread = replies(call.store, user.getString("userid"), true);
        if (!unread.isEmpty()) {
            call.store.replyRemindCleared.put(user.getString("userid"), unread.get(0).getLongValue("add_time"));
        }
        return null;
    }

    /** ChannelPop.RedDot[] for the config's channel_pop: the comment square's count of unread replies */
    static JSONArray reddots(ApiCall call) {
        JSONArray reddots = new JSONArray();
        JSONObject user = call.user();
        List<JSONObject> unread = user == null ? new ArrayList<>() : replies(call.store, user.getString("userid"), true);
        if (!unread.isEmpty()) {
            JSONObject dot = new JSONObject();
            dot.put("id", SQUARE_ID);
            dot.put("timestamp", unread.get(0).getLongValue("add_time"));
            dot.put("show_num", unread.size());
            reddots.add(dot);
        }
        return reddots;
    }

    // ---- red packets and income records

    /** NovelDetail: takes a packet for the signed-in user, once; the amount goes to the user's egold */
    static Object takePacket(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String id = call.require("redpacket_id");
        JSONArray packets = call.store.seed.getJSONArray("red_packets");
        JSONObject packet = null;
        for (int i = 0; packets != null && i < packets.size(); i++) {
            if (id.equals(packets.getJSONObject(i).getString("id"))) packet = packets.getJSONObject(i);
        }
        if (packet == null || !packet.getString("token").equals(call.param("redpacket_token"))) {
            throw new ApiError(ApiError.NOT_FOUND, "紅包不存在");
        }
        String uid = user.getString("userid");
        java.util.Set<String> takers = call.store.packetTakers.computeIfAbsent(id, k -> new HashSet<>());
        JSONObject book = call.store.book(packet.getString("novel_id"));
        JSONObject info = new JSONObject();
        info.put("desc", packet.getString("desc"));
        info.put("schema_title", "看看《" + book.getString("novel_name") + "》");
        info.put("schema", Store.detailLink(book));
        if (takers.contains(uid)) {
            info.put("packet_status", 2);
            info.put("info", "你已經領過這個紅包了");
        } else if (takers.size() >= packet.getIntValue("count")) {
            info.put("packet_status", 3);
            info.put("info", "紅包已被領完");
        } else {
            takers.add(uid);
            int egold = packet.getIntValue("egold");
            user.put("egold", user.getIntValue("egold") + egold);
            JSONObject record = new JSONObject();
            record.put("id", call.store.incomeRecords.size() + 1);
            record.put("userid", uid);
            record.put("financial_type", "4");
            record.put("novel_id", book.getString("novel_id"));
            record.put("title", "《" + book.getString("novel_name") + "》紅包");
            record.put("text_num", "+" + egold);
            record.put("text_char", "書幣");
            record.put("add_time", Math.max(System.currentTimeMillis() / 1000, lastRecordTime(call.store) + 1));
            call.store.incomeRecords.add(record);
            info.put("packet_status", 1);
            info.put("my_status", 1);
            info.put("num", String.valueOf(egold));
            info.put("unit", "書幣");
        }
        JSONObject novel = new JSONObject();
        novel.put("novel_name", book.getString("novel_name"));
        novel.put("pic", call.server.coverUrl("novel-" + book.getString("novel_id")));
        JSONObject author = new JSONObject();
        author.put("author_name", book.getString("author"));
        author.put("author_desc", book.getString("summary"));
        author.put("author_pic", call.server.coverUrl("author-" + book.getString("novel_id")));
        JSONObject data = new JSONObject();
        data.put("packet_info", info);
        data.put("novel_info", novel);
        data.put("author_info", author);
        return data;
    }

    static long lastRecordTime(Store store) {
        long t = 0;
        for (JSONObject r : store.incomeRecords) t = Math.max(t, r.getLongValue("add_time"));
        return t;
    }

    /** NovelRecordPage: the signed-in user's records (of the financial_type sent), newest first, before last_time */
    static Object records(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        long last = "next".equals(call.param("type")) ? parseLong(call.param("last_time")) : Long.MAX_VALUE;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : call.store.incomeRecords) {
            if (user.getString("userid").equals(r.getString("userid"))
                    && (call.param("financial_type").isEmpty() || call.param("financial_type").equals(r.getString("financial_type")))) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("add_time")).reversed());
        JSONArray list = new JSONArray();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (JSONObject r : mine) {
            if (r.getLongValue("add_time") >= last || list.size() == RECORD_PAGE) continue;
            JSONObject item = (JSONObject) r.clone();
            item.put("text_time", day.format(new java.util.Date(r.getLongValue("add_time") * 1000)));
            item.put("pic", call.server.coverUrl("novel-" + r.getString("novel_id")));
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("next_page", list.size() == RECORD_PAGE ? 1 : 0);
        return data;
    }

    // ---- reading plan

    /**
     * ReadingHome: the reading plan's steps against the user's minutes read today; with
     * getmyreadingaward=1 the reached steps not yet claimed are credited to the user's egold.
     */
    static Object readingPlan(ApiCall call) throws ApiError {
        JSONObject plan = call.store.seed.getJSONObject("reading_plan");
        JSONObject user = call.user();
        String uid = user == null ? "" : user.getString("userid");
        int minutes = plan.getJSONObject("minutes").getIntValue(uid);
        java.util.Set<Integer> claimed = call.store.planClaimed.computeIfAbsent(uid, k -> new HashSet<>());
        JSONArray steps = plan.getJSONArray("steps");
        String toast = "";
        if ("1".equals(call.param("getmyreadingaward"))) {
            user = call.requireUser();
            int award = 0;
            for (int i = 0; i < steps.size(); i++) {
                if (minutes >= steps.getJSONObject(i).getIntValue("minutes") && claimed.add(i)) {
                    award += steps.getJSONObject(i).getIntValue("egold");
                }
            }
            if (award == 0) {
                throw new ApiError(ApiError.BAD_PARAM, "沒有可領取的獎勵");
            }
            user.put("egold", user.getIntValue("egold") + award);
            toast = "領取成功，獲得" + award + "書幣";
        }
        JSONArray program = new JSONArray();
        boolean claimable = false;
        for (int i = 0; i < steps.size(); i++) {
            JSONObject step = steps.getJSONObject(i);
            boolean reached = minutes >= step.getIntValue("minutes");
            claimable |= reached && !claimed.contains(i);
            JSONObject item = new JSONObject();
            item.put("kind", i == steps.size() - 1 ? 2 : 1);
            item.put("text_num", String.valueOf(step.getIntValue("egold")));
            item.put("text_char", "書幣");
            item.put("text_duration", step.getIntValue("minutes") + "分鐘");
            item.put("status", claimed.contains(i) ? 2 : reached ? 1 : 0);
            program.add(item);
        }
        JSONObject btn = new JSONObject();
        btn.put("status", claimable ? 1 : 0);
        btn.put("text", claimable ? "領取獎勵" : "繼續閱讀");
        JSONArray rec = new JSONArray();
        JSONArray ids = plan.getJSONArray("books");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject book = call.store.book(ids.getString(i));
            if (book == null) continue;
            JSONObject item = new JSONObject();
            item.put("novel_id", book.getIntValue("novel_id"));
            item.put("novel_name", book.getString("novel_name"));
            item.put("author_name", book.getString("author"));
            item.put("tag_name", book.getString("tag_name"));
            item.put("summary", book.getString("summary"));
            item.put("pic", call.server.coverUrl("novel-" + book.getString("novel_id")));
            item.put("schema", Store.detailLink(book));
            rec.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("myreading", minutes);
        data.put("toast", toast);
        data.put("listen_text", plan.getString("listen_text"));
        data.put("regulation", plan.getString("regulation"));
        data.put("read_program", program);
        data.put("btn", btn);
        data.put("rec_book", rec);
        return data;
    }
}
