/*
 * Base for one request's callback: it stamps the wall-clock time it is built and keeps the wait it
 * was given, and a subclass supplies one handler per outcome: reply, failure or timeout.
 */
package platform.push.network.callback;

/**
 * Callback for one request, kept in ListenerQueue under the request's id until the reply with
 * that id arrives, the time given runs out, or the queue is destroyed.
 */
public abstract class Packetlistener {

    final long createTime;
    final long overtime;

    public Packetlistener(long overtime) {
        this.createTime = System.currentTimeMillis();
        this.overtime = overtime;
    }

    public abstract void onSuccess(Object response);

    public abstract void onFaild();

    public abstract void onTimeout();
}
