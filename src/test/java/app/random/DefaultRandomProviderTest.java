package app.random;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import kotlin.random.Random;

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
