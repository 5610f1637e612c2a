/*
 * Builds a fixed row of five icon buttons for navigating and inspecting data: previous screen,
 * home screen, data environment, duplicate check and choose from a register. Each button gets a
 * normal and a disabled icon, an action command, a digit mnemonic from 1 to 5, and accessibility
 * text through the app's assistant. No listeners are attached here. The owning code reaches the
 * package-visible button fields and tells the buttons apart by their action commands: previous,
 * home, envir, dupexam and choose.
 */
package telvilia.dat;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.Button;

public class ToolBar extends JToolBar {

    App     App;

    JButton  Previous;
    JButton  Home;
    JButton  Envir;
    JButton  DupExam;
    JButton  Choose;


  public ToolBar(App app) {
    super();

    this.setBorder(
    BorderFactory.createTitledBorder(
    BorderFactory.createRaisedBevelBorder(),""));

    this.App          = app;
    AppAssistant  ass = app.getAssistant();
    ass.setAccessibility(this,
                         "ToolBar",
                         "Adatkarbantartás eszközkészlet: - navigáció, "
                         +"adatkörnyezet, duplikáció vizsgálat eszközök",
                         "telvilia.dat.ToolBar");

    // The one-row, five-column grid gives every button the same width, in the order they are added
    // at the end.
    this.setLayout(new GridLayout(1,5));
    // The toolbar stays docked and draws no background of its own.
    this.setFloatable(false);
    this.setOpaque(false);
    // Button is assignable to the JButton fields, so the JButton setters and customize apply to
    // it.
    Previous  = new Button();
    ImageIcon   icon = ass.loadImageIcon
                   ("telvilia/medias/images/dat/ToolBar/previous.gif",
                                    "előző képernyő");
    ImageIcon disicon = ass.loadImageIcon
                          ("telvilia/medias/images/dat/ToolBar/previous_disabled.gif",
                                "előző képernyő");
    Previous.setIcon(icon);
    // The disabled icon replaces the grey-out Swing would otherwise draw, so disabling the button
    // shows the prepared image.
    Previous.setDisabledIcon(disicon);
    Previous.setActionCommand("previous");
    // With the mnemonic set, Alt+1 triggers this button in the usual look and feel. The other
    // buttons use digits 2 to 5 in toolbar order.
    Previous.setMnemonic('1');
    customize(Previous);



    ass.setAccessibility(Previous,
                         "előző képernyő",
                         "visszatér az előző képernyőre nyomógomb",
                         "telvilia.dat.ToolBar#Previous");

    Home  = new Button();
    icon  = ass.loadImageIcon
            ("telvilia/medias/images/dat/ToolBar/home.gif",
             "kezdő képernyő");
    disicon = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/home_disabled.gif",
               "kezdő képernyő");
    Home.setIcon(icon);
    Home.setDisabledIcon(disicon);
    Home.setActionCommand("home");
    Home.setMnemonic('2');
    customize(Home);

    ass.setAccessibility(Home,
                         "kezdő képernyő",
                         "visszatér a kiinduló képernyőre  nyomógomb",
                         "telvilia.dat.ToolBar#Home");

    Envir = new Button();
    icon  = ass.loadImageIcon
            ("telvilia/medias/images/dat/ToolBar/envir.gif",
             "adat környezete");
    disicon = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/envir_disabled.gif",
               "adat környezete");
    Envir.setIcon(icon);
    Envir.setDisabledIcon(disicon);
    Envir.setActionCommand("envir");
    Envir.setMnemonic('3');
    customize(Envir);

    ass.setAccessibility(Envir,
                         "adat környezete",
                         "megmutatja a fókuszban levő adat környezetét nyomógomb",
                         "telvilia.dat.ToolBar#Envir");

    DupExam = new Button();
    icon    = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/dupexam.gif",
               "duplikáció vizsgálat");
    disicon = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/dupexam_disabled.gif",
               "duplikáció vizsgálat");
    DupExam.setIcon(icon);
    DupExam.setDisabledIcon(disicon);
    DupExam.setActionCommand("dupexam");
    DupExam.setMnemonic('4');
    customize(DupExam);

    ass.setAccessibility(DupExam,
                         "duplikáció vizsgálat",
                         "duplikáció vizsgálat nyomógomb",
                         "telvilia.dat.ToolBar#DupExam");

    Choose  = new Button();
    icon    = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/choose.gif",
               "választás nyilvántartásból");
    disicon = ass.loadImageIcon
              ("telvilia/medias/images/dat/ToolBar/choose_disabled.gif",
               "választás nyilvántartásból");
    Choose.setIcon(icon);
    Choose.setDisabledIcon(disicon);
    Choose.setActionCommand("choose");
    Choose.setMnemonic('5');
    customize(Choose);

    ass.setAccessibility(Choose,
                         "választás nyilvántartásból",
                         "megmutatja a nyilvántartást, amelyből "
                         +"az adat választható nyomógomb",
                         "telvilia.dat.ToolBar#Choose");

    // The order of adding sets the left-to-right order in the grid.
    this.add(Previous);
    this.add(Home);
    this.add(Envir);
    this.add(DupExam);
    this.add(Choose);
}



private void customize(JButton button) {


  // Without opacity and a painted border, only the icon shows, over the toolbar's background.
  button.setOpaque(false);
  button.setBorderPainted(false);
}

}
