package com.cytalia.caf.storage.common.util;

import java.util.Random;

/**
 * Class for providing exponential backoff retry functionality.
 */
public final class BackoffUtil {

    /**
     * Seeded from the clock and shared by all callers; java.util.Random is thread-safe, so
     * concurrent retries can share it.
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    private BackoffUtil() {
    }

    /**
     * Calculate the next wait time based on the exponential backoff algorithm.
     *
     * @param minDelay       shortcut return for none we return this value if the failed attempts is 0
     * @param backoffTime    a multiplying factor of the possible wait time
     * @param maxDelay       the maximum delay in milliseconds
     * @param failedAttempts the amount of times we have tried and failed to make the call
     * @return the time to wait in milliseconds capped at maxDelay
     */
    public static long exponentialBackoff(final long minDelay, final long backoffTime, final long maxDelay, final int failedAttempts) {
        // No failures yet means no random spread: the caller waits exactly minDelay.
        if (failedAttempts == 0) {
            return minDelay;
        } else {
            // 2^failedAttempts - 1, with the exponent capped to stay within int range
            final int k = (1 << Math.min(failedAttempts, 30)) - 1;
            // Example: 3 failures gives k = 7, so the multiplier is 0..7; with backoffTime 100 and
            // minDelay 50 the delay is 50..750 before the maxDelay cap.
            final long proposedDelay = nextInt(0, k) * backoffTime + minDelay;
            return Math.min(proposedDelay, maxDelay);
        }
    }

    /**
     * Calculate a random integer between a minimum value and maximum value inclusive.
     *
     * @param min the lower bound
     * @param max the upper bound
     * @return a random integer between the min and max values
     */
    private static int nextInt(final int min, final int max) {
        // The +1 makes max inclusive; with max at 2^30 - 1 the bound is 2^30, which still fits an
        // int.
        return RANDOM.nextInt((max - min) + 1) + min;
    }
}
