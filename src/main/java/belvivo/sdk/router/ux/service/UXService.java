/*
 * Abstract router provider whose createService takes a parameter map and returns a
 * UxServiceResult; serviceUrlKey is a public key string.
 */
package belvivo.sdk.router.ux.service;

import belvivo.sdk.router.facade.template.IProvider;

import java.util.Map;

/**
 * UXApp服务
 */

public abstract class UXService implements IProvider {

    public static String serviceUrlKey = "ux_service_url";

    public abstract UxServiceResult createService(Map<String, Object> params);
}
