/*
 * One access control entry on an asset container. It says who the entry applies to (a scope plus
 * an applyTo string), whether it grants or denies, and which permissions it covers. It is read
 * from JSON through the nested Builder, with the id carried in the JSON field entryId.
 * containsPermission answers whether the entry covers a given permission. Validation annotations
 * on the getters mark required fields for a Bean Validation run; nothing in this class enforces
 * them.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Objects;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetContainerAccess.Builder.class)
public class AssetContainerAccess
{
    private final int id;
    private final AccessApplicationScope applicationScope;
    private final String applyTo;
    private final AccessSpecificationAction action;
    private final List<AccessPermissionType> permissions;
    
    @JsonIgnore
    public boolean containsPermission(final AccessPermissionType permission)
    {
        // ALL in the list makes this true for every permission, including the ones whose resource
        // type is ASSET_CONTAINER. The method does not look at action, so a DENY entry also
        // answers true. permissions must be non-null, or contains throws NullPointerException.
        return permissions.contains(AccessPermissionType.ALL) || permissions.contains(permission);
    }

    /**
     * Serialized as entryId, the same name the builder's id setter reads.
     */
    @JsonProperty("entryId")
    public int getId()
    {
        return id;
    }

    @NotNull
    @JsonProperty("applicationScope")
    public AccessApplicationScope getApplicationScope()
    {
        return applicationScope;
    }

    @NotEmpty
    @JsonProperty("applyTo")
    public String getApplyTo()
    {
        return applyTo;
    }

    @NotNull
    @JsonProperty("action")
    public AccessSpecificationAction getAction()
    {
        return action;
    }

    @NotEmpty
    @JsonProperty("permissions")
    public List<AccessPermissionType> getPermissions()
    {
        return permissions;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        /**
         * An id that is never set stays 0, the int default.
         */
        private int id;
        private AccessApplicationScope applicationScope;
        private String applyTo;
        private AccessSpecificationAction action;
        private List<AccessPermissionType> permissions;
        
        public Builder()
        {
            //Empty Builder
        }

        /**
         * Copies the fields of an existing entry; the permissions list is shared, not copied.
         */
        public Builder(final AssetContainerAccess access)
        {
            this.id = access.id;
            this.applicationScope = access.applicationScope;
            this.applyTo = access.applyTo;
            this.action = access.action;
            this.permissions = access.permissions;
        }

        @JsonProperty("entryId")
        public Builder id(final int id)
        {
            this.id = id;
            return this;
        }
        
        @JsonProperty
        public Builder applicationScope(final AccessApplicationScope applicationScope)
        {
            this.applicationScope = applicationScope;
            return this;
        }

        @JsonProperty
        public Builder applyTo(final String applyTo)
        {
            this.applyTo = applyTo;
            return this;
        }

        @JsonProperty
        public Builder action(final AccessSpecificationAction action)
        {
            this.action = action;
            return this;
        }

        /**
         * The list is kept as given, so its order matters to equals.
         */
        @JsonProperty
        public Builder permissions(final List<AccessPermissionType> permissions)
        {
            this.permissions = permissions;
            return this;
        }

        public AssetContainerAccess build()
        {
            return new AssetContainerAccess(this);
        }
    }

    private AssetContainerAccess(final Builder builder)
    {
        this.id = builder.id;
        this.applicationScope = builder.applicationScope;
        this.applyTo = builder.applyTo;
        this.action = builder.action;
        this.permissions = builder.permissions;
    }

    /**
     * Equal only when all five fields match. List equality depends on order, so [VIEW_ASSETS,
     * RETRIEVE_ASSET] and [RETRIEVE_ASSET, VIEW_ASSETS] make two entries unequal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == null) {
            return false;
        }

        if (this.getClass() != other.getClass()) {
            return false;
        }

        final AssetContainerAccess otherAccess = (AssetContainerAccess) other;

        return Objects.equal(this.id, otherAccess.id)
            && Objects.equal(this.applicationScope, otherAccess.applicationScope)
            && Objects.equal(this.applyTo, otherAccess.applyTo)
            && Objects.equal(this.action, otherAccess.action)
            && Objects.equal(this.permissions, otherAccess.permissions);
    }

    /**
     * Built from the same five fields as equals, so equal entries hash alike.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.id, this.applicationScope, this.applyTo, this.action, this.permissions);
    }
}
