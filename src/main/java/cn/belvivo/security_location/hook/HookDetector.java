/*
 * Reports Xposed as active when its bridge class can be loaded or any frame on the current stack
 * belongs to its package.
 */
package cn.belvivo.security_location.hook;

/**
 * Xposed 检测: 能加载 Xposed 的类, 或当前调用栈里有 Xposed 的入口
 */
public class HookDetector {

    private static final HookDetector INSTANCE = new HookDetector();

    public static HookDetector getInstance() {
        return INSTANCE;
    }

    public boolean isXposedActive() {
        try {
            // Passes false so the class is only looked up and its static initialiser never runs;
            // LinkageError is also caught so a broken load counts as absent.
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            // not present
        }
        // A fresh Throwable captures only the current thread's frames, starting from this method.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }
}
