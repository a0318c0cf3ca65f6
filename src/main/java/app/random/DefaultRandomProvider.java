/*
 * Gives a new SeededRandom as the Kotlin Random each time createRandom is called.
 */
package app.random;

import app.randomprovider.RandomProviderBase;
import app.rng.SeededRandom;
import kotlin.random.Random;

public class DefaultRandomProvider extends RandomProviderBase {
    @Override
    public Random createRandom(){
        return new SeededRandom();
    }
}
