/*
 * Single value; IMHeartBeatManager starts its heartbeats when LOGIN_OK is posted.
 */
package platform.push.event;

public enum LoginEvent {
    LOGIN_OK
}
