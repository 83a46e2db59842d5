/*
 * Drives the app under Robolectric the way Android and a person would. StartApplication clears the
 * static state left by the previous test and starts a new ApiServer. It sets UrlConstants.HOST to
 * that server and, after the app's own onCreate, redirects the push client to the server's push
 * endpoint. Tests call launch, tap, back and the like, and each of these ends in follow() steps. A
 * step advances the main looper by 100 ms, draws the top window, turns the activity and service
 * starts Robolectric recorded into controllers on a private stack, and closes finished activities
 * while queuing their results for the activity that asked.
 */
package com.apps.tens.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.Application;
import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.SexChooseActivity;
import com.apps.tens.SplashActivity;
import com.apps.tens.active.PrivacyPolicyActivity;
import com.apps.tens.common.ReddotManager;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.widget.ClipPagerTitleView2;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import platform.push.InfoProvider;
import platform.push.network.IMHeartBeatManager;
import platform.push.network.IMSocketManager;
import pushserver.PushServer;
import server.ApiServer;

/**
 * The start's host part, shared by the start and the tests: what Android and a display would do
 * around the app under Robolectric. Each test's Application starts a fresh stand-in API server and
 * points the app at it before its onCreate (and the push client at the push stand-in after it),
 * after the static singletons a new process would start without are reset. The host launches the launcher activity, runs the main looper, starts each
 * activity the app starts (and hands a result back to the one that asked for it), creates and
 * starts each service the app starts, and draws the window each step, as a display would. Tests
 * extend it and tap the views a person taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppHost.StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowRunningTasks.class)
public abstract class AppHost {

    /**
     * Static, so one server serves all tests of a class: StartApplication replaces it on each
     * Application creation, stopServer ends it after the class, and start() locks its store while
     * an activity is set up.
     */
    public static ApiServer server;

    /** The app's Application, pointed at a fresh stand-in server before it starts. */
    public static class StartApplication extends Application {
        @Override
        public void onCreate() {
            instance = this;
            // The resets come before the new server and super.onCreate, so the app's onCreate
            // builds its singletons afresh instead of reusing the previous test's.
            resetSingletons();
            try {
                // A server left by an earlier Application in the same class is stopped before a
                // new one takes its place, since stopServer runs only once the class is done.
                if (server != null) server.stop();
                server = new ApiServer();
                server.start();
            } catch (Exception e) {
                // A failed server start aborts Application creation, so the test fails at once
                // instead of running against no server.
                throw new IllegalStateException(e);
            }
            // Set before super.onCreate so that anything the app requests during its onCreate
            // already goes to this server.
            UrlConstants.HOST = server.baseUrl();
            // Registers MediaProvider under the MediaStore authority, so the app's media queries
            // during the run reach it.
            Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
            super.onCreate();
            // Runs last because it wraps whatever InfoProvider.provider holds once the app's
            // onCreate is done.
            pointPushAtStandIn();
        }

        /** The push client asks its address at the push stand-in over HTTPS and trusts its certificate. */
        private static void pointPushAtStandIn() {
            try {
                PushServer push = server.pushServer();
                // The app's provider is captured before the field is replaced, so getCommonInfo
                // delegates to it rather than to the new anonymous provider.
                InfoProvider app = InfoProvider.provider;
                InfoProvider.provider = new InfoProvider() {
                    @Override public String getHost() { return PushServer.HOST; }
                    @Override public int getPort() { return push.httpsPort(); }
                    @Override public String getPath() { return PushServer.ADDRESS_PATH; }
                    @Override public Map<String, String> getCommonInfo() { return app.getCommonInfo(); }
                };
                // The socket manager's private OkHttp client is swapped for one whose TLS trusts
                // the push server's certificate, with 10-second connect and read timeouts.
                Field client = IMSocketManager.class.getDeclaredField("client");
                client.setAccessible(true);
                client.set(IMSocketManager.instance(), new okhttp3.OkHttpClient.Builder()
                        .sslSocketFactory(push.sslSocketFactory(), push.trustManager())
                        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    // ---- the process: static state a new process would start without

    /** Static singletons set to null (class, field) and holder singletons renewed in place. */
    private static final String[][] NULLED = {
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.apps.tens.common.utils.PrefsStore", "prefs"},
            {"com.tencent.mmkv.MMKV", "defaultInstance"},
            {"com.tencent.mmkv.MMKV", "appContext"},
            {"com.apps.tens.common.gaannag.PayManager", "instance"},
            {"com.apps.tens.common.utils.CacheDatabase", "instance"},
            {"com.apps.tens.tts.TtsPlayer", "instance"},
            {"com.apps.tens.noveldownload.UpdateCacheManager", "manager"},
            {"com.apps.tens.common.share.ShareLauncher", "instance"},
            {"com.facebook.login.LoginManager", "presetResult"},
            {"com.facebook.Profile", "currentProfile"},
            {"com.google.android.gms.auth.api.signin.GoogleSignIn", "presetAccount"},
    };
    /**
     * Classes whose getInstance() object is kept but refilled by renew(), so references other code
     * already holds see the reset state.
     */
    private static final String[] RENEWED = {
            "com.apps.tens.common.ConfigStore",
            "com.apps.tens.account.AccountManager",
    };

    /**
     * Order matters here. The old push calls are cancelled before their manager resets, and the
     * bus and stores are nulled before the push managers are rebuilt. Any missing class, field or
     * constructor becomes an IllegalStateException, which fails the Application's creation.
     */
    @SuppressWarnings("unchecked")
    static void resetSingletons() {
        try {
            // the last start's push connection ends, its address request too (its answer would reach the new bus)
            Field client = IMSocketManager.class.getDeclaredField("client");
            client.setAccessible(true);
            // The client is null on the first start, before pointPushAtStandIn has ever run;
            // cancelAll ends both the socket and any pending address request.
            if (client.get(IMSocketManager.instance()) != null) ((okhttp3.OkHttpClient) client.get(IMSocketManager.instance())).dispatcher().cancelAll();
            IMSocketManager.instance().reset();
            for (String[] f : NULLED) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                // A null target works only because each listed field is static; the field itself
                // is set to null.
                field.set(null, null);
            }
            for (String c : RENEWED) {
                Class<?> cls = Class.forName(c);
                // getMethod finds only a public getInstance; the object it returns stays in place
                // and only its fields change.
                renew(cls.getMethod("getInstance").invoke(null));
            }
            // ActivityStack's static stack is cleared in place rather than replaced, so anything
            // holding that same Stack sees it empty.
            Field stack = Class.forName("com.apps.tens.common.ActivityStack").getDeclaredField("stack");
            stack.setAccessible(true);
            ((java.util.Stack<?>) stack.get(null)).clear();
            for (Class<?> c : new Class<?>[]{IMSocketManager.class, IMHeartBeatManager.class}) {
                // the push managers register on the bus when made: made anew on the new bus
                Field inst = c.getDeclaredField("inst");
                inst.setAccessible(true);
                // Each push manager needs a public no-argument constructor; the new object takes
                // the static inst slot.
                inst.set(null, c.getConstructor().newInstance());
            }
            // red dots: in memory, and in the prefs the manager holds from the first start
            Field times = ReddotManager.class.getDeclaredField("insideServerTimeMap");
            times.setAccessible(true);
            ((Map<?, ?>) times.get(null)).clear();
            // The outside flags keep their keys and are all set to false.
            Field outside = ReddotManager.class.getDeclaredField("outsideMap");
            outside.setAccessible(true);
            ((Map<String, Boolean>) outside.get(null)).replaceAll((k, v) -> false);
            // commit writes synchronously, so the cleared prefs are already on disk when the app's
            // onCreate reads them.
            Field prefs = ReddotManager.class.getDeclaredField("sharedPrefs");
            prefs.setAccessible(true);
            ((android.content.SharedPreferences) prefs.get(null)).edit().clear().commit();
            // Both lists given to setTestStore start empty for each Application, so nothing
            // carries over between tests.
            com.android.billingclient.api.BillingClient.setTestStore(new ArrayList<>(), new ArrayList<>());
            // Glide's singleton and its caches go too, so images loaded for an earlier test are
            // not reused.
            com.bumptech.glide.Glide.tearDown();
            de.greenrobot.event.EventBus.clearCaches();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets every instance field of a singleton to that of a freshly constructed one. */
    private static void renew(Object instance) throws ReflectiveOperationException {
        // Needs a no-argument constructor, private allowed; the fresh object exists only to copy
        // field values from.
        Constructor<?> c = instance.getClass().getDeclaredConstructor();
        c.setAccessible(true);
        Object fresh = c.newInstance();
        // Walks every superclass up to Object so inherited instance fields are reset too; static
        // fields belong to the class, not to either object, and are skipped.
        for (Class<?> k = instance.getClass(); k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(instance, f.get(fresh));
            }
        }
    }

    // ---- activities and services, as Android runs them

    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * Negative for a plain start; closeFinished queues a result only when this is 0 or more.
         */
        final int requestCode;
        /** The activity that started this one, which gets its result. */
        final Shown requester;
        /** Results for this activity, handed to it when it comes back to the top (before its onResume). */
        final List<Runnable> results = new ArrayList<>();

        Shown(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Shown requester) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.requester = requester;
        }

        /** Back on top: its results, then onResume, as Android does. */
        void resume() {
            // Results run before controller.resume so onActivityResult comes before onResume, and
            // the list is emptied so a later resume cannot deliver them twice.
            for (Runnable r : results) r.run();
            results.clear();
            controller.resume();
        }
    }

    /**
     * Head is the top: push and peek both work on it. JUnit makes a new instance per test, so each
     * test starts with an empty stack.
     */
    private final Deque<Shown> stack = new ArrayDeque<>();
    /**
     * Keyed by class name, so a second start of a service reuses the instance already created and
     * only calls onStartCommand again.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Counts across all services, so each onStartCommand gets a distinct start id, the first being
     * 1.
     */
    private int startId;

    /** From the launcher to Home, as a new user: Splash, then the sex choice (a tap), then Home. */
    protected Activity startApp() throws Exception {
        launch();
        return closeOverlays();
    }

    /** As startApp(), leaving what shows over Home at the start (guides, popups) open. */
    protected Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager resolves the launch intent to the launcher activity; -1 means no
        // result is awaited.
        Activity shown = start(launch, -1);
        // At most 200 follow() steps; the loop ends as soon as a step leaves a HomeActivity on
        // top.
        for (int i = 0; i < 200 && !(shown instanceof HomeActivity); i++) {
            Activity before = current();
            shown = follow();
            if (shown != before) continue;  // a person taps a screen once it has shown for a step
            if (shown instanceof PrivacyPolicyActivity) {
                shown.findViewById(R.id.tv_popup_button).performClick();  // agrees first
            } else if (shown instanceof SexChooseActivity) {
                shown.findViewById(R.id.iv_male).performClick();
            }
        }
        // 30 more steps let Home finish its start-up work and show what it opens over itself.
        return steps(30);
    }

    /** What shows over Home at a start, closed as a person would: a guide tapped away, a popup backed out of. */
    protected Activity closeOverlays() throws Exception {
        // At most 10 tries. An HInnerGuideActivity is dismissed by tapping the first child of its
        // content view, anything else by Back. If Home never returns, whatever is on top is
        // returned.
        for (int i = 0; i < 10 && !(current() instanceof HomeActivity); i++) {
            if (current() instanceof HInnerGuideActivity) {
                tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
            } else {
                back();
            }
        }
        return current();
    }

    /**
     * A link as the app opens links: a VIEW intent to Splash. The server answers the start's
     * requests (the config) before its timers run (Home routes the link after 200 ms), as on a
     * phone's network, however busy this machine is.
     */
    protected Activity openLink(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        start(intent, -1);
        // Polls the app's OkHttp dispatcher: up to 100 rounds of 20 ms real time, about 2 seconds,
        // while calls run. Idling without advancing the clock delivers the replies before any
        // delayed message fires.
        okhttp3.Dispatcher network = platform.http.HttpClient.getInstance().getClient().dispatcher();
        for (int i = 0; i < 100 && network.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();  // the replies, with the clock standing
        }
        return steps(30);
    }

    /** Starts an activity as Android would, covering the one shown. */
    protected Activity start(Intent intent, int requestCode) throws ClassNotFoundException {
        // The requester is the activity on top now, or null when nothing is shown yet.
        return start(intent, requestCode, stack.peek());
    }

    private Activity start(Intent intent, int requestCode, Shown requester) throws ClassNotFoundException {
        // The intent must name an explicit component; the class is loaded by that name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Shown top = stack.peek();
        // A finishing top is not paused here; closeFinished later takes it through pause, stop and
        // destroy.
        if (top != null && !top.controller.get().isFinishing()) top.controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        // Pushed before setup so current() already returns the new activity, and starts it makes
        // during onCreate get it as their requester in the next step.
        stack.push(new Shown(controller, intent, requestCode, requester));
        // Android creates, starts and resumes an activity and attaches its window in one message,
        // so no reply is handled in between: the server answers once the window is up.
        synchronized (server == null ? controller : server.store()) {
            // Any server thread that synchronizes on the same store waits until create, start,
            // resume and the window attach are done; with no server, the controller serves as a
            // lock nobody else takes.
            controller.setup();
        }
        return controller.get();
    }

    /** The activity shown made again, as Android makes it on a rotation: its state saved, then restored. */
    protected Activity recreate() throws Exception {
        ActivityController<? extends Activity> controller = stack.peek().controller.recreate();
        // If the recreated window has no token, visible() attaches it so drawing and isShown
        // checks work again.
        if (controller.get().getWindow().getDecorView().getWindowToken() == null) controller.visible();
        return steps(10);
    }

    /** The activity shown (the top of the stack). */
    protected Activity current() {
        // Null when the stack is empty.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** One step: runs the looper, then starts what the app started and closes what it finished. */
    protected Activity follow() throws Exception {
        run();
        // the starts of this step, in the order made (Robolectric hands the newest first): each covers the one before
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        // Robolectric gives the newest start first; pushing each onto the deque reverses that, so
        // iteration begins with the oldest.
        for (ShadowActivity.IntentForResult n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
            started.push(n);
        }
        // Emptied so that queue does not keep this step's starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same starts, as plain intents
        }
        Shown requester = stack.peek();  // the activity shown made this step's starts
        for (ShadowActivity.IntentForResult next : started) {
            // An explicit component is an app activity, built and pushed. An implicit intent
            // counts as another app covering this one, and is handled only while something is
            // shown.
            if (next.intent.getComponent() != null) {
                start(next.intent, next.requestCode, requester);
            } else if (current() != null) {
                otherApp(next);
            }
        }
        // Closing runs after the starts. An activity that finishes while starting another leaves
        // the new one on top, and the one below is not resumed.
        closeFinished();
        startServices();
        return current();
    }

    /** Steps until a shown text contains this (as a person waits for a screen's data), at most 100 steps. */
    protected Activity await(String text) throws Exception {
        until(() -> shows(text));
        return current();
    }

    /** n steps of follow(). */
    protected Activity steps(int n) throws Exception {
        for (int i = 0; i < n; i++) follow();
        return current();
    }

    /** More steps while the app waits on the network: until done, at most 100. */
    protected void until(java.util.function.BooleanSupplier done) throws Exception {
        // The check runs before each step, so a condition already true costs none. After 100 steps
        // it returns without failing, leaving the assertion to the caller.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) follow();
    }

    /** A person's tap on a view, then the app's next steps. */
    protected Activity tap(View view) throws Exception {
        // A false performClick means no click listener. A CompoundButton is still accepted because
        // its click toggles its checked state even without one.
        if (!view.performClick() && !(view instanceof android.widget.CompoundButton)) {
            throw new AssertionError("nothing takes a tap on " + view);
        }
        return steps(10);
    }

    /** A tap on the shown view with this id in the activity shown. */
    protected Activity tap(int id) throws Exception {
        // Only a view whose whole ancestor chain is shown can match, so an id that is also used in
        // a hidden layout is skipped.
        View v = shownView(current().getWindow().getDecorView(), id);
        // getResourceName turns the id into its resource name for the failure message.
        if (v == null) throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
        return tap(v);
    }

    /** A tap on the shown text, or the nearest clickable view around it (a list's row: its item click). */
    protected Activity tapText(String text) throws Exception {
        View v = shownText(current().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no shown text " + text + " in " + texts());
        // row stays one level below v. For a TextView in a row layout in a ListView, with neither
        // the text nor the row clickable, the climb ends at the ListView and row is the row
        // layout.
        View row = v;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) (row = v).getParent();
        if (v instanceof android.widget.AdapterView) {  // a list row: the list's item click
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            // The row's adapter position and item id are passed just as a real item click passes
            // them.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return steps(10);
        }
        // If no ancestor is clickable, the climb ends at the root and the tap fails unless that
        // root is a CompoundButton.
        return tap(v);
    }

    /** The Back key. */
    protected Activity back() throws Exception {
        // Calls onBackPressed directly on the top activity; any finish and the resume below happen
        // in the following steps.
        current().onBackPressed();
        return steps(10);
    }

    /**
     * Repeats until a pass closes nothing. Each pass closes at most one activity and then starts
     * over from a fresh copy. With A under B under C and both B and C finishing, C closes first; B
     * is finishing, so it is not resumed. Then B closes and A resumes with the queued results.
     */
    private void closeFinished() {
        for (boolean closed = true; closed; ) {
            closed = false;
            for (Shown s : new ArrayList<>(stack)) {
                Activity a = s.controller.get();
                // An activity already destroyed is still taken off the stack, but its lifecycle is
                // not run again.
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                boolean wasTop = s == stack.peek();
                stack.remove(s);
                if (!a.isDestroyed()) s.controller.pause().stop().destroy();
                Shown below = stack.peek();
                // A result is queued only for a for-result start whose requester is still open.
                // The code and data are read now, at close, and delivered when the requester next
                // resumes.
                if (s.requester != null && stack.contains(s.requester) && s.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(a);
                    int code = finished.getResultCode();
                    Intent data = finished.getResultIntent();
                    s.requester.results.add(() -> shadowOf(s.requester.controller.get()).receiveResult(s.intent, code, data));
                }
                // The activity now beneath resumes only if the closed one was on top, and only if
                // it is not finishing itself.
                if (wasTop && below != null && !below.controller.get().isFinishing()) below.resume();
                closed = true;
                break;
            }
        }
    }

    /**
     * Another app's screen (a share or pay app, a sign-in provider's) covers the app: the app is paused
     * and stopped, the person spends a few seconds in a share or pay app and comes back, and the app is
     * restarted and resumed; a sign-in provider answers at once (its stand-in holds the result), and the
     * answer is handed back before the app resumes.
     */
    private void otherApp(ShadowActivity.IntentForResult started) throws InterruptedException {
        Shown top = stack.peek();
        // A finishing top is left alone; its close in closeFinished resumes whatever is below it.
        if (top.controller.get().isFinishing()) return;
        top.controller.pause().stop();
        // A negative request code means no answer is awaited, so 4 seconds pass on the looper
        // clock and in real time. Otherwise RESULT_OK with no data is queued and delivered on
        // resume.
        if (started.requestCode < 0) {
            // a share or pay app, which the person leaves after a few seconds (on the app's clock and in real time)
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Thread.sleep(4000);
        } else {
            top.results.add(() -> shadowOf(top.controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null));
        }
        top.controller.restart();
        top.resume();
    }

    private void startServices() throws ReflectiveOperationException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The started intent must name an explicit component.
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(c, intent).create().get();
                services.put(name, service);
            }
            // Flags are 0; the start id comes from the shared counter.
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** The running service of this class, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends Service> T service(Class<T> c) {
        // Null if that service has never been started during this test.
        return (T) services.get(c.getName());
    }

    /** 100 ms of the main looper's clock, a little real time for the network threads, and a draw. */
    protected void run() throws InterruptedException {
        // The real-time sleep gives network threads a chance to post replies that the looper then
        // runs. The draw renders the views as a device would.
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Activity top = current();
        if (top != null && !top.isFinishing()) draw(top);
    }

    /**
     * Reused across draws and tests while the window size stays the same; a new bitmap is made
     * only when the size changes.
     */
    private static Bitmap frame;

    /** Draws the window, as a display would each frame. */
    private static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Returns null before the window has been laid out.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return null;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
        return frame;
    }

    // ---- what a person sees

    /** The texts shown in the activity shown. */
    protected List<String> texts() {
        List<String> out = new ArrayList<>();
        collectTexts(current().getWindow().getDecorView(), out);
        return out;
    }

    /** Whether some shown text contains this. */
    protected boolean shows(String text) {
        for (String t : texts()) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown checks every ancestor, so a hidden view is skipped along with all its children.
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // ClipPagerTitleView2's text comes from its own getText and is collected the same way.
        if (v instanceof ClipPagerTitleView2) out.add(((ClipPagerTitleView2) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first shown view with this id under root. */
    protected static View shownView(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shownView(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first shown text under root that contains this. */
    protected static View shownText(View root, String text) {
        if (!root.isShown()) return null;
        // Matches by substring, depth-first in child order, so the first match wins; an outer
        // TextView is returned before anything inside it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ClipPagerTitleView2 && ((ClipPagerTitleView2) root).getText().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shownText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Saves the window shown as a PNG under target/. */
    protected void save(String path) throws Exception {
        Bitmap bitmap = draw(current());
        // The path is relative to the working directory under target/; missing parent directories
        // are created.
        File file = new File("target/" + path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screen saved to " + file.getPath());
    }

    // ---- accounts

    /**
     * Signs in as a seed user, as a person does: the Mine tab's guest box opens the login (the
     * config's guest_mine link), and the user's own provider (Facebook or Google, whose stand-ins
     * hand back the account the test presets) signs in. Returns Home again.
     */
    protected Activity signIn(String userid) throws Exception {
        // The user id must exist in the server's users. Its platform field picks the sign-in:
        // google uses Google, anything else Facebook.
        JSONObject user = server.store().users.get(userid);
        String openid = user.getString("openid");
        if ("google".equals(user.getString("platform"))) {
            // These preset fields are nulled again by resetSingletons when the next Application
            // starts.
            com.google.android.gms.auth.api.signin.GoogleSignIn.presetAccount =
                    new com.google.android.gms.auth.api.signin.GoogleSignInAccount(openid, user.getString("nickname"), null);
        } else {
            com.facebook.login.LoginManager.presetResult = new com.facebook.login.LoginResult(new com.facebook.AccessToken(openid));
            // The profile picture is the server's cover URL for "user-" followed by the id.
            com.facebook.Profile.setCurrentProfile(new com.facebook.Profile(user.getString("nickname"), Uri.parse(server.coverUrl("user-" + userid))));
        }
        tap(R.id.mine_tab);
        tap(R.id.guest_login_button);
        // The google user taps btn_third_login_qq; every other user taps btn_third_login_wechat.
        tap("google".equals(user.getString("platform")) ? R.id.btn_third_login_qq : R.id.btn_third_login_wechat);
        return steps(20);
    }
}
