/*
 * Carries the retention settings of one asset: the WORM switch, a minimum period with its unit,
 * and the start date. Jackson builds it through the nested Builder, and the class is immutable
 * once built. The start date is copied on the way in and on the way out. getRetentionEndDate adds
 * the period to the start date by calendar arithmetic, and isRetentionViolated uses that end date
 * to decide whether a given moment still falls inside retention.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Calendar;
import java.util.Date;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Container class to store the settings related to Asset based retention for Storage, notably: whether WORM is enforced, duration of
 * retention and date from which retention begins.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetRetentionSettings.Builder.class)
public class AssetRetentionSettings {

    private final Boolean wormEnabled;
    private final Long minimumRetentionPeriod;
    private final TimeUnit minimumRetentionPeriodUnits;
    private final Date retentionPeriodStartDate;

    /**
     * Bean Validation checks on the getters require a WORM flag and a unit.
     */
    @NotNull
    @JsonProperty
    public Boolean isWormEnabled() {
        return wormEnabled;
    }

    @Min(0)
    @JsonProperty
    public Long getMinimumRetentionPeriod() {
        return minimumRetentionPeriod;
    }

    @NotNull
    @JsonProperty
    public TimeUnit getMinimumRetentionPeriodUnits() {
        return minimumRetentionPeriodUnits;
    }

    @JsonProperty
    public Date getRetentionPeriodStartDate() {
        if (retentionPeriodStartDate == null) {
            return null;
        }

        return new Date(retentionPeriodStartDate.getTime());
    }

    /**
     * False whenever WORM is off. Otherwise true while curDate is not after the end date. For
     * example, a start of 1 March with 2 WEEKS ends on 15 March, so 10 March gives true, 15 March
     * at the same time of day still gives true, and 16 March gives false.
     */
    @JsonIgnore
    public boolean isRetentionViolated(Date curDate) {
        if (!wormEnabled) {
            return false;
        }
        return !getRetentionEndDate().before(curDate);
    }

    @JsonIgnore
    public Date getRetentionEndDate() {
        // Uses the default time zone and locale, so day and month boundaries follow the running
        // JVM.
        Calendar cal = Calendar.getInstance();
        cal.setTime(retentionPeriodStartDate);
        // Any unit without a case here, such as the Builder default UNKNOWN, adds nothing, and the
        // end date then equals the start date.
        switch (minimumRetentionPeriodUnits) {
            case DAYS:
                // The Long period is narrowed with intValue before the Calendar add.
                cal.add(Calendar.DAY_OF_MONTH, minimumRetentionPeriod.intValue());
                break;
            case WEEKS:
                cal.add(Calendar.DAY_OF_MONTH, minimumRetentionPeriod.intValue() * 7);
                break;
            case MONTHS:
                // Calendar clamps to the last valid day, so 31 January plus 1 month gives 28 or 29
                // February, and QUARTERS with a period of 2 adds 6 months.
                cal.add(Calendar.MONTH, minimumRetentionPeriod.intValue());
                break;
            case QUARTERS:
                cal.add(Calendar.MONTH, minimumRetentionPeriod.intValue() * 3);
                break;
            case YEARS:
                cal.add(Calendar.YEAR, minimumRetentionPeriod.intValue());
                break;
        }
        return cal.getTime();
    }

    /**
     * All four fields count, and the start dates compare by their millisecond time.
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
        final AssetRetentionSettings otherSettings = (AssetRetentionSettings) other;

        return Objects.equal(this.wormEnabled, otherSettings.wormEnabled)
                && Objects.equal(this.minimumRetentionPeriod, otherSettings.minimumRetentionPeriod)
                && Objects.equal(this.minimumRetentionPeriodUnits, otherSettings.minimumRetentionPeriodUnits)
                && Objects.equal(this.retentionPeriodStartDate, otherSettings.retentionPeriodStartDate);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(wormEnabled, minimumRetentionPeriod, minimumRetentionPeriodUnits, retentionPeriodStartDate);
    }

    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("wormEnabled", wormEnabled)
                .add("minimumRetentionPeriod", minimumRetentionPeriod)
                .add("minimumRetentionPeriodUnits", minimumRetentionPeriodUnits)
                .add("retentionPeriodStartDate", retentionPeriodStartDate)
                .toString();
    }

    /**
     * Build {@link AssetRetentionSettings} instances.
     */
    public static class Builder {

        private Boolean wormEnabled;
        private Long minimumRetentionPeriod;
        private TimeUnit minimumRetentionPeriodUnits;
        private Date retentionPeriodStartDate;

        public Builder()
        {
            // Sets the unit to UNKNOWN so that a JSON document without units still has a non-null
            // unit.
            minimumRetentionPeriodUnits = TimeUnit.UNKNOWN;
        }

        /**
         * Copies all four values, so the new builder starts from the existing settings and can
         * change some of them before build.
         */
        public Builder(AssetRetentionSettings assetRetentionSettings) {
            wormEnabled = assetRetentionSettings.wormEnabled;
            minimumRetentionPeriod = assetRetentionSettings.minimumRetentionPeriod;
            minimumRetentionPeriodUnits = assetRetentionSettings.minimumRetentionPeriodUnits;
            retentionPeriodStartDate = assetRetentionSettings.retentionPeriodStartDate;
        }

        @JsonProperty
        public Builder wormEnabled(final Boolean wormEnabled) {
            this.wormEnabled = wormEnabled;
            return this;
        }

        @JsonProperty
        public Builder minimumRetentionPeriod(final Long minimumRetentionPeriod) {
            this.minimumRetentionPeriod = minimumRetentionPeriod;
            return this;
        }

        @JsonProperty
        public Builder minimumRetentionPeriodUnits(final TimeUnit minimumRetentionPeriodUnits) {
            this.minimumRetentionPeriodUnits = minimumRetentionPeriodUnits;
            return this;
        }

        @JsonProperty
        public Builder retentionPeriodStartDate(final Date retentionPeriodStartDate) {
            // A null argument keeps the value already held rather than clearing it; a non-null
            // date is copied so the caller cannot change it later.
            if (retentionPeriodStartDate != null) {
                this.retentionPeriodStartDate = new Date(retentionPeriodStartDate.getTime());
            }
            return this;
        }

        public AssetRetentionSettings build()
        {
            return new AssetRetentionSettings(this);
        }
    }

    private AssetRetentionSettings(Builder builder) {
        this.wormEnabled = builder.wormEnabled;
        this.minimumRetentionPeriod = builder.minimumRetentionPeriod;
        this.minimumRetentionPeriodUnits = builder.minimumRetentionPeriodUnits;
        this.retentionPeriodStartDate = builder.retentionPeriodStartDate;
    }
}
