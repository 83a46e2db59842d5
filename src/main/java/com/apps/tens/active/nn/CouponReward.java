/*
 * Holds a coupon reward read from JSON: coupons added, coupon count and a gold amount.
 */
package com.apps.tens.active.nn;

import com.alibaba.fastjson.annotation.JSONField;

public class CouponReward {
    @JSONField(name = "add_coupon")
    public int addCoupon;
    @JSONField(name = "coupon")
    public int couponCount;
    @JSONField(name = "egold")
    public int goldAmount;
}
