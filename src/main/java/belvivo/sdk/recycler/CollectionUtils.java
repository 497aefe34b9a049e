/*
 * The null check runs first, so a null argument returns true without calling isEmpty.
 */
package belvivo.sdk.recycler;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** null 或没有元素 */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
