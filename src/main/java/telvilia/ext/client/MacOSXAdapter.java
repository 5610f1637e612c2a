/*
 * Connects the Mac application menu's About, Preferences and Quit events to the application's main
 * menu, using Apple's eawt ApplicationAdapter. Register creates one shared adapter and enables the
 * About and Preferences entries when the main menu says it handles them. Each handler passes the
 * event to the menu only if the menu claims that event. Otherwise the event is left unmarked.
 */
package telvilia.ext.client;

public class MacOSXAdapter extends com.apple.eawt.ApplicationAdapter {
    
    private static MacOSXAdapter Adapter = null;
    private static com.apple.eawt.Application macApplication = null;
    private AbstractApp App;
    
    public static void Register(AbstractApp app) {
        
        // The eawt Application and the adapter are created once per process. An app passed on a
        // later call does not replace the one stored by the first call.
        if (macApplication == null) {
            macApplication = com.apple.eawt.Application.getApplication();
            
            macApplication.setEnabledPreferencesMenu(true);
        }
        
        if (Adapter == null) {
            Adapter = new MacOSXAdapter(app);
        }
        
        macApplication.addApplicationListener(Adapter);
        
        if (Adapter.App != null  &&
            Adapter.App.getMainMenu() != null) {
          if (Adapter.App.getMainMenu().isHandlePreferencesOnMacOSX()) {
              macApplication.addPreferencesMenuItem();
              macApplication.setEnabledPreferencesMenu(true);
          }
          if (Adapter.App.getMainMenu().isHandleAboutOnMacOSX()) {
              macApplication.addAboutMenuItem();
              macApplication.setEnabledAboutMenu(true);
          }
        }
        
        System.out.println("MacOSXAdapter: " + app.getAppShortName() + " app successfully registered in Mac OS X Java Environment.");
    }
    
    // Call Register(App) from within your MAC OS X specific setup code
    // The constructor is private so that we don't add ourselves twice
    private MacOSXAdapter(AbstractApp app) {
        App = app;
    }
    
    /**
     * If the app or its main menu is missing, or the menu does not handle About, the event is left
     * unhandled.
     */
    public void handleAbout(com.apple.eawt.ApplicationEvent ae) {
        if (App != null  &&
            App.getMainMenu() != null) {
            if ( App.getMainMenu().isHandleAboutOnMacOSX() ) { // A menu kezelhette
              ae.setHandled(true);
              App.getMainMenu().handleAboutOnMacOSX(App);
              return;
            }
        }
    }
    
    public void handlePreferences(com.apple.eawt.ApplicationEvent ae) {
      if (App != null  &&
          App.getMainMenu() != null) {
          if ( App.getMainMenu().isHandlePreferencesOnMacOSX() ) { // A menu kezelhette
            ae.setHandled(true);
            App.getMainMenu().handlePreferencesOnMacOSX(App);
            return;
          }
      }
    }
    
    public void handleQuit(com.apple.eawt.ApplicationEvent ae) {
      if (App != null  &&
          App.getMainMenu() != null) {
          if ( App.getMainMenu().isHandleQuitOnMacOSX() ) { // A menu kezelhette
            // For Quit, the event is marked not handled so the system does not end the application
            // itself. Quitting is left to the menu's handler.
            ae.setHandled(false);
            App.getMainMenu().handleQuitOnMacOSX(App);
            return;
          }
      }
    }
}
