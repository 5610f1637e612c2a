/*
 * Builds a radio button drawn entirely from image icons. The constructor translates the label and
 * loads one icon per button state from a fixed image folder. It then switches off the border,
 * fill, focus ring and margin, so only the icons and text show. The button listens to its own
 * focus events: while focused, its unselected and selected icons are swapped for focused variants,
 * and the saved originals come back when focus leaves. Enable and selection changes are wrapped in
 * a Runnable and handed to SwingHelper to run on the Event Dispatch Thread.
 */
package telvilia.gui;

import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;

public class RadioButton extends JRadioButton implements FocusListener {

   // Icons shown while the button has the focus
   private ImageIcon   FocusedOnIcon;
   private ImageIcon   FocusedOffIcon;

   // Original icons restored when the focus is lost
   private ImageIcon   OnIcon;
   private ImageIcon   OffIcon;

   /**
    * Chooses in the constructor between the .gif and the .png set of image files.
    */
   private boolean      IsGif          = false;

   public RadioButton(App app, String text, String desc, String helpid) {

      // The assistant supplies the translation, the image loading and the accessibility setup used
      // below.
      AppAssistant assistant = app.getAssistant();

      // Only the label is translated; the raw text is what goes to the accessibility setup at the
      // end.
      setText(assistant._translate_It(text));

      // Normal Icons...
      String fp = "telvilia/medias/images/gui/RadioButton/";
      
      // Every state icon is loaded with desc as its description, and the two branches differ only
      // in file extension.
      ImageIcon normal = null;
      ImageIcon pressed = null;
      ImageIcon rollover = null;
      ImageIcon rolloverselected = null;
      ImageIcon selected = null;
      ImageIcon disabled = null;
      ImageIcon presseddisabled = null;
      
      if (IsGif) {
         normal = assistant._load_ImageIcon(fp + "normal.gif", desc);
         pressed = assistant._load_ImageIcon(fp + "pressed.gif", desc);
         rollover = assistant._load_ImageIcon(fp + "rollover.gif", desc);
         rolloverselected = assistant._load_ImageIcon(fp + "rollover_selected.gif", desc);
         selected = assistant._load_ImageIcon(fp + "selected.gif", desc);
         disabled = assistant._load_ImageIcon(fp + "normal_disabled.gif", desc);
         presseddisabled = assistant._load_ImageIcon(fp + "pressed_disabled.gif", desc);
         FocusedOnIcon = assistant._load_ImageIcon(fp + "pressed_focused.gif", desc);
         FocusedOffIcon = assistant._load_ImageIcon(fp + "normal_focused.gif", desc);
      } else {
         normal = assistant._load_ImageIcon(fp + "normal.png", desc);
         pressed = assistant._load_ImageIcon(fp + "pressed.png", desc);
         rollover = assistant._load_ImageIcon(fp + "rollover.png", desc);
         rolloverselected = assistant._load_ImageIcon(fp + "rollover_selected.png", desc);
         selected = assistant._load_ImageIcon(fp + "selected.png", desc);
         disabled = assistant._load_ImageIcon(fp + "normal_disabled.png", desc);
         presseddisabled = assistant._load_ImageIcon(fp + "pressed_disabled.png", desc);
         FocusedOnIcon = assistant._load_ImageIcon(fp + "pressed_focused.png", desc);
         FocusedOffIcon = assistant._load_ImageIcon(fp + "normal_focused.png", desc);
      }
      // Swing picks among these by model state, so selected, pressed, rollover, disabled and
      // disabled-selected each show their own image.
      setIcon(normal);
      setPressedIcon(pressed);
      setRolloverIcon(rollover);
      setRolloverSelectedIcon(rolloverselected);
      setSelectedIcon(selected);
      setDisabledIcon(disabled);
      setDisabledSelectedIcon(presseddisabled);

      // Keep the unfocused icons so focusLost can put them back after focusGained has replaced
      // them.
      OnIcon = selected;
      OffIcon = normal;
      
      // With no focus ring, border, background fill or margin, the button's footprint is just icon
      // and text, and focus is shown by the icon swap instead.
      setFocusPainted(false);
      
      setBorderPainted(false);
      
      setContentAreaFilled(false);
      
      setMargin(new Insets(0, 0, 0, 0));
      
      // Accessibility...
      assistant._set_Accessibility(this, text, desc, helpid);
      
      // Focus listeners
      addFocusListener(this);
      
   }

   public void focusGained(FocusEvent e) {
      // Only the unselected and selected icons are swapped; pressed, rollover and disabled icons
      // stay the same while focused.
      setIcon(FocusedOffIcon);
      setSelectedIcon(FocusedOnIcon);
   }

   public void focusLost(FocusEvent e) {
      setIcon(OffIcon);
      setSelectedIcon(OnIcon);
   }

   @Override
   public void setEnabled(final boolean enabled) {
      // The Runnable calls super.setEnabled rather than setEnabled, which would re-enter this
      // override and post another Runnable without ever reaching JRadioButton.
      Runnable r = new Runnable() {
         public void run() {
            RadioButton.super.setEnabled(enabled);
         }
      };
      // Run on the Event Dispatch Thread
      SwingHelper.RunOnEventDispatchThread(r);
   }

   @Override
   public void setSelected(final boolean selected) {
      // Same pattern as setEnabled: calling super avoids re-entering this override.
      Runnable r = new Runnable() {
         public void run() {
            RadioButton.super.setSelected(selected);
         }
      };
      SwingHelper.RunOnEventDispatchThread(r);
   }
}
