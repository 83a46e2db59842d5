/*
 * Models recharge options: a text, a list of priced options and a list of pay methods, all
 * Serializable. Neither list has an initializer, so both are null when their keys are absent.
 */
package com.apps.tens.personalcenter.ntafff;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeInfo implements Serializable {
    @JSONField(name = "text")
    public String text;

    @JSONField(name = "price_list")
    public ArrayList<PriceOption> priceList;

    @JSONField(name = "pay_method")
    public ArrayList<PayMethod> payMethod;
    public static class PriceOption implements Serializable {
        @JSONField(name = "id")
        public long id;

        @JSONField(name = "text")
        public String text;

        /**
         * money and egold are longs, 0 when absent.
         */
        @JSONField(name = "money")
        public long money;

        @JSONField(name = "egold")
        public long egold;

        @JSONField(name = "lottery")
        public int lottery;

        /**
         * The only field in PriceOption with a non-null default.
         */
        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * type is an int, 0 when absent; name has no default and stays null when absent.
     */
    public static class PayMethod implements Serializable {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "name")
        public String name;
    }
}
