/*
 * Base of the FIRA signing programs: keeps both Main_ constructors and gives FIRA as the short
 * name.
 */
package hu.telvilia.epa.client.fir.sign;

import hu.telvilia.epa.client.Main_;

import javax.swing.JWindow;

/**
 * The FIRA signing programs.
 */
public abstract class FiraMain extends Main_ {

  /**
   * Applet start.
   */
  public FiraMain() {
    super();
  }

  public FiraMain(boolean isapplet, JWindow splashwindow) {
    super(isapplet, splashwindow);
  }

  public String getAppShortName() {
    return "FIRA";
  }

}
