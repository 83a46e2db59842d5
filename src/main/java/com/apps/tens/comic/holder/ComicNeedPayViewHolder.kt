package com.apps.tens.comic.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.apps.tens.R
import com.apps.tens.WebShellActivity
import com.apps.tens.comic.ComicChapter
import com.apps.tens.comic.event.ComicState
import com.apps.tens.common.OnNoRepeatClickListener
import com.apps.tens.common.UrlConstants
import com.apps.tens.common.utils.ResourceHelper
import com.apps.tens.account.AccountManager
import com.apps.tens.reader.ReaderColorScheme
import java.util.Locale

class ComicNeedPayViewHolder(context: Context, root: ViewGroup, colorSetting: ReaderColorScheme) {

    var viewGroup: View
    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var balanceTextView: TextView
    var actualPriceTextView: TextView
    var offerDiscountTextView: TextView
    var balanceLabelTextView: TextView
    var actualLabelTextView: TextView
    var tv_chapter_name: TextView
    var needPayCheckBox: CheckBox

    init {
        // attachToRoot is false, so the caller must add viewGroup to a parent itself.
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_pay_charge, root, false)

        separator1View = viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view)
        separatorTextView = viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view)
        separator2View = viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view)
        balanceTextView = viewGroup.findViewById(R.id.need_charge_balance_text_view)
        actualPriceTextView = viewGroup.findViewById(R.id.need_charge_actual_price_text_view)
        offerDiscountTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_text_view)
        balanceLabelTextView = viewGroup.findViewById(R.id.eed_charge_balance_label_text_view)
        actualLabelTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view)
        tv_chapter_name = viewGroup.findViewById(R.id.tv_chapter_name)
        needPayCheckBox = viewGroup.findViewById(R.id.need_pay_checkbox)

        viewGroup.findViewById<View>(R.id.need_charge_privileges_button).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // When the user is logged out, the click does nothing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    val intent = Intent()
                    intent.setClass(context, WebShellActivity::class.java)
                    // The user id and session token go into the query string unencoded.
                    val url = String.format(
                        "%s?uid=%s&token=%s", UrlConstants.BASE_URL,
                        AccountManager.getInstance().getUid(),
                        AccountManager.getInstance().getSessionToken()
                    )
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            }
        })

        viewGroup.findViewById<View>(R.id.need_pay_continue_read).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // The event carries the checkbox state at the moment of the click.
                EventBus.getDefault().post(ComicState(needPayCheckBox.isChecked))
            }
        })
        // The box starts checked even before setData is called.
        needPayCheckBox.isChecked = true
        separator1View.setBackgroundColor(colorSetting.dividerColor)
        separatorTextView.setTextColor(colorSetting.textColor)
        separator2View.setBackgroundColor(colorSetting.dividerColor)
        balanceLabelTextView.setTextColor(colorSetting.subtitleColor)
        actualLabelTextView.setTextColor(colorSetting.subtitleColor)
        needPayCheckBox.setTextColor(colorSetting.subtitleColor)
        balanceTextView.setTextColor(colorSetting.titleColor)
        actualPriceTextView.setTextColor(colorSetting.titleColor)
    }

    @SuppressLint("SetTextI18n")
    fun setData(chapter: ComicChapter?) {
        chapter?.let {
            // Re-checks the box on every call so an uncheck from an earlier chapter doesn't carry
            // over. A null chapter leaves every view as it was.
            needPayCheckBox.isChecked = true
            tv_chapter_name.text = it.title
            balanceTextView.text = ResourceHelper.getInstance().translate(
                String.format(
                    Locale.getDefault(),
                    "账户余额：%d书豆 %d书券",
                    it.egold,
                    it.coupon
                )
            )
            // Only exactly 1 counts as free today. Any other value takes the paid branch.
            if (it.limitFree == 1) {
                viewGroup.findViewById<Button>(R.id.need_pay_continue_read).text = ResourceHelper.getInstance().translate("今日免费阅读")
                // Each branch sets the visibility of both views, because the badge and the label
                // take turns being shown.
                offerDiscountTextView.visibility = View.GONE
                actualLabelTextView.visibility = View.VISIBLE
                // Built as HTML so Html.fromHtml can colour the free-price text red.
                val actualPriceText =
                    String.format(
                        "%s：<html><font color='#ef3a3a'>%s</font></html>",
                        ResourceHelper.getInstance().translate("折扣价格"),
                        ResourceHelper.getInstance().translate("免费")
                    )
                actualPriceTextView.text = Html.fromHtml(actualPriceText)
                var remainingSeconds = it.leftSeconds
                // Splits freeRemainingSeconds into whole days, hours and minutes, and drops the
                // leftover seconds. For example, 93784 gives 1 day (86400), then 2 hours (7200 of
                // the 7384 left), then 3 minutes (180 of the 184 left).
                val day = remainingSeconds / (24 * 60 * 60)
                remainingSeconds -= day * (24 * 60 * 60)
                val hour = remainingSeconds / (60 * 60)
                remainingSeconds -= hour * (60 * 60)
                val minute = remainingSeconds / 60
                offerDiscountLabelText(day, hour, minute)
            } else {
                viewGroup.findViewById<Button>(R.id.need_pay_continue_read).text = ResourceHelper.getInstance().translate("继续阅读")
                // A status of 0 shows the full price with the VIP notice. Any other value shows
                // discountPrice and the discount badge instead.
                if (it.hasDiscount == 0) {
                    actualPriceTextView.text = ResourceHelper.getInstance().translate(
                        String.format(
                            Locale.getDefault(),
                            "折扣价格：%d书豆",
                            it.paragraphCost
                        )
                    )
                    actualLabelTextView.text = ResourceHelper.getInstance().translate(
                        String.format(
                            Locale.getDefault(), "VIP%d不能享受订阅折扣",
                            it.vipLevel
                        )
                    )
                    offerDiscountTextView.visibility = View.GONE
                    actualLabelTextView.visibility = View.VISIBLE
                } else {
                    actualPriceTextView.text = ResourceHelper.getInstance().translate(
                        String.format(
                            Locale.getDefault(),
                            "折扣价格：%d书豆",
                            it.paragraphEgold
                        )
                    )

                    offerDiscountTextView.text =
                        ResourceHelper.getInstance().translate(
                            String.format(
                                Locale.getDefault(), "%.1f折",
                                it.discount
                            )
                        )
                    offerDiscountTextView.visibility = View.VISIBLE
                    actualLabelTextView.visibility = View.GONE
                }
            }
        }
    }

    // Shows the remaining free time as zero-padded days, hours and minutes
    private fun offerDiscountLabelText(day: Long, hour: Long, minute: Long) {
        // Values under 10 get a leading zero, so 1 day, 2 hours and 3 minutes read 01, 02 and 03.
        // Values of 100 or more are printed in full, with no cap.
        actualLabelTextView.text = ResourceHelper.getInstance().translate("剩余" + (if (day >= 10) day.toString() else "0$day") + "天 " +
                (if (hour >= 10) hour.toString() else "0$hour") + "小时" +
                (if (minute >= 10) minute.toString() else "0$minute") + '分')
    }
}
