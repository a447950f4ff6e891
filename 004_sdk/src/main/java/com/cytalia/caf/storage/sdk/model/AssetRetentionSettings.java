/*
 * Holds retention settings for an asset as an immutable value: a flag named wormEnabled, a minimum
 * period with a units string, and a start date. Jackson builds it from JSON through the Builder,
 * and each field may be null and is then left out of the output. The start date is copied on the
 * way in through the Builder setter and on the way out through the getter, so it cannot be changed
 * from outside. equals, hashCode and toString use all four fields. The date has no custom
 * serializer, so its JSON form follows the ObjectMapper's Date settings.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Date;

/*
* POJO for asset retention settings
*/
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetRetentionSettings.Builder.class)
public class AssetRetentionSettings
{
    /**
     * Explicitly annotated so Jackson serializes it even though it returns a Boolean object and
     * not a primitive boolean; it returns null when unset.
     */
    @JsonProperty
    public Boolean isWormEnabled(){return wormEnabled;}
    private final Boolean wormEnabled;

    /**
     * A bare number whose meaning depends on the units string; this class neither converts nor
     * validates either value.
     */
    @JsonProperty
    public Long getMinimumRetentionPeriod(){return minimumRetentionPeriod;}
    private final Long minimumRetentionPeriod;

    @JsonProperty
    public String getMinimumRetentionPeriodUnits(){return minimumRetentionPeriodUnits;}
    private final String minimumRetentionPeriodUnits;

    /**
     * Returns a fresh copy, so callers cannot change the stored start date.
     */
    @JsonProperty
    public Date getRetentionPeriodStartDate()
    {
        if (this.retentionPeriodStartDate == null){
            return null;
        }else {
            return new Date(this.retentionPeriodStartDate.getTime());
        }
    }
    private final Date retentionPeriodStartDate;

    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }

        // Uses the exact runtime class, and the class is not final, so an instance of a subclass
        // never equals a plain instance.
        if (this.getClass() != other.getClass()) {
            return false;
        }

        final AssetRetentionSettings otherSettings = (AssetRetentionSettings) other;

        // Date equality compares millisecond values, so two settings whose start dates are the
        // same instant are equal even if they are separate Date objects.
        return Objects.equal(this.wormEnabled, otherSettings.wormEnabled)
                && Objects.equal(this.minimumRetentionPeriod, otherSettings.minimumRetentionPeriod)
                && Objects.equal(this.minimumRetentionPeriodUnits, otherSettings.minimumRetentionPeriodUnits)
                && Objects.equal(this.retentionPeriodStartDate, otherSettings.retentionPeriodStartDate);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, which keeps equal objects in the same
        // hash bucket.
        return Objects.hashCode(
                this.wormEnabled,
                this.minimumRetentionPeriod,
                this.minimumRetentionPeriodUnits,
                this.retentionPeriodStartDate);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("wormEnabled", this.wormEnabled)
                .add("minimumRetentionPeriod", this.minimumRetentionPeriod)
                .add("minimumRetentionPeriodUnits", this.minimumRetentionPeriodUnits)
                .add("retentionPeriodStartDate", this.retentionPeriodStartDate)
                .toString();
    }

    /**
     * Private and unchecked, so a period can be set without units and the reverse is also
     * possible.
     */
    private AssetRetentionSettings(Builder builder)
    {
        this.wormEnabled = builder.wormEnabled;
        this.minimumRetentionPeriod = builder.minimumRetentionPeriod;
        this.minimumRetentionPeriodUnits = builder.minimumRetentionPeriodUnits;
        this.retentionPeriodStartDate = builder.retentionPeriodStartDate;
    }

    /**
     * All fields start as null, so a setting that is never set is left out of the JSON.
     */
    public static class Builder
    {
        private Boolean wormEnabled;
        private Long minimumRetentionPeriod;
        private String minimumRetentionPeriodUnits;
        private Date retentionPeriodStartDate;
        public Builder() { }

        /**
         * Copies the start date reference, not its value; this is fine because the getter only
         * hands out copies.
         */
        public Builder(AssetRetentionSettings retentionSettings)
        {
            this.wormEnabled = retentionSettings.wormEnabled;
            this.minimumRetentionPeriod = retentionSettings.minimumRetentionPeriod;
            this.minimumRetentionPeriodUnits = retentionSettings.minimumRetentionPeriodUnits;
            this.retentionPeriodStartDate = retentionSettings.retentionPeriodStartDate;
        }

        /**
         * Takes a boxed Boolean, so null can be set explicitly to clear the flag.
         */
        @JsonProperty
        public Builder wormEnabled(Boolean wormEnabled)
        {
            this.wormEnabled = wormEnabled;
            return this;
        }

        @JsonProperty
        public Builder minimumRetentionPeriod(Long minimumRetentionPeriod)
        {
            this.minimumRetentionPeriod = minimumRetentionPeriod;
            return this;
        }

        @JsonProperty
        public Builder minimumRetentionPeriodUnits(String minimumRetentionPeriodUnits)
        {
            this.minimumRetentionPeriodUnits = minimumRetentionPeriodUnits;
            return this;
        }

        @JsonProperty
        public Builder retentionPeriodStartDate(Date retentionPeriodStartDate)
        {
            // null clears the start date
            this.retentionPeriodStartDate = retentionPeriodStartDate == null ? null
                    : new Date(retentionPeriodStartDate.getTime());

            return this;
        }

        /**
         * Each call creates a new instance, so the Builder can be changed and reused afterwards.
         */
        public AssetRetentionSettings build()
        {
            return new AssetRetentionSettings(this);
        }
    }
}
