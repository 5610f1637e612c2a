/*
 * Shows a large bold title in a panel with a raised bevel and an empty titled border, optionally
 * using the header colours from GUI_.
 */
package telvilia.gui;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel
             implements ComponentListener {

    public static final int COLOR_TELVILIA  = 0;
    /**
     * The default constructor uses COLOR_JAVALF, which keeps the look-and-feel colours.
     */
    public static final int COLOR_JAVALF   = 1;

    JLabel Label;

    public HeaderPanel() {
        this(COLOR_JAVALF);
    }

    public HeaderPanel(int type) {

        super(new FlowLayout());

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), ""));

        Label = new JLabel();
        Font oldfont = Label.getFont();
        // Same font family, bold, and ten points larger than the label's default; for example 12
        // becomes 22.
        Font newfont = new Font(oldfont.getName(), Font.BOLD, oldfont.getSize() + 10);
        Label.setFont(newfont);
        add(Label);

        // The panel listens to its own component events, but every ComponentListener method below
        // is empty.
        addComponentListener(this);

        initColors(type);
    }

    private void initColors(int type) {

        // Only COLOR_TELVILIA changes colours; any other value keeps the defaults.
        if(type==COLOR_TELVILIA) {

            setBackground(GUI_.HEADERLABEL_BG);
            setForeground(GUI_.HEADERLABEL_FG);

            Label.setBackground(GUI_.HEADERLABEL_BG);
            Label.setForeground(GUI_.HEADERLABEL_FG);
        }
    }

    public void setText(String text){ Label.setText(text); }

    public String getText(){ return Label.getText(); }

    public void componentMoved(ComponentEvent e) { }

    public void componentResized(ComponentEvent e) { }

    public void componentHidden(ComponentEvent e) { }

    public void componentShown(ComponentEvent e) { }
}
