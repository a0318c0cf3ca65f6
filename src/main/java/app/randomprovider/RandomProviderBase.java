package app.randomprovider;

import kotlin.random.Random;

/**
 * Hands out the random number generator that a caller should use.
 */
public abstract class RandomProviderBase {
    public abstract Random createRandom();
}
