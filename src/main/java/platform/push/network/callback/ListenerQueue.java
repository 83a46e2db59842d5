/*
 * Maps request ids to Packetlistener, so a reply can find its waiter through pop while a
 * one-second timer removes the overdue ones. Removal decides ownership: whichever of pop, the
 * timer and onDestory takes a listener out of the map is the only one that acts on it.
 */
package platform.push.network.callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The listeners of requests waiting for their reply, by request id. While started, a timer hands
 * each listener whose time ran out to onTimeout.
 */
public class ListenerQueue {

    private static ListenerQueue listenerQueue = new ListenerQueue();

    private final Map<Long, Packetlistener> callBackQueue = new ConcurrentHashMap<>();

    private ScheduledExecutorService timer;

    public static ListenerQueue instance() {
        return listenerQueue;
    }

    public synchronized void onStart() {
        // Calling this again while the timer runs does nothing, so the timer is never doubled.
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handleTimeout();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Stops the timer; the listeners still waiting get onFaild.
     */
    public void onDestory() {
        synchronized (this) {
            if (timer != null) {
                timer.shutdown();
                timer = null;
            }
        }
        // Copies and clears the map before calling onFaild, so the callbacks run outside the lock
        // and a late pop finds nothing.
        List<Packetlistener> pending = new ArrayList<>(callBackQueue.values());
        callBackQueue.clear();
        for (Packetlistener listener : pending) {
            listener.onFaild();
        }
    }

    public void push(long seqNo, Packetlistener packetlistener) {
        if (packetlistener == null) {
            return;
        }
        // A second push with the same id replaces the first listener, which then gets no callback
        // from the queue.
        callBackQueue.put(seqNo, packetlistener);
    }

    public Packetlistener pop(long seqNo) {
        return callBackQueue.remove(seqNo);
    }

    private void handleTimeout() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<Long, Packetlistener>> it = callBackQueue.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Packetlistener> entry = it.next();
            Packetlistener listener = entry.getValue();
            // createTime and overtime are in ms. remove(key, listener) fails if pop already took
            // the entry, so a listener is never both answered and timed out. Example: a listener
            // created at 1000 with overtime 5000 times out on the first tick at or after 6000, up
            // to a second late.
            if (now - listener.createTime >= listener.overtime && callBackQueue.remove(entry.getKey(), listener)) {
                listener.onTimeout();
            }
        }
    }
}
