/*
 * Declares a visibility toggle and button accessor, held by SchemaManager_2.
 */
package telvilia.dat;

import javax.swing.JButton;

public
interface ShowOrHideControl_
{
    public void setVisible(
        boolean visibility);
    public JButton getButton();
}
