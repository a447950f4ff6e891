package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Represents a range of blocks.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonAutoDetect
@JsonDeserialize( builder = BlockRange.Builder.class )
public final class BlockRange implements Comparable<BlockRange>, Iterable<Integer>
{

    /**
     * Both bounds are inclusive, so start 3 and end 5 cover blocks 3, 4 and 5, and equal bounds
     * cover exactly one block. Nothing checks the bounds on construction; validateRange runs only
     * when the range is iterated or compared.
     */
    private final int startRange;
    private final int endRange;

    /**
     * Constructor
     *
     */
    private BlockRange()
    {
        // Zero for both bounds gives the one-block range [0, 0], the same result as a Builder with
        // nothing set.
        startRange = 0;
        endRange = 0;
    }

    /**
     * returns the start of this {@code BlockRange}
     *
     * @return int value
     */
    @JsonProperty( "start" )
    public int getStartRange()
    {
        return startRange;
    }

    /**
     * returns the end of this {@code BlockRange}
     *
     * @return int value
     */
    @JsonProperty( "end" )
    public int getEndRange()
    {
        return endRange;
    }
    
    /**
     * Retrieves the {@code Iterator}.
     *
     * @return the ordered {@code Iterator} of numbers contained in the range.
     */
    @Override
    public Iterator<Integer> iterator()
    {
        // Each call builds a fresh iterator, so the range can be walked any number of times. An
        // invalid range throws CoreException here, before any value is returned.
        return new BlockRangeIterator();
    }
    
    /**
     * Inner {@code Iterator} class for {@code BlockRange}.
     *
     */
    class BlockRangeIterator implements Iterator<Integer>
    {
        private int currentIndex = startRange;
        private boolean hasNext = true;
        
        /**
         * Default Constructor
         *
         */
        BlockRangeIterator()
        {
            // Need to validate the range in case it's dodgy.
            validateRange();
        }
        
        /**
         * Retrieves if the {@code BlockRange Iterator} has any more elements left.
         *
         * @return {@code true} if the {@code BlockRange Iterator}
         * has more elements, otherwise {@code false}.
         */
        @Override
        public boolean hasNext()
        {
            return hasNext;
        }

        /**
         * Retrieves the next element in the {@code BlockRange Iterator}.
         *
         * @return {@code Integer} value of the next element.
         * @throws NoSuchElementException {@code hasNext} returned false and there are no more elements.
         */
        @Override
        public Integer next() throws NoSuchElementException
        {
            if ( ! hasNext() )
            {
                throw new NoSuchElementException();
            }

            // Testing for equality with endRange stops after the last block even when endRange is
            // Integer.MAX_VALUE. The increment below then wraps to a negative number that is never
            // returned.
            if ( currentIndex == endRange )
            {
                hasNext = false;
            }

            return currentIndex++;
        }
        
        /**
         * Removing is currently unsupported for {@code BlockRange}s.
         * 
         * Unsupported with current {@code Iterator.hasNext} contract
         *
         * @throws UnsupportedOperationException
         */
        @Override
        public void remove() throws UnsupportedOperationException
        {
            throw new UnsupportedOperationException( "remove from a BlockRange is not supported." );
        }
    }
    
    /**
     * Compares this {@code BlockRange} with another.
     *
     * @param other the other {@code BlockRange} to compare with
     * @return a negative value if this range is less than the other, a positive value if this range is greater and zero if the two ranges are the same.
     */
    @Override
    public int compareTo(BlockRange other) throws CoreException
    {
        // Validate the ranges
        validateRange();
        other.validateRange();
        
        // Valid so compare and find out who should go first
        int nReturn = startRange - other.startRange;
        // Both starts are non-negative after validation, so the subtraction above cannot overflow.
        // For example, [0, 4] against [5, 8] returns -5. Ranges that share any block are rejected
        // rather than ordered, so [0, 4] against [3, 8] throws BlockRangesOverlap.
        if(nReturn > 0)
        {
            // This starts after other, so fail if it starts inside other
            if(startRange <= other.endRange)
            {
                throw new CoreException(CoreMessageCode.BlockRangesOverlap, Integer.toString(startRange), Integer.toString(endRange), Integer.toString(other.startRange), Integer.toString(other.endRange));
            }
        }
        else if(nReturn < 0)
        {
            // This starts before other, so fail if it ends inside other
            if(endRange >= other.startRange)
            {
                throw new CoreException(CoreMessageCode.BlockRangesOverlap, Integer.toString(startRange), Integer.toString(endRange), Integer.toString(other.startRange), Integer.toString(other.endRange));
            }
        }
        else
        {
            // A shared start with a different end means one range contains the other, which also
            // counts as an overlap. Only identical ranges compare as zero.
            if(endRange != other.endRange)
            {
                throw new CoreException(CoreMessageCode.BlockRangesOverlap, Integer.toString(startRange), Integer.toString(endRange), Integer.toString(other.startRange), Integer.toString(other.endRange));
            }
        }
        return nReturn;
    }
    
    /**
     * Validates the range of a {@code BlockRange}.
     * 
     * The function will throw an exception if either value is negative or if the Start Range
     * is greater than the End Range, as this would be an invalid range.
     * 
     * @throws CoreException thrown when an invalid range is found.
     */
    private void validateRange()
    {
        // Negative bounds are checked first, so [-1, -5] reports an invalid value rather than a
        // start greater than the end.
        if((startRange < 0) || (endRange < 0))
        {
            throw new CoreException(CoreMessageCode.BlockRangeContainsInvalidValue);
        }
        else if(startRange > endRange)
        {
            throw new CoreException(CoreMessageCode.BlockRangeStartGreaterThanEnd, Integer.toString(startRange), Integer.toString(endRange));
        }
    }

    /**
     * Allows construction of the Builder for {@code BlockRange}
     */
    public static class Builder
    {
        /**
         * endRange defaults to zero. JSON such as {"start": 3} therefore builds [3, 0], which is
         * rejected once it is iterated or compared.
         */
        private int startRange = 0;
        private int endRange;

        /**
         * Default Constructor
         *
         */
        public Builder()
        {
        }

        /**
         * These names match the getters' "start" and "end", so a serialized range reads back
         * through this builder.
         */
        @JsonProperty( "start" )
        public Builder startRange(int startRange)
        {
            this.startRange = startRange;
            return this;
        }

        @JsonProperty( "end" )
        public Builder endRange(int endRange)
        {
            this.endRange = endRange;
            return this;
        }
        
        public BlockRange build()
        {
            return new BlockRange(this);
        }
    }
    
    /**
     * Private Constructor for use with {@code BlockRange.Builder}.
     *
     * @param builder
     */
    private BlockRange( Builder builder )
    {
        this.startRange = builder.startRange;
        this.endRange = builder.endRange;
    }
    
    /**
     * Returns true if the given object is a {@code BlockRange} with the same properties as this.
     *
     * @param other the object to check equality with
     * @return false if the other object is {@code null}, has a different class or if the properties differ,
     *         otherwise true
     */
    @Override
    public boolean equals( final Object other )
    {
        if ( null == other )
        {
            return false;
        }
        // Equality needs the same class and both bounds, and hashCode uses the same two fields.
        if ( getClass() != other.getClass() )
        {
            return false;
        }
        final BlockRange otherBlockRange = (BlockRange)other;

        return Objects.equal( this.startRange, otherBlockRange.startRange )
            && Objects.equal( this.endRange, otherBlockRange.endRange );
    }

    /**
     * @return Java hash code
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( startRange, endRange );
    }

    /**
     * Returns a string containing the values from this {@code BlockRange}.
     *
     * @return a string representation of this {@code BlockRange}
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
            .add( "start", startRange )
            .add( "end", endRange )
            .toString();
    }
}
