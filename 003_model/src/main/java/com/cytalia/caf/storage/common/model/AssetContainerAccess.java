/*
 * Models one access control entry of an asset container: a target string with its scope, a grant
 * or deny action, and a list of permissions. It is built through the nested Builder, which Jackson
 * also uses for JSON input, with the id carried as entryId. containsPermission checks a requested
 * permission against the list, and equals and hashCode compare all five fields.
 */
package com.cytalia.caf.storage.common.model;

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

/**
 * Defines an access control list entry of the asset container to which the entry applies, the user or identity to which
 * the entry applies, the scope of the access, and the permissions associated with the entry
 *
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetContainerAccess.Builder.class)
public final class AssetContainerAccess {

    /**
     * Branches on the entity type of the requested permission. Container permissions and
     * PURGE_ASSET must appear in the list themselves; any other asset permission also counts when
     * ALL is present. For an entry holding only ALL, DELETE_ASSET gives true, while PURGE_ASSET
     * and VIEW_ASSET_CONTAINER give false. A null permission, or UNKNOWN (whose resource type is
     * null), makes the switch throw NullPointerException, as does a null permission list.
     */
    @JsonIgnore
    public boolean containsPermission(final AccessPermissionType permission) {
        switch (permission.getResourceType()) {
            case ASSET_CONTAINER:
                return this.permissions.contains(permission);
            case ASSET:
                //  Permission to purge assets is independent from the permissions given by the all permission
                if (permission == AccessPermissionType.PURGE_ASSET) {
                    return this.permissions.contains(permission);
                }
                else {
                    return this.permissions.contains(AccessPermissionType.ALL) || this.permissions.contains(permission);
                }
            default:
                return this.permissions.contains(permission);
        }
    }

    /**
     * Written and read as entryId in JSON. Being a primitive, it is 0 when never set.
     */
    private final int id;
    private final AccessApplicationScope applicationScope;
    private final String applyTo;
    private final AccessSpecificationAction action;
    private final List<AccessPermissionType> permissions;

    @JsonProperty("entryId")
    public int getId() {
        return id;
    }

    @NotNull
    @JsonProperty("applicationScope")
    public AccessApplicationScope getApplicationScope() {
        return applicationScope;
    }

    /**
     * NotEmpty rejects null and empty strings, but only when a validator runs; build does not
     * enforce it.
     */
    @NotEmpty
    @JsonProperty("applyTo")
    public String getApplyTo() {
        return applyTo;
    }

    @NotNull
    @JsonProperty("action")
    public AccessSpecificationAction getAction() {
        return action;
    }

    @NotEmpty
    @JsonProperty("permissions")
    public List<AccessPermissionType> getPermissions() {
        return permissions;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {
        private int id;
        private AccessApplicationScope applicationScope;
        private String applyTo;
        private AccessSpecificationAction action;
        private List<AccessPermissionType> permissions;

        public Builder() {
        }

        /**
         * Shares the given entry's permission list rather than copying it.
         */
        public Builder(final AssetContainerAccess access) {
            this.id = access.id;
            this.applicationScope = access.applicationScope;
            this.applyTo = access.applyTo;
            this.action = access.action;
            this.permissions = access.permissions;
        }

        @JsonProperty("entryId")
        public Builder id(final int id) {
            this.id = id;
            return this;
        }

        @JsonProperty
        public Builder applicationScope(final AccessApplicationScope applicationScope) {
            this.applicationScope = applicationScope;
            return this;
        }

        @JsonProperty
        public Builder applyTo(final String applyTo) {
            this.applyTo = applyTo;
            return this;
        }

        @JsonProperty
        public Builder action(final AccessSpecificationAction action) {
            this.action = action;
            return this;
        }

        @JsonProperty
        public Builder permissions(final List<AccessPermissionType> permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Performs no checks: missing fields stay null and id stays 0.
         */
        public AssetContainerAccess build() {
            return new AssetContainerAccess(this);
        }
    }

    private AssetContainerAccess(final Builder builder) {
        this.id = builder.id;
        this.applicationScope = builder.applicationScope;
        this.applyTo = builder.applyTo;
        this.action = builder.action;
        this.permissions = builder.permissions;
    }

    /**
     * Requires the same runtime class. Permission lists compare element by element in order, so
     * [VIEW_ASSETS, DELETE_ASSET] does not equal [DELETE_ASSET, VIEW_ASSETS].
     */
    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (this.getClass() != other.getClass()) {
            return false;
        }
        final AssetContainerAccess otherAccess = (AssetContainerAccess) other;
        // The int ids are boxed for Objects.equal, which then compares them by value.
        return Objects.equal(id, otherAccess.id) &&
                Objects.equal(applicationScope, otherAccess.applicationScope) &&
                Objects.equal(applyTo, otherAccess.applyTo) &&
                Objects.equal(action, otherAccess.action) &&
                Objects.equal(permissions, otherAccess.permissions);
    }

    /**
     * Built from the same five fields as equals, so equal entries get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id, applicationScope, applyTo, action, permissions);
    }
}
