/*
 * Defines the contract shared by the GUI's input widgets. It covers focus, enabling, colors,
 * naming, text and selection access, editability, and content checks, so that composite fields
 * such as InputFileNameField can be handled like plain text fields.
 */
package telvilia.gui;

import java.awt.Color;

public interface InputField {
  void requestFocus();
  void setEnabled(boolean state);
  boolean isEnabled();
  void setForeground(Color color);
  void setBackground(Color color);
  void setName(String name);
  String getName();
  String getText();
  void setText(String text);
  /**
   * Kept apart from getText and setText: InputFileNameField converts file separators only in this
   * pair.
   */
  String getTheText();
  void setTheText(String text);
  String getSelectedText();
  int getSelectionEnd();
  int getSelectionStart();
  void select(int selStart, int selEnd);
  void selectAll();
  void setEditableState(boolean flag);
  boolean isEditableState();
  boolean isFocused();
  void enableDefaultColors(boolean flag);
  void enableFocusChangeColoring(boolean flag);
  boolean isEmpty();
  boolean isValidContent();

  // focus

  void setFocusReceivingEnabled(boolean enabled);
  
  void transferFocus();


}
