/*
 * Holds one custom permission name as a string constant.
 */
package com.dalbelix.sp2p;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.shha.hjs.permission.JPUSH_MESSAGE";
  }
}
