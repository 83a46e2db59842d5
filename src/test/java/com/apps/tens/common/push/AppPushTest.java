/*
 * Tests that push reaches the app and that notification taps land in the right place. One test
 * waits for the app's login on the test push server, queues a silent push whose jump link opens a
 * book's detail, and checks that the server got one acknowledgement. The others deliver the same
 * dialog link through an intent action, a view link to ThirdPushActivity and a broadcast, and each
 * must show that dialog over Home.
 */
package com.apps.tens.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.active.AuthorActivity;
import com.apps.tens.noveldetail.NovDetailActivity;
import com.apps.tens.personalcenter.MCommonDialogActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import pushserver.PushServer;

/** The push connection from the app's start, and the notification taps. */
public class AppPushTest extends AppHost {

    /**
     * A dialog link with its title and content URI-encoded as query values; all three tap paths
     * carry it.
     */
    private static final String DIALOG = "wandu://dialog?title=" + Uri.encode("新书上架") + "&content=" + Uri.encode("快来看看");

    @Test
    public void pushMessageFromTheConnectionOpensItsLinkAndIsAcknowledged() throws Exception {
        startApp();
        PushServer push = server.pushServer();
        // Waits up to 100 steps for the app to log in on the push connection.
        for (int i = 0; i < 100 && push.logins() == 0; i++) steps(1);
        assertTrue(push.logins() > 0);
        steps(10); // a connection replaced by a newer one is let go
        // A silent push whose extra holds a jump link to book 2's detail.
        push.queueNotify(ChannelType.SILENT_PUSH, new PushMessage.Builder()
                .extra(new PushMessage.Extra.Builder().jump("wandu://book_detail?id=2&type=1").build()).build());
        // Waits until the detail screen is on top, then ten more steps for its content.
        for (int i = 0; i < 100 && !(current() instanceof NovDetailActivity); i++) steps(1);
        steps(10);
        assertTrue(texts().toString(), shows("星港來信"));
        // Exactly one acknowledgement for the one push delivered.
        assertEquals(1, push.acks());
    }

    @Test
    public void firebaseNotificationTapOpensHomeAndItsSchema() throws Exception {
        // An implicit intent for the tap action, limited to this package, carrying the link and a
        // message id.
        Intent tap = new Intent("click_jump_action").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("schema", DIALOG).putExtra("msg_id", "m1");
        // Resolves which activity handles the action and names it explicitly, so starting the
        // intent needs no further resolution.
        tap.setClassName(tap.getPackage(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertOpensHomeAndDialog(tap);
    }

    @Test
    public void vendorNotificationTapOpensHomeAndItsSchema() throws Exception {
        // The link holds the encoded dialog link as its schema query value plus a message id, and
        // ThirdPushActivity opens it as a view intent.
        Uri link = Uri.parse("https://push.example/open?schema=" + Uri.encode(DIALOG) + "&msg_id=m2");
        assertOpensHomeAndDialog(new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), ThirdPushActivity.class));
    }

    @Test
    public void svenNotificationOpenedOpensHomeAndItsSchema() throws Exception {
        startApp();
        // This broadcast carries the message id under push_id instead of msg_id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sven.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("schema", DIALOG).putExtra("push_id", "m3"));
        assertDialogOverHome();
    }

    private void assertOpensHomeAndDialog(Intent tap) throws Exception {
        startApp();
        start(tap, -1);
        assertDialogOverHome();
    }

    /** The schema's dialog shows, over a Home (whose start queue shows the author guide, its rule always holding). */
    private void assertDialogOverHome() throws Exception {
        steps(10);
        // Up to three author popups from Home's start queue are closed before the dialog is
        // checked.
        for (int i = 0; i < 3 && current() instanceof AuthorActivity; i++) tap(R.id.iv_popup_close);
        assertEquals(MCommonDialogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("新书上架"));
        // Backing out of the dialog must leave Home on top.
        back();
        assertEquals(HomeActivity.class, current().getClass());
    }
}
