/*
 * Translates a fixed set of request paths into replacement paths through a static lookup table
 * that is filled once, when the class loads. mapPath matches only an exact, case-sensitive key and
 * returns null for any path that is not in the table, so callers must handle null.
 */
package com.apps.tens.common.utils;

import java.util.Map;
import java.util.TreeMap;

public class ApiPathMapper {
   /**
    * Keyed by the incoming path. Comparison is plain String ordering, so "/Book/read" and
    * "/book/read" would be separate keys. No code here changes the map after the static block.
    */
   private static final Map<String, String> PATH_MAP = new TreeMap<>();

   static {
      PATH_MAP.put("/conn_info/get", "/long_conn/get_url");
      PATH_MAP.put("/v2/user/change_sex", "/y2/user/chose_sex_def");
      PATH_MAP.put("/v2/user/third_login", "/y2/user/login_quick");
      PATH_MAP.put("/v2/user/silent_login", "/y2/user/login_auto");
      PATH_MAP.put("/v2/user/update_src_channel", "/y2/user/up_src_channel_opt");
      PATH_MAP.put("/classification/lists", "/groups/lists_data");
      PATH_MAP.put("/classification/filter", "/groups/get_filter_data");
      PATH_MAP.put("/reward/add", "/reward_one/to_add");
      PATH_MAP.put("/Book/detail_v2", "/get_book/x2_detail_data");
      PATH_MAP.put("/Essence/lists", "/jingxuan_page/x2_lists");
      PATH_MAP.put("/Essence/init", "/jingxuan_page/init_data");
      PATH_MAP.put("/recommend/book", "/recom_data/x2_more_book");
      PATH_MAP.put("/Paragraphs/lists", "/paragr_data/lists");
      PATH_MAP.put("/Book/read", "/book_yd/state_yd");
      PATH_MAP.put("/comicbook/read", "/comic_book/state_yd");
      PATH_MAP.put("/Bookshelf/add", "/shujia/add_one");
      PATH_MAP.put("/Comment/paragraph_talk", "/comments/x2_para_talks");
      PATH_MAP.put("/bookmark/lists", "/book_shuq/x2_data");
      PATH_MAP.put("/bookmark/delete", "/book_shuq/del_one");
      PATH_MAP.put("/recommend/book_switch", "/recom_data/x2_switch");
      PATH_MAP.put("/bookmark/add", "/book_shuqian/x3_add_one");
      PATH_MAP.put("/book/consumption_remind", "/book/auto_dingyue");
      PATH_MAP.put("/remind/paragraph_update", "/x2_rem/parag_update_notify");
      PATH_MAP.put("/Sms/send_sms", "/sms_do/send");
      PATH_MAP.put("/Usercenter/payinfo", "/user_zhx/get_pay_info");
      PATH_MAP.put("/v2/User/financialrecord", "/y2/user/fla_record");
      PATH_MAP.put("/v2/User/getawardrecord", "/y2/user/get_awardrecords");
      PATH_MAP.put("/Usercenter/consumptionrecord", "/user_zhx/get_ut_records");
      PATH_MAP.put("/remind/booklist", "/remind/get_book_lists");
      // This entry maps to itself, so mapPath returns the same path instead of null. That is how a
      // caller can tell a known path with no rename from an unknown one.
      PATH_MAP.put("/storm/history/income_info", "/storm/history/income_info");
      PATH_MAP.put("/usercenter/personal_page", "/user_zhx/personal_info");
      PATH_MAP.put("/usercenter/uploadheadimg", "/user_zhx/up_head_pic");
      PATH_MAP.put("/usercenter/dosetinfo", "/user_zhx/set_infos");
      PATH_MAP.put("/readingprogram/myreading", "/reading_prog/my_read");
      PATH_MAP.put("/redpacket/getpacket", "/hong_bao/get_packet");
      PATH_MAP.put("/choiceness/view_list", "/chose_ness/v_list");
      PATH_MAP.put("/storm/info", "/stor/get_infos");
      PATH_MAP.put("/storm/history", "/stor/get_history");
      PATH_MAP.put("/storm/top", "/stor/x_get_tops");
      PATH_MAP.put("/message/sys", "/msg/sys_info");
      PATH_MAP.put("/message/interact", "/msg/get_act");
      PATH_MAP.put("/top/lists", "/top/data_lists");
   }

   /**
    * Returns the mapped path, or null when oldPath is not a key. A null argument makes TreeMap.get
    * throw NullPointerException, because natural ordering cannot compare null.
    */
   public static String mapPath(String oldPath) {
      return PATH_MAP.get(oldPath);
   }
}
