/*
 * Hooks that AppLoopGuardian calls on each loop tick and when the app returns to the foreground.
 */
package cn.belvivo.smart_common.guardian;

public interface GuardianCheck {
    void onLoopTick();
    void onAppForeground();
}
