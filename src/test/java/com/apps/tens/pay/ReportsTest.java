package com.apps.tens.pay;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.apps.tens.start.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** What the app reports to the server by itself: the source channel of the link it was first opened from. */
public class ReportsTest extends AppHost {

    private static List<JSONObject> reports(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : server.store().reports) {
            if (path.equals(r.getString("path"))) out.add(r);
        }
        return out;
    }

    @Test
    public void firstLaunchFromALinkReportsItsChannel() throws Exception {
        openLink("wandu://shuku_index?src_channel=fb_spring");
        steps(20);
        JSONObject user = server.store().users.get(com.apps.tens.account.AccountManager.getInstance().getUid());
        assertEquals("fb_spring", user.getString("src_channel"));
        List<JSONObject> install = reports("/media_ad/report");
        assertEquals(1, install.size());
        assertEquals("install", install.get(0).getString("event_type"));
        assertEquals("fb_spring", install.get(0).getString("src_channel"));
        assertEquals(user.getString("userid"), install.get(0).getString("userid"));
    }

    @Test
    public void laterLinkUpdatesTheSignedInUsersChannel() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://shuku_index?src_channel=adj_banner");
        assertEquals("adj_banner", server.store().users.get("10001").getString("src_channel"));
    }
}
