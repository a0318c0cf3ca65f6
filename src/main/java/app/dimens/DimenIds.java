/*
 * Collects three text-size dimension resource ids as int constants for other classes to reference.
 */
package app.dimens;

import app.R;

/**
 * Holds dimen ids.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DimenIds {
    public static final int firstDimen = R.dimen.Mode118TextSize;
    public static final int secondDimen = R.dimen.Mode119TextSize;
    public static final int thirdDimen = R.dimen.ModeQuickTextSize;
}
