/*
 * Stand-in API server (stubs/server): pay and the app's reports. The recharge options come from the
 * seed's pay_info, each a store product of pay_products; a Play receipt sent to notify is checked
 * against those products and credits the user's balance once per order; the pay page's order
 * (/v2/pay/unifiedorder, a product for the session's user) is recorded unpaid under a new pay_sign,
 * and credited when check_order finds it paid. Attribution and content reports are recorded in the store (Store.reports) and answered from its data.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PayApi {
    /** a web pay order whose payment has not come in */
    static final int NOT_PAID = 20001;

    private PayApi() {
    }

    static void register(ApiServer server) {
        server.on("/v2/pay/info", PayApi::payInfo);
        server.on("/v2/notify/google_pay_1", PayApi::googlePay);
        server.on("/v2/pay/unifiedorder", PayApi::unifiedOrder);
        server.on("/v2/pay/check_order", PayApi::checkOrder);
        server.on("/media_ad/report", PayApi::mediaReport);
        server.on("/comment/u_content_report", PayApi::contentReport);
    }

    /** PayConfig: pay_info_1, pay_info_2 ({title, list[{title, desc, schema, checked}]}), hint_text */
    static Object payInfo(ApiCall call) {
        JSONObject data = new JSONObject();
        JSONObject info = call.store.seed.getJSONObject("pay_info");
        for (String group : new String[]{"pay_info_1", "pay_info_2"}) {
            JSONObject src = info.getJSONObject(group);
            JSONArray list = new JSONArray();
            for (Object id : src.getJSONArray("products")) {
                JSONObject product = call.store.payProduct((String) id);
                JSONObject option = new JSONObject();
                option.put("title", product.getString("title"));
                option.put("desc", product.getString("desc"));
                option.put("schema", "wandu://google_pay?google_type=" + id + "&payment_type=" + product.getString("type"));
                option.put("checked", list.isEmpty());
                list.add(option);
            }
            JSONObject out = new JSONObject();
            out.put("title", src.getString("title"));
            out.put("list", list);
            data.put(group, out);
        }
        data.put("hint_text", info.getString("hint_text"));
        return data;
    }

    /** a Play receipt ({"pid":"", orderId, productId, purchaseToken, ...}): the product must be one of the store's */
    static Object googlePay(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject receipt;
        try {
            receipt = JSONObject.parseObject(call.require("receipt"));
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_PARAM, "bad receipt");
        }
        JSONObject product = call.store.payProduct(receipt.getString("productId"));
        String orderId = receipt.getString("orderId");
        if (product == null || orderId == null || orderId.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "unknown product");
        }
        call.store.credit(user, "google:" + orderId, product);
        return null;
    }

    /** the pay page's order of a store product: {pay_sign, pay_url}, recorded unpaid until its payment comes in */
    static Object unifiedOrder(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String product = call.require("product_id");
        if (call.store.payProduct(product) == null) {
            throw new ApiError(ApiError.BAD_PARAM, "unknown product");
        }
        JSONArray orders = call.store.seed.getJSONArray("pay_orders");
        JSONObject order = new JSONObject();
        order.put("pay_sign", "ps-" + user.getString("userid") + "-" + (orders.size() + 1));
        order.put("userid", user.getString("userid"));
        order.put("product", product);
        order.put("paid", false);
        orders.add(order);
        JSONObject data = new JSONObject();
        data.put("pay_sign", order.getString("pay_sign"));
        data.put("pay_url", "weixin://wap/pay?prepayid=" + order.getString("pay_sign"));
        return data;
    }

    /** a web page's pay order, credited once when the payment came in */
    static Object checkOrder(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        JSONObject order = call.store.payOrder(call.require("pay_sign"));
        if (order == null || !user.getString("userid").equals(order.getString("userid"))) {
            throw new ApiError(ApiError.NOT_FOUND, "no such order");
        }
        if (!order.getBooleanValue("paid")) {
            throw new ApiError(NOT_PAID, "order not paid");
        }
        call.store.credit(user, "web:" + order.getString("pay_sign"), call.store.payProduct(order.getString("product")));
        return null;
    }

    /** FbMediaBean {type, is_can_report}: reportable when the user came from a known media channel */
    static Object mediaReport(ApiCall call) throws ApiError {
        JSONObject user = call.requireUser();
        String channel = user.getString("src_channel") == null ? "" : user.getString("src_channel");
        Integer media = call.store.seed.getJSONObject("media_channels").getInteger(channel);
        JSONObject report = call.store.report(call);
        report.put("src_channel", channel);
        JSONObject data = new JSONObject();
        data.put("type", media == null ? 0 : media);
        data.put("is_can_report", media != null);
        return data;
    }

    static Object contentReport(ApiCall call) throws ApiError {
        if (call.param("comment_id").isEmpty() && call.param("reply_comment_id").isEmpty() && call.param("shield_user_id").isEmpty()
                && call.param("user_id").isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "nothing reported");
        }
        call.store.report(call);
        return null;
    }
}
