/*
 * MsgServerHandler counts only CONNECTING_MSG_SERVER and CONNECT_MSG_SERVER_SUCCESS as held up; in
 * any other state it ignores a drop.
 */
package platform.push.event;

/**
 * State of the push connection, posted (sticky) by IMSocketManager.
 */
public enum SocketEvent {
    NONE,
    REQING_MSG_SERVER_ADDRS,
    REQ_MSG_SERVER_ADDRS_FAILED,
    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_DISCONNECTED
}
