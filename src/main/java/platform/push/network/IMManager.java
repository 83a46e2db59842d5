/*
 * Abstract hooks only; subclasses decide what starting and resetting mean.
 */
package platform.push.network;

/**
 * Base of the push managers: what each does when the push side starts and when it is reset.
 */
public abstract class IMManager {

    public abstract void doOnStart();

    public abstract void reset();
}
