package hu.telvilia.epa.client;

import java.awt.CardLayout;

import javax.swing.JPanel;

import telvilia.ext.client.App;

/**
 * The cards of the application's work steps; subclasses add them.
 */
public class CardsPanel_ extends JPanel {

  protected App App;

  public CardsPanel_(App app) {
    super(new CardLayout());
    App = app;
  }

}
