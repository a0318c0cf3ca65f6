package app.labelids;

import app.R;

/**
 * Holds a label id.
 */
@SuppressWarnings("WeakerAccess")
public abstract class LabelIds {
    /**
     * Id of one text view, exposed as a public constant.
     */
    public static final int resourceId = R.id.textView6814;
}
