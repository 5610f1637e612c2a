/*
 * Colour picker popup for an InputColorField, built around a JColorChooser. Every change to the
 * chooser's selection is passed to the field through updateGUI(c, true). Outside callers use
 * updateGUI(c), which moves the chooser to c and also updates the field. A focus listener keeps
 * IsFocused in step with the chooser's keyboard focus.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  Colour chooser popup used by an {@link InputColorField}.
 */
public class PopupColorChooser extends PopupPanel {
 JColorChooser Chooser;
 InputColorField ColorField;
 /**
  * Changed only by the focus listener below, so it reflects the chooser's focus and not the
  * popup's.
  */
 boolean IsFocused = false;

 PopupColorChooser(InputColorField field) {
  super();
  setLayout(new BorderLayout());
  ColorField = field;
  Chooser = new JColorChooser();
  Chooser.getSelectionModel().addChangeListener(
                              new ChangeListener() {
                               public void stateChanged(ChangeEvent e) {
                                Color newcolor = Chooser.getColor();
                                updateGUI(newcolor,true);
                               }
                              });
  Chooser.addFocusListener(new FocusListener() {
                           public void focusGained(FocusEvent e) {
                            PopupColorChooser.this.IsFocused = true;
                           }
                           public void focusLost(FocusEvent e) {
                            PopupColorChooser.this.IsFocused = false;
                           }
                          });
  Chooser.setBorder(GUI_.GetCompoundBorder());
  add(Chooser,"Center");
 } // class-constructor

 void updateGUI(Color c) {
  updateGUI(c,false);
 }

 /**
  * innerusing is true when the change came from the chooser itself, so the chooser is not set back
  * to the colour it just reported; the field is updated either way when present.
  */
 void updateGUI(Color c,boolean innerusing) {
  if (!innerusing)
   Chooser.setColor(c);
  if (ColorField != null)
   ColorField.setColor(c);
 } // updateGUI
} // PopupColorChooser
