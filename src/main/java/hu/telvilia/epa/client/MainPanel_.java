package hu.telvilia.epa.client;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;

/**
 * The main panel of the application: holds the cards that createCardPanel supplies.
 */
public class MainPanel_ extends JPanel {

  protected App App;
  protected CardsPanel_ Cards;

  public MainPanel_() throws Exception {
    super(new BorderLayout());
    App = AppAssistant.GetApp();
    Cards = createCardPanel(App);
    add(Cards, BorderLayout.CENTER);
  }

  protected CardsPanel_ createCardPanel(App app) throws Exception {
    return new CardsPanel_(app);
  }

}
