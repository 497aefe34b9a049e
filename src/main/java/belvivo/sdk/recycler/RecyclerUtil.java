/*
 * Same emptiness check as CollectionUtils, to which it delegates; null input returns true.
 */
package belvivo.sdk.recycler;

import java.util.Collection;

public final class RecyclerUtil {
    private RecyclerUtil() {
    }

    /** 列表数据为 null 或没有元素 */
    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
