/*
 * Wraps only data; the envelope's other keys have no field here.
 */
package platform.push.entity;

/**
 * The address request's answer; the address stands under "data" of the server's envelope.
 */
public class LongLinkObject {
    public LongLinkConnectObject data;
}
