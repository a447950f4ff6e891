package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Storage Server identity and access management Role object.
 * A Role has a RoleType, a rank and a set of permissions.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = Role.Builder.class)
final public class Role {

  private final Id roleId;

  private final RoleType roleType;

  private final String name;

  private final String description;

  private final int rank;

  /**
   * Built from a copy of the caller's collection, and getPermissions hands out further copies, so
   * callers cannot change this set. Builder(Role) passes the same set on, but permissions(...)
   * replaces it rather than adding to it.
   */
  private final Set<PermissionType> permissions;

  /**
   * Unique Role Id
   *
   * @return RoleId
   */
  @JsonProperty("roleId")
  public Id getRoleId() {
    return this.roleId;
  }

  /**
   * Role Type:
   * Example: STORAGE_ROOT, STORAGE_ADMIN, STORAGE_USER.
   *
   * @return RoleType
   */

  @JsonProperty("roleType")
  public RoleType getRoleType() {
    return this.roleType;
  }

  /**
   * To retrieve Name
   *
   * @return String
   */
  @JsonProperty("name")
  @NotEmpty
  @Size(min = 0, max = 255)
  public String getName() {
    return this.name;
  }

  /**
   * Role description.
   *
   * @return String
   */
  @JsonProperty("description")
  @Size(max = 1023)
  public String getDescription() {
    return this.description;
  }

  /**
   * Rank of the Role.
   *
   * @return int
   */
  @JsonProperty("rank")
  public int getRank() {
    return this.rank;
  }

  /**
   * A copy of the set of permissions contained within the role.
   *
   * @return set of PermissionType
   */
  @JsonProperty("permissions")
  public Set<PermissionType> getPermissions() {
    // Null when permissions were never set, so NON_NULL leaves the field out of JSON. An empty set
    // comes back as an empty set.
    if (permissions == null) {
      return null;
    }
    return new HashSet<>(this.permissions);
  }

  /**
   * Role Builder.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Builder {
    private Id roleId;

    private RoleType roleType;

    private String name;

    private String description;

    /**
     * Stays 0 when never set.
     */
    private int rank;

    private Set<PermissionType> permissions;

    /**
     * Role Builder constructor
     */
    public Builder() {
    }

    /**
     * Starts from an existing role so that a changed copy can be built. The permission set is
     * shared with that role until permissions(...) is called.
     */
    public Builder(final Role role) {
      this.roleId = role.roleId;
      this.roleType = role.roleType;
      this.name = role.name;
      this.description = role.description;
      this.rank = role.rank;
      this.permissions = role.permissions;
    }

    /**
     * Builder method to set Role ID
     *
     * @param roleId RoleId
     * @return Role.Builder
     */
    @JsonProperty
    public Builder roleId(final Id roleId) {
      this.roleId = roleId;
      return this;
    }

    @JsonProperty
    public Builder roleType(final RoleType roleType) {
      this.roleType = roleType;
      return this;
    }

    @JsonProperty
    public Builder name(final String name) {
      this.name = name;
      return this;
    }

    @JsonProperty
    public Builder description(final String description) {
      this.description = description;
      return this;
    }

    @JsonProperty
    public Builder rank(final int rank) {
      this.rank = rank;
      return this;
    }

    /**
     * Builder method to set the permissions contained within a role.
     * @param permissions
     * @return Role.Builder
     */
    @JsonProperty
    public Builder permissions(final Collection<PermissionType> permissions) {
      // Null is ignored rather than clearing the set, so earlier permissions stay.
      if (permissions != null){
        this.permissions = new HashSet<>(permissions);
      }
      return this;
    }

    /**
     * Role Builder method build().
     *
     * @return Role
     */
    public Role build() {
      // Jackson also ends deserialization here, after the annotated setters, since build is the
      // method name it looks for by default.
      return new Role(this);
    }
  }

  /**
   * Role Object constructor
   */

  private Role(final Builder builder) {
    this.roleId = builder.roleId;
    this.roleType = builder.roleType;
    this.name = builder.name;
    this.description = builder.description;
    this.rank = builder.rank;
    this.permissions = builder.permissions;
  }
}
