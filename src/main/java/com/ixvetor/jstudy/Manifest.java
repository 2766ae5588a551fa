/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them by field instead of repeating the literal strings.
 */
package com.ixvetor.jstudy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String PROCESS_PUSH_MSG="com.ixvetor.jstudy.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.ixvetor.jstudy.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.ixvetor.jstudy.permission.PUSH_WRITE_PROVIDER";
    public static final String jstudy="getui.permission.GetuiService.com.ixvetor.jstudy";
  }
}
