/*
 * Gives every App method a neutral default, so an implementation only has to supply getAssistant
 * and minimalLoading and override what it uses. It reports itself as not an applet and returns
 * null for windows, panels, the status line, the database connection, login data and help objects.
 * Names and version are empty strings, and the page format comes from the printing system's
 * default page. Ending use stops the whole JVM.
 */
package telvilia.ext.client;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JPanel;

import telvilia.gui.StatusLine;
import telvilia.sql.JDBC;

public abstract class AppAdapter implements App {

    @Override
    public boolean isApplet() {
        return false;
    }

    @Override
    public Applet getApplet() {
        return null;
    }

    @Override
    public App getInstance() {
        return this;
    }

    @Override
    public abstract AppAssistant getAssistant();

    @Override
    public abstract void minimalLoading();

    @Override
    public Component getWaitingComponent() {
        return null;
    }

    @Override
    public JPanel getMainPanel() {
        return null;
    }

    @Override
    public Frame getFrame() {
        return null;
    }

    @Override
    public Container getRootComponent() {
        return null;
    }

    @Override
    public StatusLine getStatusLine() {
        return null;
    }

    @Override
    public JDBC newJDBCInstance(String name) {
        return null;
    }

    @Override
    public Integer getLoginUserCode() {
        return null;
    }

    @Override
    public String getLoginUserName() {
        return null;
    }

    @Override
    public boolean isHelpSystemActivated() {
        return false;
    }

    @Override
    public PageFormat getPageFormat() {
        // A fresh PrinterJob is obtained on every call, so the page reflects the current default
        // printer settings.
        return PrinterJob.getPrinterJob().defaultPage();
    }

    @Override
    public String getAppShortName() {
        return "";
    }

    @Override
    public String getAppFullName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppCfgFilename() {
        return "cfg.cfg";
    }

    @Override
    public HelpBroker getHelpBroker() {
        return null;
    }

    @Override
    public HelpSet getHelpSet() {
        return null;
    }

    @Override
    public void endOfUsing() {
        // Exits the JVM with status 0; no code after a call to this method runs.
        System.exit(0);
    }

}
