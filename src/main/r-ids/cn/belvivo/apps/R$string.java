/*
 * Holds the generated integer resource ID for the app name string.
 */
package cn.belvivo.apps;

public final class R$string {
  public static final int app_name = 2131755071;

  private R$string() {}
}
