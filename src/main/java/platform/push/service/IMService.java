/*
 * Android service that owns the push connection's life: onCreate sets up the heartbeat singleton
 * and subscribes to socket events, each start command either sends a heartbeat or reconnects a
 * dropped socket, and a server-disconnect event on the main thread reconnects as well.
 * Reconnection always goes through IMSocketManager and is skipped while it reports a live socket.
 */
package platform.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

import platform.push.event.SocketEvent;
import platform.push.network.IMHeartBeatManager;
import platform.push.network.IMSocketManager;
import platform.push.util.Logger;

/**
 * Keeps the push connection: connects when started, connects again when the server drops it or
 * asks for it, or when connectivity changes, and sends a heartbeat on the alarm.
 */
public class IMService extends Service {

    public static final String COMMAND = "command";
    public static final int ACTION_CONNECTIVITY_CHANGE = 1;
    public static final int ACTION_ALERM = 2;

    private Logger logger = Logger.getLogger(IMService.class);

    @Override
    public void onCreate() {
        super.onCreate();
        // Called only for its side effect of creating the shared heartbeat manager before any
        // alarm asks it to beat.
        IMHeartBeatManager.instance();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart by the system, counts as command 0 and falls to
        // the reconnect branch.
        int command = intent == null ? 0 : intent.getIntExtra(COMMAND, 0);
        logger.i("im#onStartCommand %d", command);
        // The alarm only beats and never reconnects, even on a dead socket; connectivity changes
        // and every other command only reconnect.
        if (command == ACTION_ALERM) {
            IMHeartBeatManager.instance().sendHeartBeat();
        } else if (!IMSocketManager.instance().isSocketConnect()) {
            IMSocketManager.instance().reconnectMsg();
        }
        // Asks the system to recreate the service after killing it, with the null intent handled
        // above.
        return START_STICKY;
    }

    /**
     * EventBus delivers posted SocketEvents here on the main thread because of the
     * onEventMainThread name.
     */
    public void onEventMainThread(SocketEvent event) {
        // The connect check keeps a second reconnect from starting when one has already succeeded.
        if (event == SocketEvent.MSG_SERVER_DISCONNECTED && !IMSocketManager.instance().isSocketConnect()) {
            logger.i("im#reconnect");
            IMSocketManager.instance().reconnectMsg();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus from holding and calling a destroyed service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
