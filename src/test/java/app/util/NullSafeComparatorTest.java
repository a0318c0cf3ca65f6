/*
 * Checks compareNullable: two nulls or the same object give 0, and null ranks below any value with
 * exactly -1 or 1. Two non-null values follow their natural order.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NullSafeComparatorTest {
    @Test
    public void nullSortsFirstAndValuesKeepTheirOrder() {
        assertEquals(0, NullSafeComparator.compareNullable(null, null));
        String same = "seven";
        assertEquals(0, NullSafeComparator.compareNullable(same, same));
        assertEquals(-1, NullSafeComparator.compareNullable(null, 3));
        assertEquals(1, NullSafeComparator.compareNullable(3, null));
        assertTrue(NullSafeComparator.compareNullable(3, 19) < 0);
        assertTrue(NullSafeComparator.compareNullable("b", "a") > 0);
    }
}
