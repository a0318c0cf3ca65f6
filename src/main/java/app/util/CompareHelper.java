package app.util;

/**
 * Helps to compare two Objects. The compareNullable method runs without Error Messages
 * if one of the Objects is a null value.
 */
abstract class CompareHelper {
    public static int compareNullable(Comparable thisItem, Comparable
            otherItem) {
        // The same reference, including two nulls, is equal; otherwise null sorts first.
        if (thisItem == otherItem) return 0;
        if (thisItem == null) return -1;
        if (otherItem == null) return 1;

        // Raw Comparable, so mismatched types can throw ClassCastException.
        return thisItem.compareTo(otherItem);
    }
}
