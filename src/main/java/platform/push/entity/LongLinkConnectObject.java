/*
 * Plain public fields with no logic; conn_id and token keep snake_case names.
 */
package platform.push.entity;

/**
 * The push server's address and the login it hands out with it.
 */
public class LongLinkConnectObject {
    public String ip;
    public int port;
    public String conn_id;
    public String token;
}
