package belvivo.sdk.router.facade.service;

import belvivo.sdk.router.facade.template.IProvider;

/**
 * 对象参数的序列化服务（注入器取它，但不使用）
 */
public interface SerializationService extends IProvider {
}
