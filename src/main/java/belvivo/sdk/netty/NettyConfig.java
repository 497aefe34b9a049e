/*
 * Process-wide mutable settings: log tags, the server host and port that NettyService can
 * overwrite from start extras, and response codes compared by the service.
 */
package belvivo.sdk.netty;

public class NettyConfig {

    public static String tagNormal = "push_netty_normal";
    public static String tagMsg = "push_netty_msg";

    public static String host = "tcp.push.example";
    public static int port = 8077;
    public static int loginCode = 11001;
    public static int heartbeatCode = 11000;
    public static int logoutCode = 11003;
    public static int kickCode = 11002;

    public static int idleTimeout = 25000;
    
}
