package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();

    
     // Generate random number between 1 and specified range.
     
    public static final int nextInRange(int range) {
        return (1 + (Math.abs(random.nextInt() % range)));
    }
}
