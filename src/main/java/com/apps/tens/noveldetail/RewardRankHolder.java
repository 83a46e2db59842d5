/*
 * Shows the top three entries of a novel's reward ranking in a ranked layout on the detail screen.
 * For a non-empty ranking list, bind shows the section and makes only the first-place item route
 * to the ranking schema on tap. That tap also logs the novel type when the context is a
 * NovDetailActivity. Each of the first three entries fills a slot with an avatar, a rank-specific
 * border color, a name and an amount in 书豆. An empty list or a null novel leaves the views
 * unchanged. Unlike the board holder, this holder reports no impression.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.ainannt.RewardRanking;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class RewardRankHolder {
    LinearLayout rewardLayout;
    RelativeLayout rewardItem1;
    /**
     * rewardItem1 (ll_reward_item) is the tap target, while rewardItem1Layout is the first slot
     * that bind makes visible.
     */
    RelativeLayout rewardItem1Layout;
    CircleImageView avatar1;
    TextView userName1;
    TextView rankNum1;
    TextView money1;
    RelativeLayout rewardItem2;
    CircleImageView avatar2;
    TextView userName2;
    TextView money2;
    RelativeLayout rewardItem3;
    CircleImageView avatar3;
    TextView userName3;
    TextView money3;

    public RewardRankHolder(View layoutView) {
        rewardLayout = layoutView.findViewById(R.id.ll_reward);
        rewardItem1 = layoutView.findViewById(R.id.ll_reward_item);
        rewardItem1Layout = layoutView.findViewById(R.id.rl_reward_item1);
        avatar1 = layoutView.findViewById(R.id.reward_item_user_avatar_1);
        userName1 = layoutView.findViewById(R.id.reward_item_user_name_1);
        rankNum1 = layoutView.findViewById(R.id.tv_num1);
        money1 = layoutView.findViewById(R.id.reward_item_user_money_1);
        rewardItem2 = layoutView.findViewById(R.id.rl_reward_item2);
        avatar2 = layoutView.findViewById(R.id.reward_item_user_avatar_2);
        userName2 = layoutView.findViewById(R.id.reward_item_user_name_2);
        money2 = layoutView.findViewById(R.id.reward_item_user_money_2);
        rewardItem3 = layoutView.findViewById(R.id.rl_reward_item3);
        avatar3 = layoutView.findViewById(R.id.reward_item_user_avatar_3);
        userName3 = layoutView.findViewById(R.id.reward_item_user_name_3);
        money3 = layoutView.findViewById(R.id.reward_item_user_money_3);
        // The rank number's typeface is set once here, not in bind.
        rankNum1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
    }

    public void bind(Context context, com.apps.tens.ainannt.NovelInfo novelDetail) {
        if (novelDetail != null) {
            //打赏信息
            if (novelDetail.rewardRanking.list.size() > 0) {
                rewardLayout.setVisibility(View.VISIBLE);
                // The listener sits on the first item's container, not on the whole section as in
                // the board holder.
                rewardItem1.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushRouter.dispatch(context, novelDetail.rewardRanking.schema);
                        // Routing has already happened before this block, and any exception from
                        // the cast or the event call is swallowed. The event value is novelType as
                        // a string.
                        try {
                            if (NovDetailActivity.class.isInstance(context)) {
                                MobclickAgent.onEvent(context, "NOVEL_DETAIL_ENTER_REWARD_LIST", "" + ((NovDetailActivity) context).novelType);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // This is always true in this branch. The second and third slots need two and
                // three entries, and this method only shows slots.
                if (novelDetail.rewardRanking.list.size() > 0) {
                    rewardItem1Layout.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user1 = novelDetail.rewardRanking.list.get(0);
                    ImageLoader.displayImage(avatar1, user1.headImgUrl, R.drawable.default_user_head_view);
                    // Each rank gets its own border color resource.
                    avatar1.setBorderColor(context.getResources().getColor(R.color.c_f16c15));
                    // 3 is passed as is, whereas the board holder passes dp2px of 2.
                    avatar1.setBorderWidth(3);
                    userName1.setText(user1.userName);
                    // A goldReward of 120 reads 120书豆, without the 打赏 prefix that the board holder
                    // uses.
                    money1.setText(String.format(Locale.CHINA, "%d书豆", user1.goldReward));
                }

                if (novelDetail.rewardRanking.list.size() > 1) {
                    rewardItem2.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user2 = novelDetail.rewardRanking.list.get(1);
                    ImageLoader.displayImage(avatar2, user2.headImgUrl, R.drawable.default_user_head_view);
                    avatar2.setBorderColor(context.getResources().getColor(R.color.c_f89303));
                    avatar2.setBorderWidth(3);
                    userName2.setText(user2.userName);
                    money2.setText(String.format(Locale.CHINA, "%d书豆", user2.goldReward));
                }

                if (novelDetail.rewardRanking.list.size() > 2) {
                    rewardItem3.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user3 = novelDetail.rewardRanking.list.get(2);
                    ImageLoader.displayImage(avatar3, user3.headImgUrl, R.drawable.default_user_head_view);
                    avatar3.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
                    avatar3.setBorderWidth(3);
                    userName3.setText(user3.userName);
                    money3.setText(String.format(Locale.CHINA, "%d书豆", user3.goldReward));
                }
            }
        }
    }
}
