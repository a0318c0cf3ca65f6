package app.random;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import kotlin.random.Random;

// kotlin's Random looks for android.os.Build when it loads: outside Robolectric's sandbox that
// would leave the class path's android-all unusable for the tests that follow.
@RunWith(RobolectricTestRunner.class)
public class DefaultRandomProviderTest {
    @Test
    public void theNumbersVaryWithinTheirBounds() {
        Random random = new DefaultRandomProvider().createRandom();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            int digit = random.nextInt(1, 10);
            assertTrue(digit >= 1 && digit <= 9);
            seen.add(digit);
        }
        assertTrue(seen.size() > 5);
        assertTrue(new DefaultRandomProvider().createRandom().nextLong() != new DefaultRandomProvider().createRandom().nextLong());
    }
}
