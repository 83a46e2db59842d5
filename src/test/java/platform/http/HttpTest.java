/*
 * Runs the Http helper against a local TestServer and checks each step of a request: the sign in
 * the query, how GET, form and multipart requests are built, JSON parsed into handler types, and
 * the order of callbacks on the main looper. Each test sets server.reply first, sends one request,
 * then waits with TestServer.await, which keeps running the main looper because callbacks are
 * posted there. The handlers write into the fields calls, result, failure and onMain, which the
 * assertions then read. Failure routes are covered too: a non-zero errno, a response filter, a
 * missing data field and a refused connection.
 */
package platform.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import inject.core.Injector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import platform.http.handler.EmptyBodyHandler;
import platform.http.handler.JsonArrayHandler;
import platform.http.handler.JsonObjectHandler;
import platform.http.handler.StrictJsonHandler;
import platform.http.response.BaseResponse;
import platform.http.response.ErrorResponse;
import platform.http.response.TextResponse;

// The http layer is tested on its own, under a plain Application: the app's Application starts its
// own requests (silent login, config) whose failure toasts would land in these tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {
    /**
     * Parse target for the "data" object; its public fields match the JSON keys name and id.
     */
    public static class Book {
        public String name;
        public int id;
    }

    private TestServer server;
    /**
     * Callback names joined by commas, for example "start,failure,finish", so one assertion checks
     * both which callbacks ran and in what order.
     */
    private final StringBuilder calls = new StringBuilder();
    private Object result;
    private BaseResponse failure;
    private boolean onMain;

    @Before
    public void setUp() throws Exception {
        // A new server per test, on a port the OS picks, so tests never see each other's requests.
        server = new TestServer();
        Http.init();
        Injector.getInstance().bind(Application.class, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops without delay, which frees the port and the server thread before the next test.
        server.stop();
    }

    /**
     * Records every callback in calls. Overriding preHandle captures the response on the failure
     * paths; onSuccess additionally records whether it ran on the main looper.
     */
    private class BookHandler extends JsonObjectHandler<Book> {
        @Override public void onStart() { calls.append("start,"); }
        @Override public void onSuccess(Book b) { result = b; onMain = Looper.myLooper() == Looper.getMainLooper(); calls.append("success,"); }
        @Override protected void preHandle(BaseResponse r) { failure = r; calls.append("failure,"); }
        @Override public void onFinish() { calls.append("finish"); }
    }

    @Test
    public void signedGetReachesObjectHandlerOnMainThread() throws Exception {
        server.reply = "{\"errno\":0,\"msg\":\"\",\"data\":{\"name\":\"Moon\",\"id\":7}}";
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", "7");
        params.put("a", "x y");
        Http.get(server.url("/book/get"), params, new BookHandler());
        // onFinish is the last callback, so waiting for it means the whole sequence has been
        // recorded.
        TestServer.await(() -> calls.toString().endsWith("finish"));

        assertEquals("start,success,finish", calls.toString());
        assertTrue(onMain);
        assertEquals("Moon", ((Book) result).name);
        assertEquals(7, ((Book) result).id);
        assertEquals("GET", server.method);
        // sign is removed before the comparison. The two remaining parameters, hashed again, must
        // give the same value. Example: a="x y" and novel_id="7" give "a=x y&novel_id=7", so the
        // sign is computed over the raw space, not its encoded form.
        Map<String, String> sent = new HashMap<>(server.query);
        String sign = sent.remove("sign");
        assertEquals(2, sent.size());
        assertEquals(TestServer.sign(sent), sign);
    }

    @Test
    public void signedFormPostReachesEmptyHandler() throws Exception {
        Map<String, String> args = new HashMap<>();
        args.put("uid", "5");
        Map<String, String> form = new HashMap<>();
        form.put("content", "hi there");
        Http.postForm(server.url("/comment/add"), args, form, new EmptyBodyHandler() {
            @Override public void onSuccess() { onMain = Looper.myLooper() == Looper.getMainLooper(); }
            @Override public void onFinish() { calls.append("finish"); }
        });
        TestServer.await(() -> calls.length() > 0);

        assertTrue(onMain);
        assertEquals("POST", server.method);
        assertTrue(server.contentType.startsWith("application/x-www-form-urlencoded"));
        // Only the form fields are in the body, and the space is sent as %20, not +.
        assertEquals("content=hi%20there", server.body);
        // The sign covers the query args and the form fields together, here "content=hi
        // there&uid=5", even though uid is sent in the query and content in the body.
        Map<String, String> signed = new HashMap<>(form);
        signed.put("uid", "5");
        assertEquals(TestServer.sign(signed), server.query.get("sign"));
    }

    @Test
    public void multipartUploadReachesListHandler() throws Exception {
        server.reply = "{\"errno\":0,\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}";
        File pic = File.createTempFile("cover", ".png");
        Files.write(pic.toPath(), "PNG-BYTES".getBytes());
        Map<String, String> params = new HashMap<>();
        params.put("uid", "5");
        Map<String, File> files = new HashMap<>();
        files.put("feedback", pic);
        Http.postFiles(server.url("/upload/pic"), params, files, new JsonArrayHandler<Book>() {
            @Override public void onSuccess(ArrayList<Book> list) { result = list; }
        });
        TestServer.await(() -> result != null);

        // The JSON array is parsed into a list of Book, keeping the server's order.
        assertEquals("b", ((ArrayList<Book>) result).get(1).name);
        assertTrue(server.contentType.startsWith("multipart/form-data"));
        // Each plain field is its own part with a Content-Length header. The file part carries the
        // temp file's name and an image/png type, and its bytes arrive unchanged.
        assertTrue(server.body.contains("name=\"uid\"\r\nContent-Length: 1\r\n\r\n5"));
        assertTrue(server.body.contains("name=\"feedback\"; filename=\"" + pic.getName() + "\"\r\nContent-Type: image/png"));
        assertTrue(server.body.contains("PNG-BYTES"));
        // The sign covers the text params only; the file is not part of it.
        assertEquals(TestServer.sign(params), server.query.get("sign"));
    }

    @Test
    public void errnoReachesFailurePathAndServerErrorToast() throws Exception {
        server.reply = "{\"errno\":20001,\"errmsg\":\"no such book\"}";
        Http.get(server.url("/book/get"), new HashMap<>(), new BookHandler());
        TestServer.await(() -> calls.toString().endsWith("finish"));

        // A non-zero errno takes the failure path even with HTTP 200. The TextResponse keeps the
        // errno as code and errmsg as text, while the user sees a generic toast.
        assertEquals("start,failure,finish", calls.toString());
        assertEquals(20001, ((TextResponse) failure).code);
        assertEquals("no such book", ((TextResponse) failure).text);
        assertEquals("Server side error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void responseFilterTakesErrnoBeforeTheToast() throws Exception {
        server.reply = "{\"errno\":10007,\"errmsg\":\"session expired\"}";
        String url = server.url("/user/info");
        ArrayList<String> seen = new ArrayList<>();
        // The filter receives the errno, the message and the full request URL. The finally block
        // clears this static field, so the following tests run without a filter.
        HttpConfig.responseFilter = (code, msg, u) -> seen.add(code + " " + msg + " " + u);
        try {
            Http.get(url, new HashMap<>(), new BookHandler());
            TestServer.await(() -> calls.toString().endsWith("finish"));
        } finally {
            HttpConfig.responseFilter = null;
        }
        assertEquals("start,failure,finish", calls.toString());
        // With a filter set, preHandle still runs, but the response it receives reports success
        // and no toast is shown.
        assertTrue(failure.isSuccess());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(seen.get(0).startsWith("10007 session expired " + url + "?sign="));
    }

    @Test
    public void missingDataInStrictHandlerIsParseError() throws Exception {
        // errno 0 but no data key: StrictJsonHandler reports this through onParseError and never
        // calls onSuccess.
        server.reply = "{\"errno\":0}";
        String url = server.url("/book/get");
        Http.get(url, new HashMap<>(), new StrictJsonHandler<Book>() {
            @Override public void onSuccess(Book b) { result = b; }
            @Override protected void onParseError(ErrorResponse e) { failure = e; }
        });
        TestServer.await(() -> failure != null);

        assertEquals(null, result);
        // The error keeps the full request URL, including its sign query, and the raw body as
        // detail.
        assertTrue(((ErrorResponse) failure).request.startsWith(url + "?sign="));
        assertEquals("{\"errno\":0}", ((ErrorResponse) failure).detail);
    }

    @Test
    public void refusedConnectionReachesFailurePath() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port with nothing listening on it,
        // so the request's connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Http.get("http://127.0.0.1:" + port + "/book/get", new HashMap<>(), new BookHandler());
        TestServer.await(() -> calls.toString().endsWith("finish"));

        assertEquals("start,failure,finish", calls.toString());
        // A connection failure shows a network toast instead of the server-error one.
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
    }
}
