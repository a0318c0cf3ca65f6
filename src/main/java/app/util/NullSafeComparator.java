/*
 * Exposes CompareHelper's comparison publicly: the same reference gives 0, a null sorts before any
 * non-null value, and everything else uses compareTo.
 */
package app.util;

/**
 * Contains a null-safe compareTo method
 */
public abstract class NullSafeComparator extends ComparableBase {
    public static int compareNullable(Comparable thisItem, Comparable
            otherItem) {
        return CompareHelper.compareNullable(thisItem, otherItem);
    }
}
