/*
 * Maps scheme names to handler objects, so a caller can turn a parsed link into one action call. A
 * static table is filled once when the class loads, and each key is bound to a single handler
 * instance. Lookups go through getActionOrEmpty or getAction. The two differ only in what they
 * return for a name with no entry: a silent no-op or an upgrade prompt. Both fallbacks extend
 * BaseAction, so an unknown name still reports its stat_url when the result is executed.
 */
package com.apps.tens.common.utils.gngtit;

import com.apps.tens.common.utils.gngtit.fainnnn.SysMessageAction;
import com.apps.tens.common.utils.gngtit.fainnnn.H5Action;
import com.apps.tens.common.utils.gngtit.fainnnn.RedPacketAction;
import com.apps.tens.common.utils.gngtit.fainnnn.NearlyReadAction;
import com.apps.tens.common.utils.gngtit.fainnnn.BookClassifyAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ParagraphTalkAction;
import com.apps.tens.common.utils.gngtit.fainnnn.CommentSquareAction;
import com.apps.tens.common.utils.gngtit.fainnnn.CommentAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ShareImageAction;
import com.apps.tens.common.utils.gngtit.fainnnn.InComeAction;
import com.apps.tens.common.utils.gngtit.fainnnn.PersonalAction;
import com.apps.tens.common.utils.gngtit.fainnnn.LoginAction;
import com.apps.tens.common.utils.gngtit.fainnnn.TalkAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ShareAction;
import com.apps.tens.common.utils.gngtit.fainnnn.FinancialRecordAction;
import com.apps.tens.common.utils.gngtit.fainnnn.GuestDiaAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ShareRankAction;
import com.apps.tens.common.utils.gngtit.fainnnn.RewardPriceAction;
import com.apps.tens.common.utils.gngtit.fainnnn.RankingAction;
import com.apps.tens.common.utils.gngtit.fainnnn.PerShareIncomeAction;
import com.apps.tens.common.utils.gngtit.fainnnn.CommonDialogAction;
import com.apps.tens.common.utils.gngtit.fainnnn.CashPacketAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ComicUserAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ToastAction;
import com.apps.tens.common.utils.gngtit.fainnnn.PersonSettingAction;
import com.apps.tens.common.utils.gngtit.fainnnn.RedDotAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ReaderLineAction;
import com.apps.tens.common.utils.gngtit.fainnnn.GooglePlayBillingAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ShareInviteAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ReaderChapterAction;
import com.apps.tens.common.utils.gngtit.fainnnn.SellUpdatesAction;
import com.apps.tens.common.utils.gngtit.fainnnn.ReadPlanAction;

import java.util.HashMap;

public class ActionRegistry {
    /**
     * Filled only in the static block below and only read afterwards by this class. Keys are
     * case-sensitive, so "inOutCome", "redPacket" and "shareImg" must arrive with exactly that
     * casing. Putting the same key twice would keep only the later handler. Every caller gets the
     * same instance for a key, so a handler must not keep per-call state in fields.
     */
    private static HashMap<String, Action> actions = new HashMap<>();

    static {
        //H5加载
        actions.put("h5", new H5Action());
        //书籍详情
        actions.put("book_detail", new com.apps.tens.common.utils.gngtit.fainnnn.DetailAction());
        //充值支付
        actions.put("charge", new com.apps.tens.common.utils.gngtit.fainnnn.ChargeAction());
        //toast提示
        actions.put("toast", new ToastAction());
        //分享
        actions.put("share", new ShareAction());
        //登录
        actions.put("login", new LoginAction());
        //弹窗
        actions.put("dialog", new CommonDialogAction());
        //排行榜
        actions.put("top_detail", new SellUpdatesAction());
        //评论详情
        actions.put("comment", new CommentAction());
        //系统消息
        actions.put("sys_msg", new SysMessageAction());
        //统一下单
        actions.put("unifiedorder", new com.apps.tens.common.utils.gngtit.fainnnn.UnifiedOrderAction());
        //绑定手机
        actions.put("bind_phone", new com.apps.tens.common.utils.gngtit.fainnnn.BindPhoneAction());
        //分类页接口
        actions.put("shuku_index", new BookClassifyAction());
        //排行
        actions.put("top_index", new RankingAction());
        //个人设置
        actions.put("modify_userdata", new PersonSettingAction());
        //我的打赏
        actions.put("reward", new RewardPriceAction());
        //收入
        actions.put("inOutCome", new InComeAction());
        //红包
        actions.put("redPacket", new RedPacketAction());
        // This key has no label of its own; it maps to the handler that opens the paragraph
        // comment list for a chapter.
        actions.put("paragraph_talk", new ParagraphTalkAction());
        //立即阅读
        actions.put("read_book", new ReaderLineAction());
        //分享收益
        actions.put("share_income", new PerShareIncomeAction());
        //阅读计划
        actions.put("read_plan", new ReadPlanAction());
        //分享排行
        actions.put("share_rank", new ShareRankAction());
        //分享邀请
        actions.put("share_invite", new ShareInviteAction());
        //评论广场
        actions.put("comment_square", new CommentSquareAction());
        //评论奖励
        actions.put("all_comment_reward", new com.apps.tens.common.utils.gngtit.fainnnn.AllCommentsAction());
        //个人中心
        actions.put("personal", new PersonalAction());
        //红点
        actions.put("reddot", new RedDotAction());
        //立即阅读
        actions.put("read_chapter", new ReaderChapterAction());
        //红包提现
        actions.put("getcashpacket", new CashPacketAction());
        //分享图片
        actions.put("shareImg", new ShareImageAction());
        //最近阅读
        actions.put("latest_read", new NearlyReadAction());
        //财务记录
        actions.put("financialrecord", new FinancialRecordAction());
        //漫画首页
        actions.put("comic_home", new com.apps.tens.common.utils.gngtit.fainnnn.ComicChannelAction());
        //立即阅读
        actions.put("read_comic", new ComicUserAction());
        //意见反馈
        actions.put("feedback", new TalkAction());
        //google pay
        actions.put("google_pay", new GooglePlayBillingAction());
        //未登陆
        actions.put("guest_alert", new GuestDiaAction());
    }

    /**
     * Returns the registered handler, or a new EmptyAction when the name is unknown. A null name
     * also takes that branch, because no null key is ever stored. Executing the fallback still
     * reports stat_url but returns false, so the caller can tell the link went unhandled while the
     * user sees nothing.
     */
    public static Action getActionOrEmpty(String scheme) {
        if (actions.containsKey(scheme)) {
            return actions.get(scheme);
        } else {
            return new EmptyAction();
        }
    }

    /**
     * Same lookup, but an unknown name gets a new OutdatedVersionAction. That fallback reports
     * stat_url, shows an upgrade toast and returns false. Use this where the user should be told
     * the link needs a newer app.
     */
    public static Action getAction(String scheme) {
        if (actions.containsKey(scheme)) {
            return actions.get(scheme);
        } else {
            return new OutdatedVersionAction();
        }
    }
}
