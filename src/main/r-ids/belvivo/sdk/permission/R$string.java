/*
 * Holds the integer resource id for the app_name string; the class cannot be instantiated.
 */
package belvivo.sdk.permission;

public final class R$string {

    public final static int app_name = 2131755071;

    private R$string() {}
}
