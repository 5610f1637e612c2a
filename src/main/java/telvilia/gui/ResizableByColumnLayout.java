/*
 * A contract with no state or defaults: implementers turn a given column width into a height and
 * re-lay themselves out when the frame size changes.
 */
package telvilia.gui;

/**
 * Interface of components which are able to resize dynamically in a 
 * specific column width, finding their height according to the width
 * they take.
 */

public interface ResizableByColumnLayout {
   
   public void setPreferredWidth(int width);
   
   public int getPreferredHeight(int width);
   
   public void redoLayout(int aFrameWidth, int aFrameHeight);

}
