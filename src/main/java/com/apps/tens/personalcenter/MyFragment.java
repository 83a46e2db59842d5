/*
 * Renders a personal-center screen from the account state held by AccountManager and routes its
 * rows to login, profile, account, recharge, feedback, settings and record pages. onCreateView
 * inflates the layout, caches the views in fields and attaches click listeners. updateUI and
 * updateUserUI redraw those fields; they run on view creation, resume, unhide and EventBus events,
 * and the bus registration lasts from onViewCreated to onDestroyView. Separately, a Timer started
 * in onCreate ticks every three seconds and posts to handler, which alternates the wallet text
 * between total and today's earnings until onDestroy cancels it.
 */
package com.apps.tens.personalcenter;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.WebShellActivity;
import com.apps.tens.account.AccountManager;
import com.apps.tens.fihat.user.UserProfileHolder;
import com.apps.tens.fihat.user.UserInfoWrapper;
import com.apps.tens.fihat.user.EmptyBean;
import com.apps.tens.fihat.user.UserProfile;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.ReddotManager;
import com.apps.tens.common.config.ReddotEvent;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseFragment;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.NightModeEvent;
import com.apps.tens.common.utils.NightModeUtil;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心 -->用户中心
 */
public final class MyFragment extends BaseFragment {
    /**
     * View references are filled in onCreateView. Some are null-checked before use, but
     * rlBindPhone, tvWalletShare, ivExpired, tvFeedbackRed, tvFeedbackCount and others are
     * dereferenced directly, so the layout must contain those ids.
     */
    private TextView tvName, userIdTextView, btnMineLogin, tvWalletShare;
    private RelativeLayout userTitle;
    private CircleImageView ivAvatar;
    private ImageView ivPayStatus, ivExpired;
    private RelativeLayout rlBindPhone;
    private RelativeLayout rlAuthor, rlWallet, rlShare;
    private TextView tvShareText, tvShareRed;

    private TextView tvBindPhoneInfo, tvVip,tvBond;
    private TextView tvLevel;
    private View goPayView;
    private Switch switchNightMode;
    private View vSplit;
    private LinearLayout llType;

    /**
     * timerTask increments time on each tick. The parity of time decides which earnings line
     * updateIncomeText shows.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int time;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * updateIncomeText runs there instead of on the Timer thread. The message content is ignored;
     * each message only triggers a redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateIncomeText();
        }
    };

    /**
     * These accessors and the setters below just read or replace the cached view fields, which the
     * update methods then use.
     */
    public final CircleImageView getIvAvatar() {
        return this.ivAvatar;
    }

    public final RelativeLayout getRlAuthor() {
        return this.rlAuthor;
    }

    public final TextView getTvFeedbackCount() {
        return this.tvFeedbackCount;
    }

    public final TextView getTvName() {
        return this.tvName;
    }

    public final TextView getUserIdTextView() {
        return this.userIdTextView;
    }

    public final RelativeLayout getRlBindPhone() {
        return this.rlBindPhone;
    }

    public final TextView getTvBindPhoneInfo() {
        return this.tvBindPhoneInfo;
    }

    public final ImageView getIvPayStatus() {
        return this.ivPayStatus;
    }

    public final ImageView getIvExpired() {
        return this.ivExpired;
    }

    public final TextView getTvVip() {
        return this.tvVip;
    }

    public final TextView getTvBond() {
        return this.tvBond;
    }

    public final TextView getTvShareText() {
        return this.tvShareText;
    }

    public final TextView getTvShareRed() {
        return this.tvShareRed;
    }


    /**
     * tvFeedbackRed reflects the outside system dot and tvFeedbackCount the inside feedback dot.
     * Both are toggled by updateRedPoint, and the count view is also hidden directly when the
     * feedback row is clicked.
     */
    private TextView tvFeedbackCount;
    private TextView tvFeedbackRed;

    public final TextView getTvFeedbackRed() {
        return this.tvFeedbackRed;
    }


    public final void setIvAvatar(CircleImageView ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public final void setRlAuthor(RelativeLayout rlAuthor) {
        this.rlAuthor = rlAuthor;
    }

    public final void setTvFeedbackCount(TextView tvFeedbackCount) {
        this.tvFeedbackCount = tvFeedbackCount;
    }

    public final void setTvFeedbackRed(TextView tvFeedbackRed) {
        this.tvFeedbackRed = tvFeedbackRed;
    }

    public final void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public final void setUserIdTextView(TextView userIdTextView) {
        this.userIdTextView = userIdTextView;
    }

    public final void setRlBindPhone(RelativeLayout rlBindPhone) {
        this.rlBindPhone = rlBindPhone;
    }

    public final void setTvBindPhoneInfo(TextView tvBindPhoneInfo) {
        this.tvBindPhoneInfo = tvBindPhoneInfo;
    }

    public final void setIvPayStatus(ImageView ivPayStatus) {
        this.ivPayStatus = ivPayStatus;
    }

    public final void setIvExpired(ImageView ivExpired) {
        this.ivExpired = ivExpired;
    }

    public final void setTvVip(TextView tvVip) {
        this.tvVip = tvVip;
    }

    public final void setTvBond(TextView tvBond) {
        this.tvBond = tvBond;
    }

    public final void setTvShareText(TextView tvShareText) {
        this.tvShareText = tvShareText;
    }

    public final void setTvShareRed(TextView tvShareRed) {
        this.tvShareRed = tvShareRed;
    }

    /**
     * onCreateView stores the switch through setSwitch, and later code reads it through this
     * getter.
     */
    public final Switch getSwitch() {
        return this.switchNightMode;
    }

    public final void setSwitch(Switch switchNightMode) {
        this.switchNightMode = switchNightMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A delay of 0 makes the first tick fire right after scheduling. That tick sets time to 1,
        // which is odd, so the first text tried is today's earnings; the next tick gives time 2
        // and the total.
        super.onCreate(savedInstanceState);
        ///加载定时器
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // time is written on the Timer thread and read by updateIncomeText on the
                // handler's thread.
                time++;
                // Sending a message rather than touching views here keeps view work off the Timer
                // thread.
                handler.sendMessage(new Message());
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 3000);
    }

    private TextView mineBanlanceText,tvWalletRed;

    public final TextView getMineBanlanceText() {
        return this.mineBanlanceText;
    }

    public final void setMineBanlanceText(TextView mineBanlanceText) {
        this.mineBanlanceText = mineBanlanceText;
    }

    @Override
    public void onDestroy() {
        // Cancelling both stops further ticks. A cancelled Timer cannot be scheduled again, and a
        // new onCreate builds a fresh pair.
        super.onDestroy();
        this.timerTask.cancel();
        this.timer.cancel();
    }

    private View guestLoginButton;

    public final View getGuestLoginButton() {
        return this.guestLoginButton;
    }

    public final void setGuestLoginButton(View guestLoginButton) {
        this.guestLoginButton = guestLoginButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and returned, so the fragment machinery attaches
        // it to the container.
        final View rootview = inflater.inflate(R.layout.fragment_mine, (ViewGroup) null);
        this.tvName = (TextView) rootview.findViewById(R.id.tv_mine_name);
        this.userIdTextView = (TextView) rootview.findViewById(R.id.user_id_text_view);
        this.userTitle = (RelativeLayout) rootview.findViewById(R.id.user_title);
        this.btnMineLogin = (TextView) rootview.findViewById(R.id.btn_mine_login);
        this.ivAvatar = (CircleImageView) rootview.findViewById(R.id.iv_admin);
        this.tvVip = (TextView) rootview.findViewById(R.id.tv_mine_vip);
        this.ivPayStatus = (ImageView) rootview.findViewById(R.id.iv_mine_pay);
        this.rlBindPhone = (RelativeLayout) rootview.findViewById(R.id.rl_mine_header_bindphone);
        this.tvBindPhoneInfo = (TextView) rootview.findViewById(R.id.tv_mine_header_bindphone_info);
        this.tvFeedbackRed = (TextView) rootview.findViewById(R.id.tv_mine_header_feedback_system);//意见反馈-系统红点
        this.tvFeedbackCount = (TextView) rootview.findViewById(R.id.tv_mine_header_feedback_count);//意见反馈-数量红点
        this.mineBanlanceText = (TextView) rootview.findViewById(R.id.tv_mine_account_banlance);//余额
        this.tvBond = (TextView) rootview.findViewById(R.id.tv_bond);
        this.tvLevel = (TextView) rootview.findViewById(R.id.tv_level);
        this.vSplit = (View) rootview.findViewById(R.id.v_split);
        this.llType = (LinearLayout) rootview.findViewById(R.id.ll_type);
        this.tvWalletShare = (TextView) rootview.findViewById(R.id.tv_mine_wallet_share);
        this.rlAuthor = (RelativeLayout) rootview.findViewById(R.id.rl_mine_header_author);
        // The switch is stored through setSwitch, so getSwitch returns the same instance for the
        // listener and for NightModeEvent.
        this.setSwitch((Switch) rootview.findViewById(R.id.switch_night_mode));
        this.ivExpired = (ImageView) rootview.findViewById(R.id.iv_expired);
        this.guestViewGroup = (ViewGroup) rootview.findViewById(R.id.guest_view_group);
        this.guestLoginButton = rootview.findViewById(R.id.guest_login_button);
        ((TextView) rootview.findViewById(R.id.guest_text_view)).setText(ConfigStore.getInstance().getGuestMine().text);
        // The checked state is set before the listener is attached, so this initial sync does not
        // call NightModeUtil.setNightMode.
        this.getSwitch().setChecked(NightModeUtil.isNightMode());
        // The switch value goes straight to NightModeUtil. A NightModeEvent whose value differs
        // from the switch re-fires this listener with that same value.
        this.getSwitch().setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                NightModeUtil.setNightMode(true);
            } else {
                NightModeUtil.setNightMode(false);
            }
        });

        this.rlAuthor.setOnClickListener(v -> {
            Intent intent = WebShellActivity.newIntent(getContext(), "https://wap.novel.example/attention/writer");
            intent.setFlags(268435456);
            // getContext is null once the fragment is detached; the click is then dropped instead
            // of starting the page.
            Context context = getContext();
            if (context != null) {
                context.startActivity(intent);
            }
        });

        this.rlBindPhone.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Intent intent = new Intent(MyFragment.this.getContext(), BindTelePhoneActivity.class);
                MyFragment.this.startActivity(intent);
            }
        });

        // Shared by the header row and its edit row. isGuest is tested first, so a guest always
        // goes to login. A logged-in user opens PersonActivity, and when neither state holds the
        // click does nothing.
        OnNoRepeatClickListener headerClickListener = new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (AccountManager.getInstance().isGuest()) {
                    AccountManager.getInstance().openLogin(MyFragment.this.getContext());
                } else if (AccountManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(MyFragment.this.getContext(), PersonActivity.class);
                    intent.putExtra("personal_id", "");
                    MyFragment.this.startActivity(intent);
                }
            }
        };

        rootview.findViewById(R.id.rl_mine_header).setOnClickListener(headerClickListener);
        rootview.findViewById(R.id.rl_mine_header_edit).setOnClickListener(headerClickListener);
        rootview.findViewById(R.id.btn_mine_login).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Always opens login, whatever the account state. Its visibility is managed in
                // updateUI and updateUserUI.
                AccountManager.getInstance().openLogin(MyFragment.this.getActivity());
            }
        });

        // The account row may be missing from the layout, hence the null check. Only isLoggedIn is
        // tested, so guests and logged-out users are both sent to login.
        this.accountViewGroup = (ViewGroup) rootview.findViewById(R.id.rl_mine_header_account);
        if (this.accountViewGroup != null) {
            this.accountViewGroup.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        NavigationUtils.startActivity(MyFragment.this.getActivity(), MyAccountActivity.class);
                    } else {
                        AccountManager.getInstance().openLogin(MyFragment.this.getActivity());
                    }
                }
            });
        }
        // The analytics event is logged on every click, whether it leads to recharge or to login.
        this.goPayView = rootview.findViewById(R.id.tv_mine_header_go_pay);
        if (this.goPayView != null) {
            this.goPayView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().openRecharge(MyFragment.this.getActivity());
                    } else {
                        AccountManager.getInstance().openLogin(MyFragment.this.getActivity());
                    }

                    MobclickAgent.onEvent(MyFragment.this.getActivity(), "MINE_FRAG_RECHARGE");
                }
            });
        }

        rootview.findViewById(R.id.rl_mine_header_feedback).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The feedback dot is dismissed and the count view hidden before navigating, so
                // the badge disappears without waiting for a ReddotEvent to reach updateRedPoint.
                ReddotManager reddot = ReddotManager.INSTANCE;
                reddot.dismissReddotByTime(ReddotManager.InsideReddotType.getMINE_FEEDBACK());
                TextView feedbackCount = MyFragment.this.getTvFeedbackCount();
                feedbackCount.setVisibility(View.GONE);
                NavigationUtils.startActivity(MyFragment.this.getActivity(), TalksActivity.class);
            }
        });
        rootview.findViewById(R.id.rl_mine_header_setting).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                NavigationUtils.startActivity(MyFragment.this.getActivity(), SettingActivity.class);
            }
        });
        rootview.findViewById(R.id.guest_login_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The guest button hands the configured schema to PushRouter, which chooses the
                // destination.
                PushRouter.dispatch(MyFragment.this.getActivity(), ConfigStore.getInstance().getGuestMine().schema);
            }
        });
        rootview.findViewById(R.id.rl_dou).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Only guests are redirected to login; any other state opens the records page. The
                // "pos" extra is 0 here and 1 for the coupon row, so both rows share
                // MyAccountFinancialRecordActivity.
                if (AccountManager.getInstance().isGuest()) {
                    AccountManager.getInstance().openLogin(MyFragment.this.getContext());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", 0);
                    NavigationUtils.startActivityWithExtras(MyFragment.this.getActivity(), MyAccountFinancialRecordActivity.class, bundle);
                }
            }
        });
        rootview.findViewById(R.id.rl_quan).setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(View v) {
                // Mirrors the row above but passes "pos" = 1.
                if (AccountManager.getInstance().isGuest()) {
                    AccountManager.getInstance().openLogin(MyFragment.this.getContext());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", 1);
                    NavigationUtils.startActivityWithExtras(MyFragment.this.getActivity(), MyAccountFinancialRecordActivity.class, bundle);
                }

            }
        });

        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so event handlers, which all touch views,
        // run only while a view exists. Each new view registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's onEventMainThread naming convention, so delivery happens on the main thread.
     * A UserInfoWrapper or EmptyBean triggers the full updateUI, including the logged-out branch
     * and red dots.
     */
    public final void onEventMainThread(UserInfoWrapper event) {
        this.updateUI();
    }

    public final void onEventMainThread(EmptyBean event) {
        this.updateUI();
    }

    /**
     * Only updateUserUI runs here: the profile views are redrawn, but the logged-out reset and red
     * dots are not.
     */
    public final void onEventMainThread(UserProfileHolder event) {
        this.updateUserUI();
    }

    public final void onEventMainThread(ReddotEvent event) {
        this.updateRedPoint();
    }

    public final void onEventMainThread(NightModeEvent event) {
        // Keeps the switch in step with night-mode changes made elsewhere; see the listener in
        // onCreateView.
        this.getSwitch().setChecked(event.nightMode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hidden fragment is shown again. updateUI draws immediately from the current
        // cached user info, and refreshUserInfo is requested afterwards.
        if (!hidden) {
            this.updateUI();
            AccountManager.getInstance().refreshUserInfo();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false for a hidden fragment, so a fragment hidden by a container skips this
        // refresh; onHiddenChanged covers it when it is shown.
        boolean visible = this.isVisible();
        if (visible) {
            this.updateUI();
            AccountManager.getInstance().refreshUserInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First draw and first info request for a new view. The bus is registered after this draw
        // so events update a view that is already populated.
        this.updateUI();
        AccountManager.getInstance().refreshUserInfo();
        EventBus.getDefault().register(this);
    }


    public final void updateRedPoint() {
        ReddotManager reddot = ReddotManager.INSTANCE;
        // The outside system dot and the inside feedback dot are independent; each controls only
        // its own view. Both fields are used without null checks, so this must run after
        // onCreateView.
        if (reddot.isReddot(ReddotManager.OutsideReddotType.getMINE_SYSTEM_REDDOT())) {
            TextView systemRed = this.tvFeedbackRed;
            systemRed.setVisibility(View.VISIBLE);
        } else {
            TextView systemRed = this.tvFeedbackRed;
            systemRed.setVisibility(View.GONE);
        }

        if (reddot.isReddot(ReddotManager.InsideReddotType.getMINE_FEEDBACK())) {
            TextView feedbackCount = this.tvFeedbackCount;
            feedbackCount.setVisibility(View.VISIBLE);
        } else {
            TextView feedbackCount = this.tvFeedbackCount;
            feedbackCount.setVisibility(View.GONE);
        }

    }


    ///更新UI的逻辑
    public final void updateUI() {
        TextView walletShare;
        // When logged in, drawing is delegated to updateUserUI and the wallet line is shown.
        // Otherwise the title, bind-phone row, wallet line and expiry icon are hidden, the login
        // button is shown, and balance and coupons reset to "0". The guest and account groups are
        // not touched in the logged-out branch.
        if (AccountManager.getInstance().isLoggedIn()) {
            this.updateUserUI();

            walletShare = this.tvWalletShare;
            walletShare.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout title = this.userTitle;
            if (title != null) {
                title.setVisibility(View.GONE);
            }

            TextView loginButton = this.btnMineLogin;
            if (loginButton != null) {
                loginButton.setVisibility(View.VISIBLE);
            }

            RelativeLayout bindPhone = this.rlBindPhone;
            bindPhone.setVisibility(View.GONE);

            walletShare = this.tvWalletShare;
            walletShare.setVisibility(View.GONE);

            ImageView ivExpired = this.ivExpired;
            ivExpired.setVisibility(View.GONE);
            // Unlike updateUserUI, these two views are written without null checks.
            mineBanlanceText.setText("0");
            tvBond.setText("0");
        }
        // Red dots are refreshed in both branches.
        updateRedPoint();
    }


    private ViewGroup accountViewGroup;
    private ViewGroup guestViewGroup;

    public final ViewGroup getGuestViewGroup() {
        return this.guestViewGroup;
    }

    public final void setGuestViewGroup(ViewGroup guestViewGroup) {
        this.guestViewGroup = guestViewGroup;
    }

    // Alternates between total and today's earnings on every timer tick
    public void updateIncomeText() {
        // Even ticks always show the total. Odd ticks show today's earnings only when the value is
        // non-empty and parses to a non-zero number, otherwise the total. Value and unit are
        // joined with no separator, so totalEarnings "12" with unit "u" gives "总收益:12u".
        UserProfile userInfo = AccountManager.getInstance().getUserInfo();
        if (this.time % 2 == 0) {
            TextView tvWalletShare = this.tvWalletShare;

            tvWalletShare.setText("总收益:" + userInfo.totalEarnings + userInfo.earningsUnit);
        } else {
            if (!TextUtils.isEmpty(userInfo.todayEarnings)) {
                String todayEarnings = userInfo.todayEarnings;
                // This is a primitive comparison, so "0", "0.00" and "-0" all compare equal to 0.0
                // and fall back to the total. For example, "1.5" gives "今日收益:1.5" followed by the
                // unit.
                if (0.0 != Double.parseDouble(todayEarnings)) {
                    TextView walletShare = this.tvWalletShare;
                    walletShare.setText("今日收益:" + userInfo.todayEarnings + userInfo.earningsUnit);
                    return;
                }
            }

            TextView walletShare = this.tvWalletShare;
            walletShare.setText("总收益:" + userInfo.totalEarnings + userInfo.earningsUnit);
        }

    }


    public final void updateUserUI() {
        TextView target;
        if ((target = this.tvName) != null) {
            // getUserInfo is read again for every field, so all values come from whatever profile
            // AccountManager holds at the time of each call.
            target.setText(AccountManager.getInstance().getUserInfo().nickname);
        }

        if ((target = this.userIdTextView) != null) {
            target.setText((CharSequence) ("ID:" + AccountManager.getInstance().getUserInfo().userId));
        }
        // The default head drawable is passed to ImageLoader for the avatar, in place of a missing
        // or unloaded image.
        ImageLoader.displayImage(this.ivAvatar, AccountManager.getInstance().getUserInfo().headImgUrl, R.drawable.default_user_head_view);
        TextView mineBanlanceText;
        if ((mineBanlanceText = this.mineBanlanceText) != null) {
            mineBanlanceText.setText((CharSequence) String.valueOf(AccountManager.getInstance().getUserInfo().egold));
        }
        TextView tvBond;
        if ((tvBond = this.tvBond) != null) {
            tvBond.setText((CharSequence) String.valueOf(AccountManager.getInstance().getUserInfo().couponCount));
        }
        CircleImageView avatar;
        TextView tvVip;
        // A positive vipLevel shows a "VIP" badge such as "VIP2" for level 2 and gives the avatar
        // a width-3 border in c_ffc821. Otherwise the badge is hidden and the border width set to
        // 0; the border color is left as it was.
        if (AccountManager.getInstance().getUserInfo().vipLevel > 0) {
            if ((tvVip = this.tvVip) != null) {
                tvVip.setText((CharSequence) ("VIP" + AccountManager.getInstance().getUserInfo().vipLevel));
            }

            if ((tvVip = this.tvVip) != null) {
                tvVip.setVisibility(View.VISIBLE);
            }

            if ((avatar = this.ivAvatar) != null) {
                avatar.setBorderColor(this.getResources().getColor(R.color.c_ffc821));
            }

            if ((avatar = this.ivAvatar) != null) {
                avatar.setBorderWidth(3);
            }
        } else {
            if ((tvVip = this.tvVip) != null) {
                tvVip.setVisibility(View.GONE);
            }

            if ((avatar = this.ivAvatar) != null) {
                avatar.setBorderWidth(0);
            }

        }

        // Only bindPhone == 0 shows the bind-phone row; any other value hides it.
        if (AccountManager.getInstance().getUserInfo().bindPhone == 0) {

            RelativeLayout rlBindPhone = this.rlBindPhone;
            rlBindPhone.setVisibility(View.VISIBLE);
            TextView tvInfo = this.tvBindPhoneInfo;
            if (tvInfo != null) {
                tvInfo.setText(ConfigStore.getInstance().getBaseUrl());
            }
        } else {
            RelativeLayout rlPhone = this.rlBindPhone;
            rlPhone.setVisibility(View.GONE);
        }

        // Pay type is considered only while isExpire <= 0. The first positive flag in the order
        // month, quarter, year, free wins. For example, isMonthUser = 1 and isYearUser = 1 give
        // the month icon. With no flag, or when expired, hasPayType stays false and llType is
        // hidden, leaving any earlier icon in place.
        final UserProfile userInfo = AccountManager.getInstance().getUserInfo();
        boolean hasPayType = false;
        boolean hasLevel = false;
        ImageView tmpImage;
        if (userInfo.isExpire <= 0) {
            if (userInfo.isMonthUser > 0) {
                if ((tmpImage = this.ivPayStatus) != null) {
                    tmpImage.setImageResource(R.drawable.icon_mine_pay_month);
                }

                hasPayType = true;
            } else if (userInfo.isQuarterUser > 0) {
                if ((tmpImage = this.ivPayStatus) != null) {
                    tmpImage.setImageResource(R.drawable.icon_mine_pay_quarter);
                }

                hasPayType = true;
            } else if (userInfo.isYearUser > 0) {
                if ((tmpImage = this.ivPayStatus) != null) {
                    tmpImage.setImageResource(R.drawable.icon_mine_pay_year);
                }

                hasPayType = true;
            } else if (userInfo.isFreeUser > 0) {
                if ((tmpImage = this.ivPayStatus) != null) {
                    tmpImage.setImageResource(R.drawable.icon_changdu);
                }

                hasPayType = true;
            }
        }

        TextView levelText;
        // Only a positive lvLevel is written. For example, 5 gives "用户等级:  Lv.5". With 0 the old
        // text stays but the view is hidden below. Arrays.copyOf only builds the one-element
        // varargs array.
        if (userInfo.lvLevel > 0) {
            if ((levelText = this.tvLevel) != null) {
                String localstr = String.format("用户等级:  Lv.%d", Arrays.copyOf(new Object[]{userInfo.lvLevel}, 1));
                levelText.setText(localstr);
            }
            hasLevel = true;
        }

        View split;
        // The split view separates level and pay type, so it appears only when both are shown.
        if (hasLevel && hasPayType) {
            if ((split = this.vSplit) != null) {
                split.setVisibility(View.VISIBLE);
            }
        } else if ((split = this.vSplit) != null) {
            split.setVisibility(View.GONE);
        }

        if (hasLevel) {
            if ((levelText = this.tvLevel) != null) {
                levelText.setVisibility(View.VISIBLE);
            }

        } else {
            if ((levelText = this.tvLevel) != null) {
                levelText.setVisibility(View.GONE);
            }

        }

        LinearLayout typeLayout;
        if (hasPayType) {
            if ((typeLayout = this.llType) != null) {
                typeLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if ((typeLayout = this.llType) != null) {
                typeLayout.setVisibility(View.GONE);
            }

        }

        // Only willExpire == 1 shows the expiry icon. Its click listener is rebound on each update
        // and captures this call's userInfo, so it dispatches the expireSchema from the latest
        // redraw.
        if (userInfo.willExpire == 1) {
            ImageView expired = this.ivExpired;
            expired.setVisibility(View.VISIBLE);
            ImageView expiredClick = this.ivExpired;
            expiredClick.setOnClickListener(v -> PushRouter.dispatch(getContext(), userInfo.expireSchema));
        } else {
            ImageView expired = this.ivExpired;
            expired.setVisibility(View.GONE);
        }

        // Header visibility by account state. A guest gets the guest group and title without the
        // account group. A logged-in user gets the title and account group. Otherwise only the
        // login button shows. Because UserProfileHolder events call this method directly, the last
        // branch repeats updateUI's logged-out header state.
        if (AccountManager.getInstance().isGuest()) {
            if (this.guestViewGroup != null) {
                this.guestViewGroup.setVisibility(View.VISIBLE);
            }

            if (this.btnMineLogin != null) {
                this.btnMineLogin.setVisibility(View.GONE);
            }

            if (this.userTitle != null) {
                this.userTitle.setVisibility(View.VISIBLE);
            }

            if (this.accountViewGroup != null) {
                this.accountViewGroup.setVisibility(View.GONE);
            }

        } else if (AccountManager.getInstance().isLoggedIn()) {
            if (this.guestViewGroup != null) {
                this.guestViewGroup.setVisibility(View.GONE);
            }

            if (this.btnMineLogin != null) {
                this.btnMineLogin.setVisibility(View.GONE);
            }

            if (this.userTitle != null) {
                this.userTitle.setVisibility(View.VISIBLE);
            }

            if (this.accountViewGroup != null) {
                this.accountViewGroup.setVisibility(View.VISIBLE);
            }

        } else {
            if (this.guestViewGroup != null) {
                this.guestViewGroup.setVisibility(View.GONE);
            }

            if (this.btnMineLogin != null) {
                this.btnMineLogin.setVisibility(View.VISIBLE);
            }

            if (this.userTitle != null) {
                this.userTitle.setVisibility(View.GONE);
            }

            if (this.accountViewGroup != null) {
                this.accountViewGroup.setVisibility(View.GONE);
            }
        }

    }


}
