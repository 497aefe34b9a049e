/*
 * Delegates to CollectionUtils.isEmpty, so null and empty collections both count as empty.
 */
package belvivo.sdk.recycler;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** null 或没有元素 */
    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
