/*
 * Describes an inclusive run of block numbers, written to and read from JSON as "start" and "end",
 * with the nested Builder used for reading. Iterating gives each number from start through end in
 * order. Ranges sort by their start alone, while equality checks both bounds.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Defines a range of data blocks
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = BlockRange.Builder.class)
public final class BlockRange implements Comparable<BlockRange>, Iterable<Integer>
{
    private final int startRange;
    private final int endRange;

    private BlockRange() {
        this.startRange = 0;
        this.endRange = 0;
    }

    @JsonProperty(value = "start")
    public int getStartRange()
    {
        return startRange;
    }

    @JsonProperty(value = "end")
    public int getEndRange()
    {
        return endRange;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new BlockRangeIterator();
    }

    class BlockRangeIterator implements Iterator<Integer> {
        /**
         * The position starts at the range's start and hasNext starts true, so at least one number
         * is always returned, even when the start lies past the end.
         */
        private int currentIndex = startRange;
        private boolean hasNext = true;

        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public Integer next() throws NoSuchElementException {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // the end of the range is inclusive, so stop after returning it; a start past the end
            // gives the start alone
            if (currentIndex >= endRange) {
                hasNext = false;
            }
            // Returns the current number and then moves on; for start 3 and end 5 the calls give
            // 3, 4 and 5, and the flag drops while 5 is returned.
            return currentIndex++;
        }

        @Override
        public void remove() throws UnsupportedOperationException {
            throw new UnsupportedOperationException("remove from a BlockRange is not supported.");
        }
    }

    /***
     * Start Range is used as the sorting field for all Block Range metadata
     * @param otherBlockRange a BlockRange object
     * @return -ve, zero or +ve depending on whether the object is before, equal to or after performing the comparison.
     */
    @Override
    public int compareTo(final BlockRange otherBlockRange)
    {
        // Subtracts the starts, so ranges 2-9 and 2-4 compare as 0 even though equals finds them
        // different.
        return this.startRange - otherBlockRange.startRange;
    }

    /**
     * Builds instances of type {@link BlockRange BlockRange}.
     */

    public static class Builder
    {
        /**
         * Both bounds default to 0, so a builder given only end 4 makes the range 0 to 4, and an
         * empty builder makes the range holding just 0.
         */
        private int startRange = 0;
        private int endRange;

        @JsonProperty(value = "start")
        public Builder startRange(int startRange) {
            this.startRange = startRange;
            return this;
        }

        @JsonProperty(value = "end")
        public Builder endRange(int endRange) {
            this.endRange = endRange;
            return this;
        }

        public BlockRange build() {
            return new BlockRange(this);
        }
    }

    private BlockRange(final Builder builder) {
        this.startRange = builder.startRange;
        this.endRange = builder.endRange;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }
        // Only another BlockRange can match; the class is final, so no subclass can share the
        // class.
        if (getClass() != other.getClass()) {
            return false;
        }
        final BlockRange otherBlockRange = (BlockRange) other;
        return Objects.equal(this.startRange, otherBlockRange.startRange)
                && Objects.equal(this.endRange, otherBlockRange.endRange);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(startRange, endRange);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("start", startRange)
                .add("end", endRange)
                .toString();
    }
}
