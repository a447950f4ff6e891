/*
 * Holds the filters, ordering and paging hints for an asset search, and is built only through the
 * nested Builder because the constructor is private. A new instance sorts ascending and has empty
 * lists, and each Builder setter then writes one field into the instance that super.build()
 * returns. The isActiveOnly and isDeletedOnly checks read the status names from statusValues and
 * compare them with AssetStatus constant names. Equality and hashing cover the filter fields but
 * leave out ordering, the skip-to fields and the paging values inherited from QueryParams.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

/**
 * Query parameters for finding Assets
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
public final class AssetQueryParams extends QueryParams
{
    private boolean orderAscending;
    private Date modifiedWhenStart;
    private Date modifiedWhenEnd;
    private List<String> statusValues;
    private List<String> extensionValues;
    private List<String> nameValues;
    private List<Id> userValues;
    private List<Id> groupValues;
    private Long sizeStart;
    private Long sizeEnd;
    private boolean allRevisions;
    private AssetId withinAsset;
    private boolean forceNoHits;
    private Date asof;
    private String content;
    private String skipToValue;
    private AssetId skipToAssetId;

    /**
     * Private, so callers go through Builder; seeding the five lists means a new instance has no
     * null list, only empty mutable ones.
     */
    private AssetQueryParams()
    {
        this.orderAscending = true;
        this.statusValues = Lists.newArrayList();
        this.extensionValues = Lists.newArrayList();
        this.nameValues = Lists.newArrayList();
        this.userValues = Lists.newArrayList();
        this.groupValues = Lists.newArrayList();
    }

    public String getContent()
    {
        return content;
    }

    public boolean isForceNoHits()
    {
        return forceNoHits;
    }

    public AssetId getWithinAsset()
    {
        return withinAsset;
    }

    public boolean isAllRevisions()
    {
        return allRevisions;
    }

    public boolean getOrderAscending()
    {
        return orderAscending;
    }

    /**
     * Returns a new Date with the same time, so a caller changing the result cannot alter this
     * query; a missing bound stays null.
     */
    public Date getModifiedWhenStart()
    {
        if (modifiedWhenStart == null) {
            return null;
        }
        
        return new Date(modifiedWhenStart.getTime());
    }

    public Date getModifiedWhenEnd()
    {
        if (modifiedWhenEnd == null) {
            return null;
        }
        
        return new Date(modifiedWhenEnd.getTime());
    }

    public Long getSizeStart()
    {
        return sizeStart;
    }

    public Long getSizeEnd()
    {
        return sizeEnd;
    }

    public List<String> getNameValues()
    {
        return nameValues;
    }

    public List<String> getExtensionValues()
    {
        return extensionValues;
    }

    public List<String> getStatusValues()
    {
        return statusValues;
    }

    public List<Id> getUserValues()
    {
        return userValues;
    }

    public List<Id> getGroupValues()
    {
        return groupValues;
    }

    /**
     * Copies asof the same way as the modified-when getters; null means no as-of time was set.
     */
    public Date getAsOf()
    {
        if (asof == null) {
            return null;
        }
        
        return new Date(asof.getTime());
    }

    public String getSkipToValue()
    {
        return skipToValue;
    }

    public AssetId getSkipToAssetId()
    {
        return skipToAssetId;
    }

    /**
     * True when statusValues is null or contains "ACTIVE". For example, ["ACTIVE","DELETED"] gives
     * true and ["DELETED"] gives false. The default empty list also gives false, since contains
     * finds nothing. JsonIgnore keeps this derived flag out of JSON.
     */
    @JsonIgnore
    public boolean isActiveOnly()
    {
        if (statusValues != null) {
            if (!statusValues.contains(AssetStatus.ACTIVE.name())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when statusValues contains "DELETED", so ["ACTIVE","DELETED"] makes both this and
     * isActiveOnly true. A null or empty list gives false.
     */
    @JsonIgnore
    public boolean isDeletedOnly()
    {
        if (statusValues != null) {
            if (statusValues.contains(AssetStatus.DELETED.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists inherited limit and skip as well, but leaves out skipToValue and skipToAssetId; asof
     * is labelled "asOf" and withinAsset "withAsset".
     */
    @Override
    public String toString()
    {
        return MoreObjects
            .toStringHelper(this)
            .add("statusValues", statusValues)
            .add("orderAscending", orderAscending)
            .add("limit", limit)
            .add("skip", skip)
            .add("sizeStart", sizeStart)
            .add("sizeEnd", sizeEnd)
            .add("modifiedWhenStart", modifiedWhenStart)
            .add("modifiedWhenEnd", modifiedWhenEnd)
            .add("extensionValues", extensionValues)
            .add("nameValues", nameValues)
            .add("userValues", userValues)
            .add("groupValues", groupValues)
            .add("asOf", asof)
            .add("allRevisions", allRevisions)
            .add("withAsset", withinAsset)
            .add("forceNoHits", forceNoHits)
            .add("content", content)
            .toString();
    }
    
    /**
     * Requires the exact same class, so a subclass instance never equals this one. The date
     * getters hand back copies, but Date equality compares the millisecond time, so the copies
     * still match.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final AssetQueryParams assetQueryParams = (AssetQueryParams) other;

        // Ordering, skipToValue, skipToAssetId and inherited limit and skip are not compared, so
        // two queries differing only in paging are equal.
        return Objects.equal(this.modifiedWhenStart, assetQueryParams.getModifiedWhenStart())
            && Objects.equal(this.modifiedWhenEnd, assetQueryParams.getModifiedWhenEnd())
            && Objects.equal(this.statusValues, assetQueryParams.statusValues)
            && Objects.equal(this.extensionValues, assetQueryParams.getExtensionValues())
            && Objects.equal(this.nameValues, assetQueryParams.getNameValues())
            && Objects.equal(this.userValues, assetQueryParams.getUserValues())
            && Objects.equal(this.groupValues, assetQueryParams.getGroupValues())
            && Objects.equal(this.sizeStart, assetQueryParams.getSizeStart())
            && Objects.equal(this.sizeEnd, assetQueryParams.getSizeEnd())
            && Objects.equal(this.allRevisions, assetQueryParams.allRevisions)
            && Objects.equal(this.withinAsset, assetQueryParams.getWithinAsset())
            && Objects.equal(this.forceNoHits, assetQueryParams.forceNoHits)
            && Objects.equal(this.asof, assetQueryParams.getAsOf())
            && Objects.equal(this.content, assetQueryParams.getContent());
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, which keeps equal instances hashing
        // alike.
        return Objects.hashCode(
                modifiedWhenStart,
                modifiedWhenEnd,
                statusValues,
                extensionValues,
                nameValues,
                userValues,
                groupValues,
                sizeStart,
                sizeEnd,
                allRevisions,
                withinAsset,
                forceNoHits,
                asof,
                content);
    }

    /**
     * Builder to help construct {@link AssetQueryParams} instances. Methods can be chained.
     */
    public static class Builder extends QueryParams.Builder<AssetQueryParams>
    {
        public Builder()
        {
            // Hands a fresh instance to the superclass builder; every setter below reaches that
            // instance through super.build().
            super(new AssetQueryParams());
        }

        public Builder content(final String content)
        {
            super.build().content = content;
            return this;
        }

        public Builder orderAscending(final boolean orderAscending)
        {
            super.build().orderAscending = orderAscending;
            return this;
        }

        public Builder allRevisions(final boolean allRevisions)
        {
            super.build().allRevisions = allRevisions;
            return this;
        }

        public Builder modifiedWhenStart(final Date start)
        {
            super.build().modifiedWhenStart = start;
            return this;
        }

        public Builder modifiedWhenEnd(final Date end)
        {
            super.build().modifiedWhenEnd = end;
            return this;
        }

        public Builder sizeStart(final Long start)
        {
            super.build().sizeStart = start;
            return this;
        }

        public Builder sizeEnd(final Long end)
        {
            super.build().sizeEnd = end;
            return this;
        }

        public Builder statusValues(final List<String> statusValues)
        {
            // ImmutableList.copyOf takes a snapshot, so later changes to the caller's list don't
            // reach the query. A null list or a null element throws NullPointerException. The same
            // holds for the other list setters.
            super.build().statusValues = ImmutableList.copyOf(statusValues);
            return this;
        }

        public Builder nameValues(final List<String> nameValues)
        {
            super.build().nameValues = ImmutableList.copyOf(nameValues);
            return this;
        }

        public Builder extensionValues(final List<String> extensionValues)
        {
            super.build().extensionValues = ImmutableList.copyOf(extensionValues);
            return this;
        }

        public Builder userValues(final List<Id> userValues)
        {
            super.build().userValues = ImmutableList.copyOf(userValues);
            return this;
        }

        public Builder groupValues(final List<Id> groupValues)
        {
            super.build().groupValues = ImmutableList.copyOf(groupValues);
            return this;
        }

        public Builder withinAsset(final AssetId withinAsset)
        {
            super.build().withinAsset = withinAsset;
            return this;
        }

        public Builder forceNoHits(final boolean force)
        {
            super.build().forceNoHits = force;
            return this;
        }

        public Builder asOf(final Date asOf)
        {
            // Fills the field read back by getAsOf.
            super.build().asof = asOf;
            return this;
        }

        public Builder skipToValue(final String skipToValue)
        {
            // Stored on the query, but not part of equals, hashCode or toString.
            super.build().skipToValue = skipToValue;
            return this;
        }

        public Builder skipToAssetId(final AssetId skipToAssetId)
        {
            super.build().skipToAssetId = skipToAssetId;
            return this;
        }
    }
}
