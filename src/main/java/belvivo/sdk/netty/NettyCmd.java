package belvivo.sdk.netty;

/**
 * Command numbers of the heartbeat frame and of the optional second bind frame; NettyService
 * replaces them with the "heartCmd"/"bindCmd" extras of its start intent.
 */
public class NettyCmd {
    public static short heartCmd = 1100;
    public static short bindCmd = 1000;
}
