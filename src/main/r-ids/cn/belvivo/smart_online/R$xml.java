/*
 * Holds the integer identifier of a single XML resource as a compile-time constant.
 */
package cn.belvivo.smart_online;

public final class R$xml {

    public static final int network_security_config = 0x7f130004;

    private R$xml() {
    }
}
