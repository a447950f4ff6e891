package com.cytalia.caf.storage.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * M4: block ranges are built, compared and iterated; overlaps and bad ranges are CoreExceptions.
 */
public class BlockRangesTest {

    private static BlockRange range(int start, int end) {
        return new BlockRange.Builder().startRange(start).endRange(end).build();
    }

    private static void assertFails(CoreMessageCode code, Runnable action) {
        try {
            action.run();
            fail("expected " + code);
        } catch (CoreException e) {
            assertEquals(code, e.getMessageCode());
        }
    }

    @Test
    public void rangesCompareAndIterate() {
        assertEquals(-5, range(0, 4).compareTo(range(5, 8)));
        assertEquals(5, range(5, 8).compareTo(range(0, 4)));
        assertEquals(0, range(2, 3).compareTo(range(2, 3)));

        List<Integer> blocks = new ArrayList<>();
        new BlockRanges(Arrays.asList(range(5, 6), range(0, 1), range(9, 9), range(0, 1))).forEach(blocks::add);
        assertEquals(Arrays.asList(0, 1, 5, 6, 9), blocks);
        assertEquals(false, new BlockRanges(new ArrayList<>()).iterator().hasNext());
    }

    @Test
    public void overlapsAndBadRangesAreRefused() {
        assertFails(CoreMessageCode.BlockRangesOverlap, () -> range(0, 4).compareTo(range(3, 8)));
        assertFails(CoreMessageCode.BlockRangesOverlap, () -> range(3, 8).compareTo(range(0, 4)));
        assertFails(CoreMessageCode.BlockRangesOverlap, () -> range(2, 3).compareTo(range(2, 5)));
        assertFails(CoreMessageCode.BlockRangesOverlap, () -> new BlockRanges(Arrays.asList(range(0, 4), range(4, 5))));
        assertFails(CoreMessageCode.BlockRangeStartGreaterThanEnd, () -> range(3, 0).iterator());
        assertFails(CoreMessageCode.BlockRangeContainsInvalidValue, () -> range(-1, 2).compareTo(range(5, 6)));
        try {
            range(0, 4).compareTo(range(3, 8));
        } catch (CoreException e) {
            assertEquals("The block range 0-4 overlaps the block range 3-8.", e.getMessage());
        }
    }
}
