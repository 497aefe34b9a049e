/*
 * Static wrapper that answers whether the device is rooted by delegating to the runtimechecker
 * library's class of the same name.
 */
package cn.belvivo.smart_online.check;

/**
 * Desc:root检查
 */
public class RootChecker {


    public static boolean isRoot(){
        // Fully qualified because that class shares this one's simple name, so an import would
        // clash.
        return cn.belvivo.runtimechecker.RootChecker.checkRoot();
    }
}
