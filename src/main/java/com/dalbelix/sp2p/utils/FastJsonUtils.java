/*
 * Wraps fastjson parsing so that any exception becomes a null result instead of propagating;
 * callers must check for null.
 */
package com.dalbelix.sp2p.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析，失败时返回 null
 */
public class FastJsonUtils {

    public static <T> T getBean(String json, Class<T> cls) {
        try {
            // A malformed string gives null here rather than an exception.
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** 返回的列表可以追加 */
    public static <T> List<T> getBeans(String jsonArray, Class<T> cls) {
        try {
            return JSON.parseArray(jsonArray, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
