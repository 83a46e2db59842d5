/*
 * Runs the app's own Http.get calls against ApiServer and checks what they parse. Each handler's
 * callback stores the parsed value in result[0] or the response in failure, and await pumps the
 * main looper until one of them is set. setUp starts a new server, initializes Http and binds the
 * Robolectric Application in the Injector before any request is made.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.apps.tens.essence.EssenceChannel;
import com.apps.tens.fihat.user.UserProfile;
import com.apps.tens.personalcenter.ntafff.LoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import inject.core.Injector;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import platform.http.Http;
import platform.http.HttpClient;
import platform.http.handler.JsonArrayHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;
import platform.http.response.TextResponse;

/** The app's own platform/http client against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    private ApiServer server;
    /**
     * One slot shared by every request in a test. It is cleared before each request so that an old
     * value cannot end the next wait.
     */
    private final Object[] result = new Object[1];
    private BaseResponse failure;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        server.start();
        Http.init();
        Injector.getInstance().bind(Application.class, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs up to 1000 rounds of running the main looper and sleeping 10 ms, about 10 seconds in
     * all, and stops early once done holds. The final assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void userInfo(String uid, String token) throws InterruptedException {
        // Both are cleared first, since a value left by the previous call would let await return
        // at once.
        result[0] = null;
        failure = null;
        Map<String, String> params = new HashMap<>();
        params.put("userid", uid);
        params.put("token", token);
        Http.get(server.baseUrl() + "/v2/user/userinfo", params, new StrictJsonHandler<UserProfile>() {
            @Override public void onSuccess(UserProfile p) { result[0] = p; }
            // The response passed to preHandle is kept as failure, and the refused-session checks
            // read its code.
            @Override protected void preHandle(BaseResponse r) { failure = r; }
        });
        await(() -> result[0] != null || failure != null);
    }

    @Test
    public void guestLoginGivesASessionForUserInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("src_channel", "gp");
        Http.get(server.baseUrl() + "/y2/user/login_auto", params, new StrictJsonHandler<LoginResult.UserInfo>() {
            @Override public void onSuccess(LoginResult.UserInfo u) { result[0] = u; }
        });
        await(() -> result[0] != null);
        LoginResult.UserInfo login = (LoginResult.UserInfo) result[0];
        assertNotNull(login.token);

        userInfo(login.userId, login.token);
        UserProfile profile = (UserProfile) result[0];
        assertEquals(login.userId, profile.userId);
        assertTrue(profile.isGuest());
        // The src_channel sent with the guest login is what the server stored for that user.
        assertEquals("gp", server.store().users.get(login.userId).getString("src_channel"));

        userInfo("10001", login.token);  // another user's id with this session
        // Both the other user's id and, below, an unknown token give code 10007.
        assertEquals(10007, ((TextResponse) failure).code);
        userInfo(login.userId, "no-such-token");
        assertEquals(10007, ((TextResponse) failure).code);
    }

    @Test
    public void essenceChannelsListSeedBooksWithCovers() throws Exception {
        Http.get(server.baseUrl() + "/jingxuan_page/init_data", new HashMap<>(), new JsonArrayHandler<EssenceChannel>() {
            @Override public void onSuccess(ArrayList<EssenceChannel> list) { result[0] = list; }
        });
        await(() -> result[0] != null);
        ArrayList<EssenceChannel> channels = (ArrayList<EssenceChannel>) result[0];
        assertEquals("精選", channels.get(0).name);
        // init_data is expected to list five channels, and the fourth one (index 3) uses the shuku
        // template.
        assertEquals(5, channels.size());
        assertEquals("shuku", channels.get(3).template);

        result[0] = null;
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channels.get(0).id);
        Http.get(server.baseUrl() + "/jingxuan_page/x2_lists", params, new JsonArrayHandler<EssenceChannel>() {
            @Override public void onSuccess(ArrayList<EssenceChannel> list) { result[0] = list; }
        });
        await(() -> result[0] != null);
        ArrayList<EssenceChannel> sections = (ArrayList<EssenceChannel>) result[0];
        assertEquals("banner", sections.get(0).template);
        // Section 0 is the banner and section 1 holds novels; the first novel's cover URL is
        // fetched below.
        assertEquals("wandu://book_detail?id=1&type=1", sections.get(0).banners.get(0).schema);
        EssenceChannel hot = sections.get(1);
        assertEquals("雲海劍歌", hot.novels.get(0).title);
        assertEquals("第三章 夜雨", hot.novels.get(0).newestParagraph.title);

        // The cover is fetched with HttpClient's shared OkHttp client directly rather than through
        // Http.get, and try-with-resources closes the response.
        try (Response cover = HttpClient.getInstance().getClient()
                .newCall(new Request.Builder().url(hot.novels.get(0).pic).build()).execute()) {
            byte[] png = cover.body().bytes();
            assertEquals("image/png", cover.header("Content-Type"));
            // A PNG file starts with the byte 0x89 followed by ASCII "PNG", so bytes 1 to 3 read
            // as US-ASCII must spell PNG.
            assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        }
    }
}
