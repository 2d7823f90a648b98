package com.telvavan;

/**
 * Constants for data binding resources.
 */
public class BR {
  public static final int _all = 0;
}
