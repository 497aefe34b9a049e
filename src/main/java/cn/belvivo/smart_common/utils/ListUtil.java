package cn.belvivo.smart_common.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list helpers: empty tests, size, and element lookups that give null instead of
 * throwing for a missing list or an index out of range.
 */
public class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /** The element at index, or null when the list is null/empty or index is out of range. */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getItem(list, index);
    }
}
