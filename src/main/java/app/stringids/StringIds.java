package app.stringids;

import app.R;

/**
 * Holds a view id.
 */
@SuppressWarnings("WeakerAccess")
public abstract class StringIds {
    /**
     * A text view id from R.id, not a string resource.
     */
    public static final int resourceId = R.id.textView4720;
}
