package hu.telvilia.epa.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;

import javax.swing.ImageIcon;

import telvilia.gui.Button;
import telvilia.gui.ChangeableIconResource;

/**
 * GUI settings shared by the epa client programs.
 */
public class GUIU_ {

  // Size of the icons in pixels: 16, 24, 32 or 48
  public static int IconSize = 24;

  public static void SetIconSize(int iconsize) {
    IconSize = iconsize;
  }

  /**
   * The ButtonFactory buttons under container show their icons IconSize pixels high: Button.updateUI
   * asks their resource again, so a new size shows after updateComponentTreeUI.
   */
  public static void SizeIcons(Container container) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof Button) {
        Button button = (Button)components[i];
        ChangeableIconResource icons = new ChangeableIconResource("GUIU_.IconSize") {
          public ImageIcon getIcon() {
            return Sized(super.getIcon());
          }
          public ImageIcon getDisabledIcon() {
            return Sized(super.getDisabledIcon());
          }
          public ImageIcon getRolloverIcon() {
            return Sized(super.getRolloverIcon());
          }
        };
        icons.setNormalIconResourceName(button.getNormalIconResourceName());
        icons.setDisabledIconResourceName(button.getDisabledIconResourceName());
        icons.setRolloverIconResourceName(button.getRolloverIconResourceName());
        button.setChangeableIconResource(icons);
        // the size InputFileNameField fixes for its button would cut a larger icon
        button.setPreferredSize(null);
      }
      else if (components[i] instanceof Container)
        SizeIcons((Container)components[i]);
    }
  }

  // The icon scaled to IconSize pixels high
  static ImageIcon Sized(ImageIcon icon) {
    if (icon == null || icon.getIconHeight() == IconSize)
      return icon;
    return new ImageIcon(icon.getImage().getScaledInstance(-1, IconSize, Image.SCALE_SMOOTH));
  }

}
