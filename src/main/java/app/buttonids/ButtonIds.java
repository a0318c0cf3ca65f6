/*
 * Publishes three button view ids as int constants so other classes can refer to them.
 */
package app.buttonids;

import app.R;

/**
 * Holds view ids.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ButtonIds {
    public static final int firstId = R.id.button36365;
    public static final int secondId = R.id.button36364;
    public static final int thirdId = R.id.button36366;
}
