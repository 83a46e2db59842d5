/*
 * Listens on the default EventBus for LoginEvent, then runs a single-thread schedule that sends a
 * heartbeat only while IMSocketManager reports the socket connected. onMsgServerDisconn, which
 * MsgServerHandler calls on a drop, shuts the schedule down until the next login.
 */
package platform.push.network;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import platform.push.event.LoginEvent;
import platform.push.protobuf.im.connect.HeartBeatRequest;
import platform.push.util.Logger;

/**
 * Sends a HeartBeatRequest every {@link #heartBeatInterval} ms from login until the connection is
 * dropped.
 */
public class IMHeartBeatManager {

    private static IMHeartBeatManager inst = new IMHeartBeatManager();

    /** Time between two heartbeats, in ms. */
    public static long heartBeatInterval = 4 * 60 * 1000;

    private Logger logger = Logger.getLogger(IMHeartBeatManager.class);

    private ScheduledExecutorService scheduler;

    public IMHeartBeatManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static IMHeartBeatManager instance() {
        return inst;
    }

    public void onEvent(LoginEvent event) {
        if (event == LoginEvent.LOGIN_OK) {
            start();
        }
    }

    private synchronized void start() {
        // Stopping first means a second LOGIN_OK replaces the running schedule instead of adding
        // another.
        stop();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendHeartBeat();
            }
        }, heartBeatInterval, heartBeatInterval, TimeUnit.MILLISECONDS);
    }

    private synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void onMsgServerDisconn() {
        logger.d("heartbeat#onMsgServerDisconn");
        stop();
    }

    public void sendHeartBeat() {
        if (IMSocketManager.instance().isSocketConnect()) {
            logger.d("heartbeat#send");
            IMSocketManager.instance().sendRequest(new HeartBeatRequest());
        }
    }
}
