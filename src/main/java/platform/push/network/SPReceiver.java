/*
 * Two broadcast receivers that, only on API levels below 21, turn a connectivity change or an
 * alarm into a start command for IMService; on later levels they just log the broadcast.
 */
package platform.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import platform.push.service.IMService;
import platform.push.util.Logger;

/**
 * 系统守护或重连
 */
public class SPReceiver {
    /**
     * Passes the received broadcast along under the "intent" extra so the service can read the
     * original action.
     */
    public static class ConnectionReceiver extends BroadcastReceiver {

        private Logger logger = Logger.getLogger(AlermReceiver.class);

        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < 21) {
                Intent i = new Intent(context, IMService.class);
                i.putExtra(IMService.COMMAND, IMService.ACTION_CONNECTIVITY_CHANGE);
                i.putExtra("intent", intent);

                if (Build.VERSION.SDK_INT < 26) {
                    context.startService(i);
                } else {
                    context.startForegroundService(i);
                }

            }
            logger.i("reconnect#im#receive action:%s", intent.getAction());
        }

    }

    /**
     * Sends the ACTION_ALERM command with no other extras.
     */
    public static class AlermReceiver extends BroadcastReceiver {

        private Logger logger = Logger.getLogger(AlermReceiver.class);

        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < 21) {
                Intent i = new Intent(context, IMService.class);
                i.putExtra(IMService.COMMAND, IMService.ACTION_ALERM);

                if (Build.VERSION.SDK_INT < 26) {
                    context.startService(i);
                } else {
                    context.startForegroundService(i);
                }
            }
            logger.i("heartbeat#im#receive alerm");
        }
    }
}
