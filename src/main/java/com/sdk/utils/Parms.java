/*
 * Shared flags.
 */
package com.sdk.utils;

public class Parms {
  /** While true, closing the float window waits. */
  public static boolean launchPause = false;
}
