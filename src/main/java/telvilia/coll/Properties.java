package telvilia.coll;

import telvilia.util.UTIL_;

/**
 * Application-wide properties of the logging facility.
 */
public class Properties {

  /** True while the application runs under development (the global develop flag of UTIL_). */
  public static boolean isUnderDevelop() {
    return UTIL_.IsUnderDevelop();
  }
}
