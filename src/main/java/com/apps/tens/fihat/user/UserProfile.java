/*
 * Serializable user profile whose public fields are bound to snake_case JSON keys through
 * fastjson's JSONField names. String fields start as empty strings and the earnings and coupon
 * amounts as "0.00", so a key missing from the JSON leaves that default in place rather than null.
 * Int and long fields without an initializer default to 0 under Java's rules.
 */
package com.apps.tens.fihat.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserProfile implements Serializable {
	@JSONField(name = "login_mode")
	public String loginMode = "";
	@JSONField(name = "userid")
	public String userId = "";
	@JSONField(name = "nickname")
	public String nickname = "";
	@JSONField(name = "headimgurl")
	public String headImgUrl = "";
	@JSONField(name = "phone")
	public String phone = "";
	@JSONField(name = "sex")
	public int sex = 0;
	@JSONField(name = "birthday")
	public long birthday = 0;
	@JSONField(name = "expire_time")
	public long expireTime = 0;
	@JSONField(name = "is_expire")
	public int isExpire;

	@JSONField(name = "province")
	public String province = "";
	@JSONField(name = "city")
	public String city = "";

	@JSONField(name = "today_share_coupon")
	public String todayShareCoupon = "0.00";
	@JSONField(name = "share_coupon")
	public String shareCoupon = "0.00";
	@JSONField(name = "today_earnings")
	public String todayEarnings = "0.00";
	@JSONField(name = "total_earnings")
	public String totalEarnings = "0.00";
	@JSONField(name = "unit")
	public String unit = "";
	@JSONField(name = "earnings_unit")
	public String earningsUnit = "";

	@JSONField(name = "is_month_user")
	public int isMonthUser;
	@JSONField(name = "is_quarter_user")
	public int isQuarterUser;
	@JSONField(name = "is_year_user")
	public int isYearUser;
	@JSONField(name = "is_free_user")
	public int isFreeUser;
	@JSONField(name = "will_expire")
	public int willExpire = 0;
	@JSONField(name = "expire_schema")
	public String expireSchema = "";
	@JSONField(name = "bind_phone")
	public int bindPhone;
	@JSONField(name = "coupon")
	public int couponCount;
	@JSONField(name = "egold")
	public int egold;
	@JSONField(name = "vip_level")
	public int vipLevel;
	@JSONField(name = "lv_level")
	public int lvLevel;
	@JSONField(name = "index_gift_pop")
	public com.apps.tens.active.gift.IndexGiftPop indexGiftPop;

	/**
	 * True only for the exact, case-sensitive loginMode value "guest".
	 */
	public boolean isGuest() {
		return loginMode.equals("guest");
	}
}
