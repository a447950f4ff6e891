/*
 * Defines the permission codes used by roles. Each constant carries a stable integer code and,
 * except UNKNOWN, the kind of entity it governs. A static table built when the class loads maps
 * codes back to constants, and fromValue reads that table. Jackson writes these constants by name,
 * not by code.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum PermissionType {

  /**
   * Uses the one-argument constructor, so getResourceType returns null for UNKNOWN.
   */
  UNKNOWN(0),
  VIEW_ASSET_CONTAINER (11, EntityType.ASSET_CONTAINER),
  RETRIEVE_ASSET_CONTAINER (12, EntityType.ASSET_CONTAINER),
  UPDATE_ASSET_CONTAINER (13, EntityType.ASSET_CONTAINER),
  CREATE_ASSET_CONTAINER (14, EntityType.ASSET_CONTAINER),
  DELETE_CONTAINER (15, EntityType.ASSET_CONTAINER),
  VIEW_ASSETS (21, EntityType.ASSET),
  RETRIEVE_ASSET (22, EntityType.ASSET),
  UPDATE_ASSET (23, EntityType.ASSET),
  CREATE_ASSET (24, EntityType.ASSET),
  DELETE_ASSET (25, EntityType.ASSET),
  PURGE_ASSET (26, EntityType.ASSET);

  private static final HashMap<Integer, PermissionType> STATIC_LOOKUP_TABLE = new HashMap<>();

  static {
    // This block runs after every constant has been built, so the table holds each one. If two
    // constants shared a code, the later put would replace the earlier.
    Set<PermissionType> set = EnumSet.allOf(PermissionType.class);
    for (PermissionType t : set) {
      STATIC_LOOKUP_TABLE.put(t.value, t);
    }
  }

  private final int value;
  private final EntityType resourceType;

  private PermissionType(final int value){
    this(value, null);
  }

  private PermissionType(final int value, final EntityType type) {
    this.value = value;
    this.resourceType = type;
  }

  public int getValue() {
    return value;
  }

  public EntityType getResourceType() {return resourceType; }
  /**
   * Method to return PermissionType for a given value
   * @param value
   * @return PermissionType
   */
  public static PermissionType fromValue(final int value){
    // For example, fromValue(23) returns UPDATE_ASSET, while fromValue(16) finds no entry and
    // throws.
    PermissionType returnType = STATIC_LOOKUP_TABLE.get(value);
    if ( returnType == null )
      throw new IllegalArgumentException( "Invalid value for PermissionType: " + value );
    return returnType;
  }
}
