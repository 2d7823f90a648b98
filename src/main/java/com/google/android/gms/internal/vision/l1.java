/*
 * Declares a marker interface that has no members.
 */
package com.google.android.gms.internal.vision;

@SuppressWarnings("all")
public interface l1 {
}
