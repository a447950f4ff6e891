/*
 * Lists the role kinds with their integer codes, and maps a code back to its constant through a
 * table filled when the class loads. Jackson writes them by name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum RoleType {
  UNKNOWN(0),
  STORAGE_ROOT(5),
  STORAGE_ADMIN(10),
  STORAGE_USER(20);

  private static final HashMap<Integer, RoleType> STATIC_LOOKUP_TABLE = new HashMap<>();
  static {
    Set<RoleType> set = EnumSet.allOf(RoleType.class);
    // Runs after every constant exists, so each code is in the table.
    for ( RoleType t : set )
      STATIC_LOOKUP_TABLE.put( t.value, t );
  }

  private final int value;

  private RoleType(final int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  /**
   * Method to return RoleType for a given value
   * @param value
   * @return RoleType
   */
  public static RoleType fromValue( int value ){
    // For example, fromValue(10) gives STORAGE_ADMIN, while fromValue(15) throws.
    RoleType returnType = STATIC_LOOKUP_TABLE.get(value);
    if ( returnType == null )
      throw new IllegalArgumentException( "Invalid value for RoleType: " + value );
    return returnType;
  }
}
