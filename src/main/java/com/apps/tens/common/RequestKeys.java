/*
 * Holds string constants used as keys; the class has no behavior. Callers that refer to these
 * constants share one spelling for each key instead of repeating literals.
 */
package com.apps.tens.common;

public class RequestKeys {
    /**
     * The key text is the value, not the field name: uid holds "userid" and codeId holds "codeid".
     */
    public static final String  token = "token";
    public static final String  uid = "userid";

    public static final String json = "json";

    public static final String commentId = "commentId";
    public static final String groupName = "groupName";
    public static final String groupId = "groupId";
    public static final String title = "title";
    public static final String codeId = "codeid";
    public static final String type = "type";
    public static final String userName = "user_name";
    public static final String userPhone = "user_phone";
    public static final String userAddress = "user_address";
    public static final String fromStatus = "from_status";
    public static final String phone = "phone";
    public static final String phoneId = "phoneid";
    public static final String zipCode = "zip_code";
    public static final String inviteCode = "invite_code";
    public static final String tid = "tid";
    public static final String pid = "pid";
    /**
     * chapterName and template hold strings spelled differently from their field names, and code
     * that matches these keys must use the values exactly as written.
     */
    public static final String chapterName = "charpter_name";

    public static final String schema = "schema";
    public static final String template = "templete";

    public static final String tabType = "tab_type";

    public static final String editFocus = "edit_focus";

    public static final String notificationIntentTarget = "notification_intent_target";

    public static final String novelId = "novel_id";
    public static final String category = "category";
    public static final String personalId = "personal_id";
    public static final String hisUid = "his_uid";

    /**
     * shopList holds the single word "shoplist", unlike the underscore-separated values of most
     * keys, such as "product_id".
     */
    public static final String shopList = "shoplist";

    public static final String rightText = "righttext";
    public static final String redpacketId = "redpacket_id";
    public static final String redpacketToken = "redpacket_token";

    public static final String productId = "product_id";

    public static final String photo = "photo";
    public static final String hasCheckPhoto = "has_check_photo";
    public static final String contactId = "contact_id";

    public static final String orderNum = "order_num";

    public static final String url = "url";
    /**
     * keyString likewise holds the joined "keystring", with no underscore.
     */
    public static final String keyString = "keystring";
}
