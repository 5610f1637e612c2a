/*
 * Builds the holder of the program's main panel. The running application, as registered with
 * AppAssistant, supplies its class name, and the class named MainPanel in that same package is
 * created by reflection and placed in the centre.
 */
package hu.telvilia.epa.client;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import telvilia.ext.ObfuscatedClass;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;

/**
 * Holds the program's MainPanel, found beside the application class.
 */
public class MainHolderPanel_ extends JPanel {

  protected MainPanel_ MainPanel;

  public MainHolderPanel_() {
    super(new BorderLayout());
    App app = AppAssistant.GetApp();
    String classname = ((ObfuscatedClass)app).getClassName();
    try {
      Class clazz = Class.forName(Main_.SiblingClassName(classname, "MainPanel"));
      MainPanel = (MainPanel_)clazz.getDeclaredConstructor().newInstance();
    }
    catch (RuntimeException exc) {
      throw exc;
    }
    catch (Exception exc) {
      // A runtime exception from the constructor passes through unchanged; a checked failure
      // (class absent, no no-argument constructor) is wrapped with the class name.
      throw new IllegalStateException("Cannot create the MainPanel of " + classname, exc);
    }
    add(MainPanel, BorderLayout.CENTER);
  }

  public MainPanel_ getMainPanel() {
    return MainPanel;
  }

}
