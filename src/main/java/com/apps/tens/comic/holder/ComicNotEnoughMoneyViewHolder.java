/*
 * Builds the panel shown in the comic reader when a chapter has to be paid for, then fills it from
 * a ComicChapter. The constructor inflates the layout, looks up its views, colours them from a
 * ReaderColorScheme and wires three click handlers: a VIP web page, a recharge or privileges
 * screen, and a first-pay banner. setData must run after construction to write the account, VIP,
 * balance, price, discount and banner views. It also stores the chapter, which the banner handler
 * reads later when clicked. The remaining accessors just swap or expose individual view
 * references.
 */
package com.apps.tens.comic.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.WebShellActivity;
import com.apps.tens.comic.ComicChapter;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.TextTranslator;
import com.apps.tens.account.AccountManager;
import com.apps.tens.reader.ReaderColorScheme;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ComicNotEnoughMoneyViewHolder {
    private View viewGroup;
    private View separator1View;
    private TextView separatorTextView;
    private View separator2View;
    private TextView accountTextView;
    private TextView vipTextView;
    private TextView balanceTextView;
    private TextView originalPriceTextView;
    private TextView actualPriceTextView;
    private TextView offerDiscountTextView;
    private TextView publisherTextView;
    private TextView actualLabelTextView;
    private TextView tv_chapter_name;
    private ImageView bannerImageView;

    /**
     * Shared between setData/setChapter and the banner click handler, which reads it at click time
     * rather than capture time; while it is null the banner dispatches a null schema.
     */
    private ComicChapter chapter;

    /**
     * The layout is inflated with attachToRoot false, so the caller must add getViewGroup() to a
     * parent itself. Colours are applied once here; vipTextView, offerDiscountTextView and
     * tv_chapter_name keep the colours from the layout.
     */
    public ComicNotEnoughMoneyViewHolder(final Context context, ViewGroup root, ReaderColorScheme colorSetting) {
        super();
        this.viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_logged_in, root,
                false);
        this.separator1View = this.viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view);
        this.separatorTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view);
        this.separator2View = this.viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view);
        this.accountTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_account_text_view);
        this.vipTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_vip_text_view);
        this.balanceTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_balance_text_view);
        this.originalPriceTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_original_price_text_view);
        this.actualPriceTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_actual_price_text_view);
        this.offerDiscountTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_offer_discount_text_view);
        this.publisherTextView = (TextView) this.viewGroup.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        this.actualLabelTextView =
                (TextView) this.viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view);
        this.tv_chapter_name =
                (TextView) this.viewGroup.findViewById(R.id.tv_chapter_name);

        bannerImageView =
                (ImageView) this.viewGroup.findViewById(R.id.need_charge_logged_in_banner_image_view);

        this.viewGroup.findViewById(R.id.need_charge_privileges_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Does nothing when no user is logged in; only the logged-in path opens the web
                // shell.
                if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(context, WebShellActivity.class);
                    Object[] args = new Object[]{UrlConstants.VIP_URL, AccountManager.getInstance().getUid(), AccountManager.getInstance().getSessionToken()};
                    // Arrays.copyOf hands String.format a same-length copy of args as its varargs;
                    // with uid 42 and token abc the result is the VIP_URL followed by
                    // ?uid=42&token=abc.
                    String url = String.format("%s?uid=%s&token=%s", Arrays.copyOf(args, args.length));
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }

            }
        });
        this.viewGroup.findViewById(R.id.need_charge_charge_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The logged-in branch opens privileges using the clicked view's context, while
                // the logged-out branch opens recharge with the constructor's context.
                if (AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().openPrivileges(v.getContext());
                } else {
                    AccountManager.getInstance().openRecharge(context);
                }

            }
        });
        //首次购买广告位
        bannerImageView.setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(View v) {
                // Guards both a missing chapter and a missing firstPay so neither throws here; in
                // either case null is passed as the schema.
                PushRouter.dispatch(context, chapter == null || chapter.firstPay == null ? null : chapter.firstPay.paySchema);

                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("type", "comic_reader_view_click");
                // Reports the click under the same FIRST_PAY event id that setData uses for the
                // show count, distinguished only by the type parameter.
                MobclickAgent.onEvent(Application.getInstance(), "FIRST_PAY", reportParams);
            }

        });

        // Divider views take lineColor as background, account, balance and price texts take
        // titleColor, and the discount label and payment description take highlightColor.
        separator1View.setBackgroundColor(colorSetting.lineColor);
        separatorTextView.setTextColor(colorSetting.textColor);
        separator2View.setBackgroundColor(colorSetting.lineColor);
        accountTextView.setTextColor(colorSetting.titleColor);
        balanceTextView.setTextColor(colorSetting.titleColor);
        originalPriceTextView.setTextColor(colorSetting.titleColor);
        actualPriceTextView.setTextColor(colorSetting.titleColor);
        actualLabelTextView.setTextColor(colorSetting.highlightColor);
        publisherTextView.setTextColor(colorSetting.highlightColor);
    }

    /**
     * A null chapter is stored but leaves every view untouched, so text from an earlier chapter
     * stays on screen while the banner starts dispatching a null schema.
     */
    public final void setData(ComicChapter chapter) {
        this.chapter = chapter;
        if (chapter != null) {
            // Only the account label is translated; a null nickname leaves an empty value after
            // the colon.
            tv_chapter_name.setText(chapter.title);
            // Only the label goes through TextTranslator; a null nickname shows as an empty
            // value after the colon.
            this.accountTextView.setText(String.format("%s：%s",
                    TextTranslator.getInstance().translate("我的账号"),
                    chapter.nickname == null ? "" : chapter.nickname));
            // vipLevel 0 hides the badge; any other value, for example 3, is formatted as VIP3 and
            // then passed through the translator.
            if (chapter.vipLevel == 0) {
                this.vipTextView.setVisibility(View.GONE);
            } else {
                this.vipTextView.setText(TextTranslator.getInstance().translate(
                        String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel)));
                this.vipTextView.setVisibility(View.VISIBLE);
            }
            // The whole formatted line goes through translate, numbers included; egold 120 and
            // coupon 5 yield the balance label with 120 and 5 filled in before translation.
            this.balanceTextView.setText(TextTranslator.getInstance().translate(
                    String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.egold, chapter.coupon)));
            this.originalPriceTextView.setText(TextTranslator.getInstance().translate(
                    String.format(Locale.getDefault(), "本章原价：%d书豆", chapter.paragraphCost)));
            // Both branches set the visibility of both actualLabelTextView and
            // offerDiscountTextView, so a holder reused for another chapter never shows the label
            // from the previous one. The actual price always shows paragraphEgold, whichever
            // branch runs.
            if (chapter.hasDiscount == 0) {
                this.actualPriceTextView.setText(TextTranslator.getInstance().translate(
                        String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)));
                this.actualLabelTextView.setText(TextTranslator.getInstance().translate(
                        String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel)));
                this.actualLabelTextView.setVisibility(View.VISIBLE);
                this.offerDiscountTextView.setVisibility(View.GONE);
            } else {
                this.actualPriceTextView.setText(TextTranslator.getInstance().translate(
                        String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)));
                this.offerDiscountTextView.setText(TextTranslator.getInstance().translate(
                        String.format(Locale.getDefault(), "%.1f折", chapter.discount)));
                this.offerDiscountTextView.setVisibility(View.VISIBLE);
                this.actualLabelTextView.setVisibility(View.GONE);
            }

            // A null or empty payDescr is written as an empty string, so the view is cleared
            // rather than keeping older text.
            this.publisherTextView.setText(!TextUtils.isEmpty(chapter.payDescr) ? chapter.payDescr : "");

            // True means there is nothing to show: either firstPay is absent or its picture URL is
            // empty. The banner is then hidden, so its click handler can only fire when a picture
            // was loaded.
            boolean isFirstPayAd = chapter.firstPay == null
                    || TextUtils.isEmpty(chapter.firstPay.firstPayPic);
            if (isFirstPayAd) {
                bannerImageView.setVisibility(View.GONE);
            } else {
                bannerImageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImageSafely(bannerImageView, chapter.firstPay.firstPayPic);

                //友盟统计，该view显示的次数
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("type", "comic_reader_view_show");
                // Logged on every setData call that shows a banner, so binding the same chapter
                // twice counts two shows.
                MobclickAgent.onEvent(Application.getInstance(), "FIRST_PAY", reportParams);
            }
        }
    }

    /**
     * These setters only replace the stored reference; the new view is not themed, gets no
     * listener, and is not added to viewGroup, yet setData will write into it from then on.
     */
    public final void setAccountTextView(TextView accountTextView) {
        this.accountTextView = accountTextView;
    }

    public final TextView getAccountTextView() {
        return this.accountTextView;
    }

    public final void setActualLabelTextView(TextView actualLabelTextView) {
        this.actualLabelTextView = actualLabelTextView;
    }

    public final TextView getActualLabelTextView() {
        return this.actualLabelTextView;
    }

    public final void setActualPriceTextView(TextView actualPriceTextView) {
        this.actualPriceTextView = actualPriceTextView;
    }

    public final TextView getActualPriceTextView() {
        return this.actualPriceTextView;
    }

    public final void setBalanceTextView(TextView balanceTextView) {
        this.balanceTextView = balanceTextView;
    }

    public final TextView getBalanceTextView() {
        return this.balanceTextView;
    }

    public final void setOfferDiscountTextView(TextView offerDiscountTextView) {
        this.offerDiscountTextView = offerDiscountTextView;
    }

    public final TextView getOfferDiscountTextView() {
        return this.offerDiscountTextView;
    }


    public final ComicChapter getChapter() {
        return this.chapter;
    }

    /**
     * Changes only what the banner click dispatches; the text already on screen still reflects the
     * chapter last passed to setData.
     */
    public final void setChapter(ComicChapter chapter) {
        this.chapter = chapter;
    }

    public final void setOriginalPriceTextView(TextView originalPriceTextView) {
        this.originalPriceTextView = originalPriceTextView;
    }

    public final TextView getOriginalPriceTextView() {
        return this.originalPriceTextView;
    }

    public final void setPublisherTextView(TextView publisherTextView) {
        this.publisherTextView = publisherTextView;
    }

    public final TextView getPublisherTextView() {
        return this.publisherTextView;
    }

    public final void setSeparator1View(View separator1View) {
        this.separator1View = separator1View;
    }

    public final View getSeparator1View() {
        return this.separator1View;
    }

    public final void setSeparator2View(View separator2View) {
        this.separator2View = separator2View;
    }

    public final View getSeparator2View() {
        return this.separator2View;
    }

    public final void setSeparatorTextView(TextView separatorTextView) {
        this.separatorTextView = separatorTextView;
    }

    public final TextView getSeparatorTextView() {
        return this.separatorTextView;
    }

    /**
     * Swapping the root does not update the child view fields, which still point at views inside
     * the originally inflated layout.
     */
    public final void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    public final View getViewGroup() {
        return this.viewGroup;
    }

    public final void setVipTextView(TextView vipTextView) {
        this.vipTextView = vipTextView;
    }

    public final TextView getVipTextView() {
        return this.vipTextView;
    }

    public final TextView getTv_chapter_name() {
        return tv_chapter_name;
    }

    public final void setTv_chapter_name(TextView tv_chapter_name) {
        this.tv_chapter_name = tv_chapter_name;
    }

    public final ImageView getBannerImageView() {
        return bannerImageView;
    }

    public final void setBannerImageView(ImageView bannerImageView) {
        this.bannerImageView = bannerImageView;
    }
}
