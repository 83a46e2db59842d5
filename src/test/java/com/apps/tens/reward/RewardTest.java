/*
 * Opens the reward screen from a book detail as a signed-in user and submits the amount typed into
 * the money field. It then checks the toast, the user's balance and the store's rewards. User
 * 10001 starts with 500 and user 10002 with 0.
 */
package com.apps.tens.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.apps.tens.R;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A reward from the book detail's bottom bar, paid from the signed-in user's balance. */
public class RewardTest extends AppHost {

    private void openReward(String userid) throws Exception {
        startApp();
        signIn(userid);
        tap(R.id.selection_tab);
        tapText("長街茶事");
        // The detail must show this text before the reward button is used.
        await("白露");
        tap(R.id.novel_detail_reward_button);
        assertEquals(ChooseRewardPriceActivity.class, current().getClass());
    }

    /**
     * Sets the field's text and then submits, so an empty amount and one above the balance both
     * reach the submit handler.
     */
    private void reward(String money) throws Exception {
        ((EditText) current().findViewById(R.id.reward_money_edit_text)).setText(money);
        tap(R.id.reward_submit_button);
    }

    @Test
    public void rewardTakesTheBalanceAndShowsOnTheDetailsRanking() throws Exception {
        openReward("10001");
        reward("100");
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // 500 - 100 = 400.
        assertEquals(400, server.store().users.get("10001").getIntValue("egold"));
        back();
        // Back on the detail, the ranking lists the new reward of 100 beside an earlier one of 20.
        assertTrue(texts().toString(), texts().containsAll(java.util.List.of("青衫客", "打赏100书豆", "打赏20书豆")));
    }

    @Test
    public void rewardWithoutAmountOrBalanceIsRefused() throws Exception {
        openReward("10002");
        reward("");
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
        reward("10");
        assertNotEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().users.get("10002").getIntValue("egold"));
        // The store still holds only the reward that was there before, so neither refused submit
        // recorded one.
        assertEquals(1, server.store().rewards.size());
    }
}
