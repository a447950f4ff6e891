package com.cytalia.caf.storage.common.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeSet;

/**
 * Represents the full list of block ranges.
 * 
 * The ranges are held as an ordered set of {@code BlockRange}s.
 *
 */
public final class BlockRanges implements Iterable<Integer>
{

    /**
     * The set is ordered by BlockRange.compareTo, so ranges come out by ascending start. Identical
     * ranges collapse into one, and an overlapping or invalid range makes the constructor throw
     * CoreException.
     */
    private final TreeSet<BlockRange> blockRanges = new TreeSet<>();

    /**
     * Default Constructor
     *
     * @param blockRanges the {@code BlockRange}s to add.
     */
    public BlockRanges( List<BlockRange> blockRanges )
    {
        // An empty list gives a set whose iterator yields nothing.
        this.blockRanges.addAll(blockRanges);
    }

    /**
     * Retrieves the {@code Iterator}.
     *
     * @return the ordered {@code Iterator} of {@code Integer} block numbers contained within
     *         the block ranges.
     */
    @Override
    public Iterator<Integer> iterator()
    {
        // Blocks come out in ascending order across all ranges, so [5, 6] and [0, 1] yield 0, 1,
        // 5, 6, with no block repeated.
        return new BlockRangesIterator();
    }
    
    /**
     * Inner {@code Iterator} class for {@code BlockRanges}.
     *
     */
    class BlockRangesIterator implements Iterator<Integer>
    {
        Iterator<BlockRange> blockRangesIterator = null;
        Iterator<Integer> blockRangeIterator = null;
        
        /**
         * Default Constructor
         *
         */
        BlockRangesIterator()
        {
            // blockRangeIterator stays null only when there are no ranges, and both hasNext and
            // next treat that as exhausted.
            blockRangesIterator = blockRanges.iterator();
            // Set up iterator for the first block range, if there is one
            if(blockRangesIterator.hasNext())
            {
                blockRangeIterator = blockRangesIterator.next().iterator();
            }
        }
        
        /**
         * Retrieves if the {@code BlockRanges Iterator} has any more elements left.
         *
         * @return {@code true} if the {@code BlockRanges Iterator} has more elements,
         *         otherwise {@code false}.
         */
        @Override
        public boolean hasNext()
        {
            if(null != blockRangeIterator)
            {
                // Checking only whether another range exists is enough, because every stored range
                // holds at least one block; its start never exceeds its end.
                if(true == blockRangeIterator.hasNext())
                {
                    return true;
                }
                else
                {
                    // return flag indicating if any others exist
                    return blockRangesIterator.hasNext();
                }
            }
            else
            {
                return false;
            }
        }

        /**
         * Retrieves the next element in the {@code BlockRanges Iterator}.
         *
         * @return {@code Integer} value of the next element.
         * @throws NoSuchElementException {@code hasNext} returned false and there are no more elements.
         */
        @Override
        public Integer next() throws NoSuchElementException
        {
            if(null != blockRangeIterator)
            {
                if(true == blockRangeIterator.hasNext())
                {
                    return blockRangeIterator.next();
                }
                else if(true == blockRangesIterator.hasNext())
                {
                    // Set new iterator and return the next because we know there are at least 1 block in this range
                    blockRangeIterator = blockRangesIterator.next().iterator();
                    return blockRangeIterator.next();
                }
            }
            throw new NoSuchElementException();
        }
        
        /**
         * Removing is currently unsupported for {@code BlockRanges}.
         * 
         * Unsupported with current {@code Iterator.hasNext} contract
         *
         * @throws UnsupportedOperationException
         */
        @Override
        public void remove() throws UnsupportedOperationException
        {
            throw new UnsupportedOperationException( "remove from BlockRanges is not supported." );
        }
    }

    /**
     * Returns true if the given object is a {@code BlockRanges} with the same list of {@code BlockRange}s as this.
     *
     * @param other the object to check equality with
     * @return false if the other object is {@code null} or if either object ranges differ,
     *         otherwise true
     */
    @Override
    public boolean equals( final Object other )
    {
        if ( null == other )
        {
            return false;
        }
        if ( getClass() != other.getClass() )
        {
            return false;
        }
        final BlockRanges otherBlockRanges = (BlockRanges)other;

        // This is set equality, so two instances are equal when they hold the same ranges,
        // whatever order the input lists had.
        return Objects.equal( this.blockRanges, otherBlockRanges.blockRanges );
    }

    /**
     * @return Java hash code
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( blockRanges );
    }

    /**
     * Returns a string containing the values from this {@code BlockRanges}.
     *
     * @return a string representation of this {@code BlockRanges}
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "Blocks", blockRanges )
            .toString();
    }
}
