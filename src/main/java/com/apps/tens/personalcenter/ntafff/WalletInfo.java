/*
 * Models a wallet: totals and balances as strings, an alert, a withdraw status with its button
 * text, service and rule texts, and a list of packets that each carry share data. Every string
 * field has a default, so a missing key never leaves it null. Most amounts start as the string 0,
 * and text fields start empty.
 */
package com.apps.tens.personalcenter.ntafff;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class WalletInfo {

    /**
     * shareData starts as a fresh ShareContent, so it is non-null when share_data is absent.
     */
    public static class PacketItem {
        @JSONField(name = "pieces_id")
        @NonNull
        public String piecesId = "";

        @JSONField(name = "packet_id")
        @NonNull
        public String packetId = "";

        @JSONField(name = "money")
        public String money = "";

        /**
         * Fully qualified so that it picks the other package's ShareContent over the class of that
         * name in this package.
         */
        @JSONField(name = "share_data")
        @NonNull
        public com.apps.tens.ainannt.ShareContent shareData = new com.apps.tens.ainannt.ShareContent();
    }

    @JSONField(name = "total_money")
    public String totalMoney = "0";

    /**
     * Starts empty, not as the string 0 like totalMoney, withdrawals, toEgold and balance.
     */
    @JSONField(name = "egold")
    @NonNull
    public String egold = "";

    @JSONField(name = "withdrawals")
    public String withdrawals = "0";

    @JSONField(name = "to_egold")
    public String toEgold = "0";

    @JSONField(name = "alert")
    @NonNull
    public String alert = "";

    /**
     * Starts at -1 rather than 0, so an absent withdraw_status can be told apart from a 0 that was
     * sent.
     */
    @JSONField(name = "withdraw_status")
    public int withdrawStatus = -1;

    @JSONField(name = "withdraw_button_text")
    @NonNull
    public String withdrawButtonText = "";

    @JSONField(name = "balance")
    public String balance = "0";

    @JSONField(name = "service")
    public String service = "";

    @JSONField(name = "rule")
    @NonNull
    public String rule = "";

    /**
     * Starts empty, so the list is non-null even when list is absent.
     */
    @JSONField(name = "list")
    @NonNull
    public ArrayList<PacketItem> list = new ArrayList<>();
}
