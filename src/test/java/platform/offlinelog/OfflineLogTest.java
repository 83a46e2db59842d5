package platform.offlinelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.http.Http;
import platform.http.TestServer;
import platform.offlinelog.nfaatt.AlogBuffer;
import platform.offlinelog.nfaatt.AlogWriter;
import platform.offlinelog.nfaatt.LogBuffer;
import platform.offlinelog.nfaatt.LogWriter;
import platform.offlinelog.nfaatt.SlogBuffer;
import platform.offlinelog.nfaatt.SlogWriter;

@RunWith(RobolectricTestRunner.class)
public class OfflineLogTest {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        server = new TestServer();
        Http.init();
        EventLogger.init(ctx);
        OfflineLog.init(ctx);
        PlotLogger.init(ctx);
        EventLogger.setParamProvider(p -> p.put("cuid", "c1"));
        OfflineLog.setParamProvider(p -> p.put("cuid", "c1"));
        PlotLogger.setParamProvider(p -> p.put("cuid", "c1"));
        // the writers are process singletons: start files in this test's files dir
        LogWriter.getInstance().createNewFile();
        SlogWriter.getInstance().createNewFile();
        AlogWriter.getInstance().createNewFile();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** The one line in file: type, time, cuid, then {"phone":..,"content":..}; returns content. */
    private static JSONObject line(File file, String type, long from) throws Exception {
        String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
        assertEquals(1, lines.length);
        String[] f = lines[0].split("\t");
        assertEquals(4, f.length);
        assertEquals(type, f[0]);
        assertTrue(Long.parseLong(f[1]) >= from && Long.parseLong(f[1]) <= System.currentTimeMillis());
        assertEquals("c1", f[2]);
        JSONObject json = JSON.parseObject(f[3]);
        assertEquals("c1", json.getJSONObject("phone").getString("cuid"));
        return json.getJSONObject("content");
    }

    @Test
    public void eventImpressionAndPlotAreWrittenAsLines() throws Exception {
        long from = System.currentTimeMillis();
        EventLogger.logEventKeyValue("open_book", "novel_id", "9");
        LogBuffer.getInstance().flush();
        JSONObject event = line(LogWriter.getInstance().getCurrentFile(), "2", from);
        assertEquals("open_book", event.getString("event"));
        assertEquals("9", event.getJSONObject("params").getString("novel_id"));

        OfflineLog.reportImpression("app://x?stat_url=" + Uri.encode("http://127.0.0.1:9/s?pos=3"));
        SlogBuffer.getInstance().flush();
        Uri impress = Uri.parse(line(SlogWriter.getInstance().getCurrentFile(), "4", from).getString("event"));
        assertEquals("/s", impress.getPath());
        assertEquals("3", impress.getQueryParameter("pos"));
        Map<String, String> signed = new HashMap<>();
        signed.put("pos", "3");
        signed.put("cuid", "c1");
        assertEquals(TestServer.sign(signed), impress.getQueryParameter("sign"));

        PlotLogger.reportPlot("b1", "3", "a plot");
        AlogBuffer.getInstance().flush();
        JSONObject plot = line(AlogWriter.getInstance().getCurrentFile(), "5", from);
        assertEquals("", plot.getString("event"));
        assertEquals("{\"novel_id\":\"b1\",\"order_num\":\"3\",\"plot\":\"a plot\"}",
                JSON.toJSONString(new java.util.TreeMap<>(plot.getJSONObject("params"))));
    }

    @Test
    public void aCrashIsOnFileBeforeThePreviousHandlerEndsTheProcess() throws Exception {
        String[] onFile = {""};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                onFile[0] = new String(Files.readAllBytes(LogWriter.getInstance().getCurrentFile().toPath()), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        });
        CrashHandler.init(RuntimeEnvironment.getApplication());
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(onFile[0], onFile[0].contains("IllegalStateException") && onFile[0].contains("boom"));
    }

    @Test
    public void fullFileIsHandedOnAndUploadedSigned() throws Exception {
        File[] handed = new File[1];
        long[] size = new long[1];
        EventLogger.setFileHandler(file -> {
            handed[0] = file;
            size[0] = file.length();
            EventLogger.uploadLogFile(server.url("/log/upload"), file);
        });
        String big = new String(new char[32 * 1024]).replace('\0', 'x');
        for (int i = 0; i < LogBuffer.MAX_SIZE; i++) {
            EventLogger.logEvent("read", Collections.singletonMap("text", big));
        }
        assertTrue(size[0] > 300 * 1024);
        TestServer.await(() -> handed[0] != null && !handed[0].exists());

        assertEquals("POST", server.method);
        assertEquals("/log/upload", server.path);
        assertTrue(server.contentType.startsWith("multipart/form-data"));
        String zipName = handed[0].getName().replace(".log", ".zip");
        assertTrue(server.body.contains("name=\"file\"; filename=\"" + zipName + "\""));
        assertTrue(server.body.contains("PK\u0003\u0004"));
        Map<String, String> q = new HashMap<>(server.query);
        String sign = q.remove("sign");
        assertEquals(Collections.singleton("time"), q.keySet());
        assertEquals(TestServer.sign(q), sign);
        assertFalse(new File(handed[0].getParent(), zipName).exists());
    }
}
