package belvivo.sdk.speaks.base;

/**
 * Told when the app's voice takes the channel from the navigation voice (nivationStart) and
 * gives it back (nivationStop).
 */
public interface NavigationVoiceListener {
    void nivationStart();

    void nivationStop();
}
