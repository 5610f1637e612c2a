package hu.telvilia.epa.client;

import java.awt.Container;
import java.lang.reflect.Constructor;

import javax.swing.JWindow;

import telvilia.ext.client.AbstractApp;
import telvilia.ext.client.AbstractAppMenu;
import telvilia.ext.client.AppAssistant;

/**
 * The shell of the epa client programs: the start flags, the assistant, the menu and the main
 * holder panel. The program's MainHolderPanel and MainPanel stand beside the class that
 * getClassName names.
 */
public abstract class Main_ extends AbstractApp {

  public static boolean _EnableSplashWindow = true;
  public static boolean _EnableMenu = true;
  public static boolean _EnableShowConfirmExitDialog = true;
  public static boolean _EnableIconSizeMenu = true;
  // 16, 24, 32 or 48
  public static int _IconSize = 24;

  // Size of the splash image, unscaled
  public static int SPLASH_X = 0;
  public static int SPLASH_Y = 0;


  public Main_() {
    super();
  }

  public Main_(boolean isapplet, JWindow splashwindow) {
    super(isapplet, splashwindow);
  }


  protected AppAssistant createAssistant() {
    return new AppAssistant_(this);
  }

  protected AbstractAppMenu createMainMenu() {
    if (!_EnableMenu)
      return null;
    return new MainMenu_(this, _EnableIconSizeMenu);
  }

  protected boolean isShowConfirmExitDialog() {
    return _EnableShowConfirmExitDialog;
  }

  /**
   * The program's MainHolderPanel, whose constructor is package-private.
   */
  protected Container createMainHolderPanel() throws Exception {
    Class clazz = Class.forName(SiblingClassName(getClassName(), "MainHolderPanel"));
    Constructor constructor = clazz.getDeclaredConstructor();
    constructor.setAccessible(true);
    MainHolderPanel_ holder = (MainHolderPanel_)constructor.newInstance();
    AppMainPanel = holder.getMainPanel();
    return holder;
  }

  /**
   * The class of the given simple name in the package of classname.
   */
  public static String SiblingClassName(String classname, String simplename) {
    return classname.substring(0, classname.lastIndexOf('.') + 1) + simplename;
  }

}
