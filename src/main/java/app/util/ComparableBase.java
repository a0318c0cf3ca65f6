package app.util;

/**
 * Base of the comparison helpers.
 */
public abstract class ComparableBase {
}
