package belvivo.sdk.yaw.callback;

/**
 * The host app's own long connection, used instead of the SDK's netty client when set.
 */
public interface YawConnection {
    void send(String content, short cmd);
}
