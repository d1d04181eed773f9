package com.privirio.json.util;

/**
 * json 解析标识
 */
public interface JsonType {
}
