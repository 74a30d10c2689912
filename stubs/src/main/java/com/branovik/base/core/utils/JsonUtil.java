package com.branovik.base.core.utils;

import cn.hutool.json.JSONUtil;

/**
 * 替身：代替制造方 base-core 库的 JSON 工具，交给 hutool 处理。
 */
public class JsonUtil {

    public static <T> T toBean(String json, Class<T> clazz) {
        return JSONUtil.toBean(json, clazz);
    }
}
