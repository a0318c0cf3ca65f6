package app.rng;

import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * A random number generator seeded from the clock when it is made, so each instance gives its own
 * sequence.
 */
public class SeededRandom extends Random {
    private final Random source = RandomKt.Random(System.nanoTime());

    @Override
    public int nextBits(int bitCount) {
        return source.nextBits(bitCount);
    }
}
