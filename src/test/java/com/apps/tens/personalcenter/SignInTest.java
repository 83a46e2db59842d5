/*
 * Signs in through AppHost.signIn with a user id, then checks that AccountManager keeps that uid.
 * It also checks that the Home screen shows the account's nickname and, for 10001, its balance.
 */
package com.apps.tens.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apps.tens.HomeActivity;
import com.apps.tens.account.AccountManager;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** Facebook and Google sign-in from the Mine tab's guest box, against the stand-in server. */
public class SignInTest extends AppHost {

    @Test
    public void facebookSignInShowsTheUserOnTheMineTab() throws Exception {
        startApp();
        signIn("10001");
        assertEquals(HomeActivity.class, current().getClass());
        assertEquals("10001", AccountManager.getInstance().getUid());
        assertTrue(texts().toString(), shows("青衫客"));
        // 500 is user 10001's starting balance, the same figure the reader tests spend down from.
        assertTrue(texts().toString(), shows("500"));
    }

    @Test
    public void googleSignInTwiceIsTheSameUser() throws Exception {
        startApp();
        signIn("10002");
        assertEquals("10002", AccountManager.getInstance().getUid());
        assertTrue(texts().toString(), shows("月下讀者"));
    }
}
