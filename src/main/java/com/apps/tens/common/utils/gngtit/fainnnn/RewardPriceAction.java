/*
 * Opens the reward-price chooser, copying the novel name, id and author, plus an optional preset
 * amount, from the link into the caller's bundle and sending that bundle as extras.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;
import com.apps.tens.reward.ChooseRewardPriceActivity;

public class RewardPriceAction extends BaseAction {

    @Override
    public boolean execute(Context context, UrlParser schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        Intent intent = new Intent(context, ChooseRewardPriceActivity.class);
        bundle.putString("novelName", schema.getQueryParam("novelName"));
        bundle.putString("novelId", schema.getQueryParam("novelId"));
        bundle.putString("novelAuthor", schema.getQueryParam("novelAuthor"));
        // A missing or non-numeric chooseMoney, for example "ten", throws and is only logged, so
        // that key is left out while the three strings are still sent.
        try {
            bundle.putInt("chooseMoney",Integer.parseInt(schema.getQueryParam("chooseMoney")));
        }catch (Exception e){
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
