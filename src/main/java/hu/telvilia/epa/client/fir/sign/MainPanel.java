/*
 * Subclasses MainPanel_ and overrides createCardPanel so it returns this package's CardsPanel
 * built from the given App.
 */
package hu.telvilia.epa.client.fir.sign;

import hu.telvilia.epa.client.CardsPanel_;
import hu.telvilia.epa.client.MainPanel_;
import hu.telvilia.epa.client.fir.sign.gui.CardsPanel;

import telvilia.ext.client.App;

public class MainPanel
  extends MainPanel_ {

  public MainPanel() throws Exception {
    super();
  }

  protected CardsPanel_ createCardPanel(App app) throws Exception {
    return new CardsPanel(app);
  }
}
