/*
 * Declares what an application offers this client code: its applet or frame and root containers,
 * status line, assistant, database connections, login user details, help system, page format,
 * names, version, theme, shutdown and PKI manager.
 */
package telvilia.ext.client;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.security.NoSuchProviderException;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalTheme;

import telvilia.cert.PKIManager;
import telvilia.coll.Identity;
import telvilia.gui.StatusLine;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;

/** This interface declares features that
 * must be present in all applications.
 */
public interface App
{

boolean isApplet();
Applet getApplet();
App getInstance();
/** the frame of the application, e.g. as parent of a message dialog */
Frame getFrame();
Container getRootComponent();
JPanel getMainPanel();

StatusLine getStatusLine();

AppAssistant getAssistant();

void minimalLoading();
Component getWaitingComponent();

/**
 * Opens a JDBC instance for a configured alias, the second form also naming a user. releaseJDBC is
 * the matching call that gives such an instance back.
 */
JDBC newJDBCInstance(String alias) throws SqlException;
JDBC newJDBCInstance(String alias, String user) throws SqlException;
//for application level JDBC instances
void releaseJDBC(JDBC jdbc)  throws SqlException;

Integer getAppAliasUserCode();
Integer getLoginUserCode();
String getLoginUserName();
Identity getLoginUserIdentity();
String getLoginUserFirstName();
String getLoginUserLastName();
String getLoginUserGroupIDs();
boolean isHelpSystemActivated();
PageFormat getPageFormat();

String getAppShortName();
String getAppFullName();
String getAppVersion();
String getAppCfgFilename();

HelpBroker getHelpBroker();
HelpSet getHelpSet();

MetalTheme getCurrentTheme();

void endOfUsing();

PKIManager getPKIManager() throws NoSuchProviderException;
}//interface App
