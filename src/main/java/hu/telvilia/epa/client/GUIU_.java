package hu.telvilia.epa.client;

/**
 * GUI settings shared by the epa client programs.
 */
public class GUIU_ {

  // Size of the icons in pixels: 16, 24, 32 or 48
  public static int IconSize = 24;

  public static void SetIconSize(int iconsize) {
    IconSize = iconsize;
  }

}
