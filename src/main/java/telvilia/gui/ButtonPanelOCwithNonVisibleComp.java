package telvilia.gui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;

import telvilia.ext.client.App;
import telvilia.ext.client.SwingHelper;

/**
 * OK/Cancel button panel. Beside the two buttons it holds a non-visible strut of the buttons'
 * height, so the row keeps its height when the buttons are hidden.
 */
public class ButtonPanelOCwithNonVisibleComp extends ButtonPanel
{
public JButton OkButton;
public JButton CancelButton;
protected Component NonVisibleComp;

/**
 * Empty panel; initWithDefaults creates the buttons.
 */
public ButtonPanelOCwithNonVisibleComp() {
   super();
}

/**
 * Creates the OK and Cancel buttons with the default texts and the given help ids.
 */
public void initWithDefaults(App app, String okhelpid, String cancelhelpid) {
   OkButton = ButtonFactory.CreateButton(ButtonFactory.OK, app, "OK", "művelet elvégzése", okhelpid);
   CancelButton = ButtonFactory.CreateButton(ButtonFactory.CANCEL, app, "mégsem", "művelet elvetése", cancelhelpid);
   NonVisibleComp = Box.createVerticalStrut(OkButton.getPreferredSize().height);
   add(OkButton);
   add(CancelButton);
   add(NonVisibleComp);
   revalidate();
}

/**
 * JPanel.setEnabled does not reach the children, so the buttons are switched too (on the event
 * dispatch thread, as worker threads lock the panel while they run).
 */
public void setEnabled(boolean enabled) {
   super.setEnabled(enabled);
   if ( OkButton != null ) SwingHelper.SetEnabled(OkButton, enabled);
   if ( CancelButton != null ) SwingHelper.SetEnabled(CancelButton, enabled);
}
}
