/*
 * Provider interface with one method that takes the object to process.
 */
package belvivo.sdk.router.facade.service;

import belvivo.sdk.router.facade.template.IProvider;

/**
 * 参数注入服务
 */
public interface AutowiredService extends IProvider {
    void autowire(Object instance);
}
