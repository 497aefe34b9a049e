/*
 * Single-method source of a string-to-string parameter map.
 */
package belvivo.sdk.track;

import java.util.Map;

/**
 * 提供额外的采集参数
 */
public interface ParamsProvider {
    Map<String, String> getParams();
}
