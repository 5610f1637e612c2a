/*
 * Contract for a progress display that can be shown, hidden, sized, fed progress objects and
 * placed in a holder container.
 */
package telvilia.ext.client;

import java.awt.Container;
import java.awt.Dimension;

public interface ProgressIndicator {
  
  public abstract void showIt();
  public abstract void hideIt();
  public abstract void setNewSize(Dimension d);
  public abstract Dimension getActualSize();
  public abstract void inProgress(Object o);
  public abstract void setHolderPanel(Container cont, Object constraints);
  
}
