/*
 * Stand-in API server (stubs/server): book comments and paragraph talks. The comment list pages by
 * last_id (PAGE a page, newest first); /Comment/add writes a review (novel_id, score, content), a
 * reply to a comment (parent_cid) or a chapter's talk (order_num); a like counts once per user; a
 * comment's replies page by last_reply_id; a chapter's talks page by last_add_time. Writing and
 * liking need the session ("token"). The detail (BookApi) reads the comments through the store.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class CommentApi {
    static final int PAGE = 10;
    static final int ALREADY_LIKED = 30002;

    private CommentApi() {
    }

    static void register(ApiServer server) {
        server.on("/Comment/lists", CommentApi::lists);
        server.on("/Comment/add", CommentApi::add);
        server.on("/Comment/zan", CommentApi::like);
        server.on("/comment/reply_comment_list", CommentApi::replies);
        server.on("/Comment/paragraph_talk_list", CommentApi::talks);
        server.on("/comments/x2_para_talks", CommentApi::chapterTalks);   // /Comment/paragraph_talk
    }

    /** CommentPage: a page of the book's comments after last_id */
    static Object lists(ApiCall call) throws ApiError {
        String novelId = call.require("novel_id");
        List<JSONObject> all = call.store.where(call.store.comments, "novel_id", novelId);
        JSONObject page = page(call, all, "0".equals(call.param("last_id")) ? "" : call.param("last_id"), "id");
        page.put("total_num", all.size());
        page.put("novel_info", novelInfo(call, novelId));
        return page;
    }

    /** the items after the one whose key has value "after" ("" for the first page), PAGE of them */
    private static JSONObject page(ApiCall call, List<JSONObject> all, String after, String key) {
        JSONArray list = new JSONArray();
        boolean started = after.isEmpty();
        for (JSONObject c : all) {
            if (started && list.size() < PAGE) {
                list.add(call.store.commentView(c, call.user(), call.server));
            }
            started |= after.equals(c.getString(key));
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        return page;
    }

    /** personalcenter NovelInfo, the book shown above a comment or talk list */
    private static JSONObject novelInfo(ApiCall call, String novelId) {
        JSONObject book = call.store.book(novelId);
        JSONObject info = new JSONObject();
        if (book != null) {
            info.put("pic", call.server.coverUrl("novel-" + novelId));
            info.put("novel_name", book.getString("novel_name"));
            info.put("author", book.getString("author"));
            info.put("mashow_read_num", book.getLongValue("reads"));
            info.put("novel_schema", Store.detailLink(book));
        }
        return info;
    }

    /** ShowToastInfo */
    static Object add(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "內容不能為空");
        }
        String novelId = call.require("novel_id");
        if (call.store.book(novelId) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such book");
        }
        JSONObject c;
        if (!call.param("parent_cid").isEmpty()) {
            if (call.store.comment(call.param("parent_cid")) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "no such comment");
            }
            c = call.store.newComment(call.store.replies, user, content);
            c.put("parent_cid", call.param("parent_cid"));
        } else if (!call.param("order_num").isEmpty()) {
            c = call.store.newComment(call.store.paraTalks, user, content);
            c.put("order_num", Integer.parseInt(call.param("order_num")));
        } else {
            c = call.store.newComment(call.store.comments, user, content);
            c.put("score", Integer.parseInt(call.require("score")));
        }
        c.put("novel_id", novelId);
        if (!call.param("reply_userid").isEmpty()) {
            c.put("reply_userid", call.param("reply_userid"));
        }
        JSONObject toast = new JSONObject();
        toast.put("show_toast", "");
        return toast;
    }

    /** a like of a book comment, once per user */
    static Object like(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject c = call.store.comment(call.require("comment_id"));
        if (c == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such comment");
        }
        JSONArray likes = c.getJSONArray("zan_users");
        if (likes == null) {
            likes = new JSONArray();
            c.put("zan_users", likes);
        }
        if (likes.contains(user.getString("userid"))) {
            throw new ApiError(ALREADY_LIKED, "已經贊過了");
        }
        likes.add(user.getString("userid"));
        return null;
    }

    /** CommentDetail: the comment, a page of its replies (oldest first) after last_reply_id, its book */
    static Object replies(ApiCall call) throws ApiError {
        JSONObject c = call.store.comment(call.require("comment_id"));
        if (c == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such comment");
        }
        List<JSONObject> all = call.store.where(call.store.replies, "parent_cid", c.getString("id"));
        java.util.Collections.reverse(all);
        JSONObject detail = new JSONObject();
        detail.put("parent_com", call.store.commentView(c, call.user(), call.server));
        detail.put("reply_list", page(call, all, call.param("last_reply_id"), "id").get("list"));
        detail.put("novel_info", novelInfo(call, c.getString("novel_id")));
        return detail;
    }

    private static List<JSONObject> chapterTalkList(ApiCall call) throws ApiError {
        String novelId = call.require("novel_id");
        String order = call.require("order_num");
        List<JSONObject> all = call.store.where(call.store.paraTalks, "novel_id", novelId);
        all.removeIf(t -> !order.equals(t.getString("order_num")));
        return all;
    }

    /** CommentPage of a chapter's talks, newest first, older than last_add_time (0: the first page) */
    static Object talks(ApiCall call) throws ApiError {
        List<JSONObject> all = chapterTalkList(call);
        long before = call.param("last_add_time").isEmpty() ? 0 : Long.parseLong(call.param("last_add_time"));
        JSONArray list = new JSONArray();
        for (JSONObject t : all) {
            if ((before == 0 || t.getLongValue("add_time") < before) && list.size() < PAGE) {
                list.add(call.store.commentView(t, call.user(), call.server));
            }
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        page.put("total_num", all.size());
        page.put("novel_info", novelInfo(call, call.param("novel_id")));
        return page;
    }

    /** TalkRecommend for the reader's chapter end: p_talk {total_num, list (the newest three)}, rec */
    static Object chapterTalks(ApiCall call) throws ApiError {
        List<JSONObject> all = chapterTalkList(call);
        JSONArray list = new JSONArray();
        for (JSONObject t : all.subList(0, Math.min(3, all.size()))) {
            list.add(call.store.commentView(t, call.user(), call.server));
        }
        JSONObject talk = new JSONObject();
        talk.put("total_num", all.size());
        talk.put("list", list);
        JSONObject data = new JSONObject();
        data.put("p_talk", talk);
        data.put("rec", new JSONArray());
        return data;
    }
}
