/*
 * Reward ranking for a book: a schema string and a list of entries, each with an avatar, a user
 * name and a gold reward.
 */
package com.apps.tens.ainannt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardRanking implements Serializable {

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "list")
    public ArrayList<RankingEntry> list = new ArrayList<>();

    /**
     * Inner rather than static, so each entry keeps a reference to its enclosing RewardRanking.
     */
    public class RankingEntry implements Serializable {

        //头像
        @JSONField(name = "headimgurl")
        public String headImgUrl = "";

        //用户名
        @JSONField(name = "user_name")
        public String userName = "";

        //打赏积分
        @JSONField(name = "gold_reward")
        public int goldReward;
    }
}
