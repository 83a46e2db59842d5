/*
 * Stand-in API server (stubs/server): the home tabs. The shelf's books (/Bookshelf/lists) with the
 * broadcast line to the books last read, deleting from the shelf (/Bookshelf/delete), the books last
 * read, most recent first (/Bookshelf/latest_read), the shelf's sign-in line (/Sign/info) from the
 * user's signed days; the recommend tab's and the search page's recommendation (/recom_data/x2_more_book,
 * the most read books not on the shelf) and the detail's "another batch" (/recom_data/x2_switch);
 * search over the books' titles and authors, as suggestions while typing (/book/search_real_time)
 * and as results paged after last_id (/book/search).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class HomeApi {
    /** results of /book/search per page */
    static final int SEARCH_PAGE = 2;
    /** books of one recommendation batch */
    static final int BATCH = 4;
    static final int NOT_ON_SHELF = 20005;

    private HomeApi() {
    }

    static void register(ApiServer server) {
        server.on("/Bookshelf/lists", HomeApi::shelf);
        server.on("/Bookshelf/delete", HomeApi::deleteFromShelf);
        server.on("/Bookshelf/latest_read", HomeApi::latestRead);
        server.on("/Sign/info", HomeApi::signInfo);
        server.on("/recom_data/x2_more_book", HomeApi::recommend);   // /recommend/book
        server.on("/recom_data/x2_switch", HomeApi::recommendSwitch); // /recommend/book_switch
        server.on("/book/search_real_time", HomeApi::suggest);
        server.on("/book/search", HomeApi::search);
    }

    // ---- bookshelf

    /** BookshelfData: the shelf's books in the order added; the broadcast line names the book last read */
    static Object shelf(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject progress = call.store.progress(user);
        JSONArray list = new JSONArray();
        for (String id : call.store.shelf(user)) {
            JSONObject book = call.store.book(id);
            JSONArray chapters = call.store.chapters(book);
            int read = progress.getIntValue(id);
            JSONObject item = new JSONObject();
            item.put("novel_id", Long.parseLong(id));
            item.put("novel_name", book.getString("novel_name"));
            item.put("pic", cover(call, book));
            item.put("link", readLink(book, read));
            item.put("update", read > 0 && read < chapters.getJSONObject(chapters.size() - 1).getIntValue("order_num") ? 1 : 0);
            item.put("recommend", 0);
            item.put("last_read_order_num", read);
            list.add(item);
        }
        JSONObject broadcast = new JSONObject();
        List<String> read = new ArrayList<>(progress.keySet());
        if (!read.isEmpty()) {
            JSONObject last = call.store.book(read.get(read.size() - 1));
            broadcast.put("descr", call.store.seed.getString("shelf_broadcast") + last.getString("novel_name"));
            broadcast.put("schema_url", "wandu://latest_read");
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("broadcast_info", broadcast);
        return data;
    }

    /** the reader at the chapter last read ("wandu://read_book?id=..&order_num=.."; read_comic for a comic) */
    static String readLink(JSONObject book, int orderNum) {
        return (book.getIntValue("type") == 2 ? "wandu://read_comic?id=" : "wandu://read_book?id=")
                + book.getString("novel_id") + (orderNum > 0 ? "&order_num=" + orderNum : "");
    }

    /** novel_ids "1,2,..": each must be on the user's shelf */
    static Object deleteFromShelf(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        List<String> ids = List.of(call.require("novel_ids").split(","));
        if (!call.store.shelf(user).containsAll(ids)) {
            throw new ApiError(NOT_ON_SHELF, "not on the bookshelf");
        }
        call.store.shelf(user).removeAll(ids);
        return null;
    }

    /** ParagraphItem list: the books the user read, the one read last first, each at its chapter last read */
    static Object latestRead(ApiCall call) throws ApiError {
        JSONObject progress = call.store.progress(call.requireUser());
        List<String> ids = new ArrayList<>(progress.keySet());
        JSONArray data = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JSONObject book = call.store.book(ids.get(i));
            int read = progress.getIntValue(ids.get(i));
            JSONArray chapters = call.store.chapters(book);
            JSONObject item = new JSONObject();
            item.put("id", data.size() + 1);
            item.put("novel_id", Long.parseLong(book.getString("novel_id")));
            item.put("novel_name", book.getString("novel_name"));
            item.put("author_name", book.getString("author"));
            item.put("pic", cover(call, book));
            item.put("tag_name", book.getString("tag_name"));
            item.put("is_done", book.getString("is_done"));
            item.put("novel_type", book.getIntValue("type"));
            item.put("paragraph_num", chapters.size());
            item.put("order_num", read);
            for (int c = 0; c < chapters.size(); c++) {
                if (chapters.getJSONObject(c).getIntValue("order_num") == read) {
                    item.put("title", chapters.getJSONObject(c).getString("title"));
                }
            }
            item.put("link", readLink(book, read));
            data.add(item);
        }
        return data;
    }

    // ---- sign-in line

    /** SignInfo: signed today, days signed, the user's balance; the line links to the sign-in page */
    static Object signInfo(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        List<String> days = call.store.signDays(user.getString("userid"));
        JSONObject config = call.store.seed.getJSONObject("sign");
        JSONObject data = new JSONObject();
        data.put("is_sign", days.contains(LocalDate.now().toString()));
        data.put("sum_sign", days.size());
        data.put("egold", user.getIntValue("egold"));
        data.put("sign_egold", config.getIntValue("sign_egold"));
        data.put("schema", config.getString("schema"));
        JSONObject share = new JSONObject();
        for (String key : new String[]{"title", "desc", "url"}) {
            share.put(key, config.getString(key));
        }
        share.put("pic", call.server.coverUrl("sign"));
        data.put("share", share);
        return data;
    }

    // ---- recommendations

    /** OperationSlot list: one slot of the most read books the user has not shelved; for a book's page, {rec: that list} */
    static Object recommend(ApiCall call) throws ApiError {
        String page = call.require("page");
        JSONObject titles = call.store.seed.getJSONObject("recommend_titles");
        if (!titles.containsKey(page)) {
            throw new ApiError(ApiError.BAD_PARAM, "no recommendation for page " + page);
        }
        JSONObject user = call.user();
        String novelId = call.param("novel_id");
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject book : byReads(call.store)) {
            if (!book.getString("novel_id").equals(novelId) && (user == null || !call.store.shelf(user).contains(book.getString("novel_id")))) {
                books.add(book);
            }
        }
        JSONObject slot = slot(call, titles.getString(page), 1, books);
        JSONArray data = new JSONArray();
        data.add(slot);
        if (novelId.isEmpty()) {
            return data;
        }
        JSONObject rec = new JSONObject(); // the reader's (book_tbc, book_finish): the book's "rec", without the book
        rec.put("rec", data);
        return rec;
    }

    /** the batch pn of the most read books other than novel_id, round the list */
    static Object recommendSwitch(ApiCall call) throws ApiError {
        return batch(call, call.require("novel_id"), Integer.parseInt(call.require("pn")));
    }

    /** a book detail's recommendation ("rec"): the first batch */
    static JSONArray detailRecommend(ApiCall call, JSONObject book) {
        JSONArray rec = new JSONArray();
        rec.add(batch(call, book.getString("novel_id"), 0));
        return rec;
    }

    static JSONObject batch(ApiCall call, String novelId, int pn) {
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject book : byReads(call.store)) {
            if (!book.getString("novel_id").equals(novelId)) {
                others.add(book);
            }
        }
        List<JSONObject> batch = new ArrayList<>();
        for (int i = 0; i < Math.min(BATCH, others.size()); i++) {
            batch.add(others.get((pn * BATCH + i) % others.size()));
        }
        return slot(call, call.store.seed.getJSONObject("recommend_titles").getString("book_detail"), 1, batch);
    }

    static List<JSONObject> byReads(Store store) {
        List<JSONObject> books = new ArrayList<>(store.books.values());
        books.sort((a, b) -> Long.compare(b.getLongValue("reads"), a.getLongValue("reads")));
        return books;
    }

    /** an OperationSlot of these books (SlotItem keys); template 2 is the detail's four-book row with "another batch" */
    static JSONObject slot(ApiCall call, String title, int loc, List<JSONObject> books) {
        JSONObject slot = new JSONObject();
        slot.put("title", title);
        slot.put("loc", loc);
        slot.put("switch_on", true);
        slot.put("template", 2);
        JSONArray items = new JSONArray();
        for (JSONObject book : books) {
            JSONObject item = new JSONObject();
            item.put("name", book.getString("novel_name"));
            item.put("author", book.getString("author"));
            item.put("description", book.getString("summary"));
            item.put("summary", book.getString("summary"));
            item.put("tag_name", book.getString("tag_name"));
            item.put("score", book.getString("score"));
            item.put("is_done", "1".equals(book.getString("is_done")) ? "完結" : "連載");
            item.put("cover", cover(call, book));
            item.put("link", Store.detailLink(book));
            items.add(item);
        }
        slot.put("items", items);
        return slot;
    }

    // ---- search

    /** the books whose title or author holds the words, in seed order */
    static List<JSONObject> matches(Store store, String words) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject book : store.books.values()) {
            if (book.getString("novel_name").contains(words) || book.getString("author").contains(words)) {
                found.add(book);
            }
        }
        return found;
    }

    static Object suggest(ApiCall call) throws ApiError {
        JSONArray data = new JSONArray();
        for (JSONObject book : matches(call.store, call.require("words"))) {
            data.add(searchItem(call, book));
        }
        return data;
    }

    /** SearchResponse: the page after last_id (type next) or the first page (type new) */
    static Object search(ApiCall call) throws ApiError {
        String words = call.require("words");
        List<JSONObject> found = matches(call.store, words);
        int from = 0;
        if ("next".equals(call.param("type"))) {
            String lastId = call.require("last_id");
            while (from < found.size() && !found.get(from).getString("novel_id").equals(lastId)) {
                from++;
            }
            from++;
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + SEARCH_PAGE, found.size()); i++) {
            list.add(searchItem(call, found.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("cnt", String.valueOf(found.size()));
        data.put("words", words);
        data.put("list", list);
        return data;
    }

    /** SearchBookItem */
    static JSONObject searchItem(ApiCall call, JSONObject book) {
        JSONObject item = new JSONObject();
        item.put("novel_id", book.getString("novel_id"));
        item.put("novel_name", book.getString("novel_name"));
        item.put("author_name", book.getString("author"));
        item.put("pic", cover(call, book));
        item.put("schema", Store.detailLink(book));
        item.put("type", book.getString("type"));
        item.put("is_done", book.getString("is_done"));
        item.put("tag_name", book.getString("tag_name"));
        item.put("summary", book.getString("summary"));
        return item;
    }

    static String cover(ApiCall call, JSONObject book) {
        return call.server.coverUrl((book.getIntValue("type") == 2 ? "comic-" : "novel-") + book.getString("novel_id"));
    }
}
