/*
 * Holds one int compile-time constant for the network_security_config entry, read through static
 * access only.
 */
package belvivo.sdk.hotfix;

public final class R$xml
{

    private R$xml()
    {
    }

    public static final int network_security_config = 2131951620;
}
