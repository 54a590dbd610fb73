/*
 * Collection checks that treat null as an empty collection of size 0, so callers need no null
 * check first.
 */
package com.yixia.base.utils;

import java.util.Collection;

/**
 * 集合工具，null 按空集合处理
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
