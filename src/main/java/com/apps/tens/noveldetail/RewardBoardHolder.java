/*
 * Shows the top three entries of a novel's reward ranking on the detail screen. When the ranking
 * list is not empty, bind makes the board visible, reports an impression of the ranking schema and
 * makes the whole board route to that schema on tap. That tap also logs the novel type when the
 * context is a NovDetailActivity. Each of the first three entries fills its slot with an avatar, a
 * border color by rank, a name and a reward amount. An empty list or a null novel leaves the views
 * as they were.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.ainannt.RewardRanking;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class RewardBoardHolder {
    ViewGroup rewardLayout;
    ViewGroup rewardItem1;
    CircleImageView avatar1;
    TextView userName1;
    TextView money1;
    ViewGroup rewardItem2;
    CircleImageView avatar2;
    TextView userName2;
    TextView money2;
    ViewGroup rewardItem3;
    CircleImageView avatar3;
    TextView userName3;
    TextView money3;

    public RewardBoardHolder(View layoutView) {
        rewardLayout = layoutView.findViewById(R.id.ll_reward);
        rewardItem1 = layoutView.findViewById(R.id.rl_reward_item1);
        avatar1 = layoutView.findViewById(R.id.reward_item_user_avatar_1);
        userName1 = layoutView.findViewById(R.id.reward_item_user_name_1);
        money1 = layoutView.findViewById(R.id.reward_item_user_money_1);
        rewardItem2 = layoutView.findViewById(R.id.rl_reward_item2);
        avatar2 = layoutView.findViewById(R.id.reward_item_user_avatar_2);
        userName2 = layoutView.findViewById(R.id.reward_item_user_name_2);
        money2 = layoutView.findViewById(R.id.reward_item_user_money_2);
        rewardItem3 = layoutView.findViewById(R.id.rl_reward_item3);
        avatar3 = layoutView.findViewById(R.id.reward_item_user_avatar_3);
        userName3 = layoutView.findViewById(R.id.reward_item_user_name_3);
        money3 = layoutView.findViewById(R.id.reward_item_user_money_3);
    }

    /**
     * nodeDetailItem is the context used for routing, resources and logging, and nodeDetailItem1
     * is the novel. When the novel is not null, its rewardRanking and list must not be null
     * either.
     */
    public void bind(Context nodeDetailItem, com.apps.tens.ainannt.NovelInfo nodeDetailItem1) {
        if (nodeDetailItem1 != null) {
            //打赏信息

            if (nodeDetailItem1.rewardRanking.list.size() > 0) {
                // The board is only shown here, never hidden, so with an empty list it keeps
                // whatever visibility it had before.
                rewardLayout.setVisibility(View.VISIBLE);
                // Reported on every bind with a non-empty list, so each rebind reports again.
                AnalyticsTracker.reportImpression(nodeDetailItem1.rewardRanking.schema);
                rewardLayout.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushRouter.dispatch(nodeDetailItem, nodeDetailItem1.rewardRanking.schema);
                        // Routing has already happened before this block, and any exception from
                        // the cast or the event call is swallowed. The event value is novelType as
                        // a string, such as "2".
                        try {
                            if (NovDetailActivity.class.isInstance(nodeDetailItem)) {
                                MobclickAgent.onEvent(nodeDetailItem, "NOVEL_DETAIL_ENTER_REWARD_LIST", "" + ((NovDetailActivity) nodeDetailItem).novelType);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // This is always true inside this branch. Slots 2 and 3 need at least two and
                // three entries, and this method only ever makes a slot visible, never hides one.
                if (nodeDetailItem1.rewardRanking.list.size() > 0) {
                    rewardItem1.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user1 = nodeDetailItem1.rewardRanking.list.get(0);
                    ImageLoader.displayImage(avatar1, user1.headImgUrl, R.drawable.default_user_head_view);
                    // Each rank has its own border color; the color resource is the only thing
                    // that differs between the three slots.
                    avatar1.setBorderColor(nodeDetailItem.getResources().getColor(R.color.c_ffb726));
                    // The border width is 2dp in pixels of this context.
                    avatar1.setBorderWidth(ScreenUtils.dp2px(nodeDetailItem, 2.0F));
                    userName1.setText(user1.userName);
                    // A goldReward of 120 reads 打赏120书豆.
                    money1.setText(String.format(Locale.CHINA, "打赏%d书豆", user1.goldReward));
                }
                if (nodeDetailItem1.rewardRanking.list.size() > 1) {
                    rewardItem2.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user2 = nodeDetailItem1.rewardRanking.list.get(1);
                    ImageLoader.displayImage(avatar2, user2.headImgUrl, R.drawable.default_user_head_view);
                    avatar2.setBorderColor(nodeDetailItem.getResources().getColor(R.color.c_c0c0c0));
                    avatar2.setBorderWidth(ScreenUtils.dp2px(nodeDetailItem, 2.0F));
                    userName2.setText(user2.userName);
                    money2.setText(String.format(Locale.CHINA, "打赏%d书豆", user2.goldReward));
                }
                if (nodeDetailItem1.rewardRanking.list.size() > 2) {
                    rewardItem3.setVisibility(View.VISIBLE);
                    RewardRanking.RankingEntry user3 = nodeDetailItem1.rewardRanking.list.get(2);
                    ImageLoader.displayImage(avatar3, user3.headImgUrl, R.drawable.default_user_head_view);
                    avatar3.setBorderColor(nodeDetailItem.getResources().getColor(R.color.c_e6a240));
                    avatar3.setBorderWidth(ScreenUtils.dp2px(nodeDetailItem, 2.0F));
                    userName3.setText(user3.userName);
                    money3.setText(String.format(Locale.CHINA, "打赏%d书豆", user3.goldReward));
                }
            }
        }
    }

}
