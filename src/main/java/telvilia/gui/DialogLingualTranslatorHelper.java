/*
 * A modal dialog that asks the user for a missing translation when notFound is called, showing the
 * Hungarian source text and one input row per supported locale. notFound fills the fields from
 * LingualTranslatorSupport, shows the dialog and returns only once State is READY. next() sets
 * READY after storing non-empty text, and closing the window sets it as well. State, the text
 * being translated and the current field and locale are shared between the thread in notFound and
 * the button and window handlers, so they go through synchronized accessors. saveAll writes the
 * in-memory translations of every locale to file.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import telvilia.ext.LingualTranslator;
import telvilia.ext.LingualTranslatorSupport;
import telvilia.ext.TranslatorHelper;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

public class DialogLingualTranslatorHelper extends JDialog implements TranslatorHelper
{
    /**
     * State values: notFound resets to NOT_READY and waitForReady loops until READY.
     */
    private static int NOT_READY = 0;
    private static int READY = 1;
    /**
     * When true, each 500 ms poll in waitForReady prints a line with the awaited text and the
     * thread name.
     */
    private static boolean WAIT_LOG = true;

    App App;
    AppAssistant Ass;

    Locale[] Locales;
    StatusLine StatusLine;
    JTabbedPane TabPanel;
    JPanel Panel1; //translate
    JPanel Panel2; //maintenance

    JButton SaveAllButton;
    JButton NextButton;

    InputTextField HUTextField;
    /**
     * Parallel to Locales: TextFields[i] holds the translation for Locales[i].
     */
    InputTextField[] TextFields;
    Locale CurrentLocale;
    InputTextField CurrentField;
    LingualTranslator Translator;
    LingualTranslatorSupport TranslatorSupport;
    int State;
    String ActualNotFound;

    public DialogLingualTranslatorHelper(String resourcename,App app,Locale[] localestosupport)
    {
        // true makes the dialog modal, so setVisible(true) in notFound blocks its caller until the
        // dialog is hidden.
        super(app.getFrame(),"Lingual Translator Helper Dialog",true);
        try
        {
            App=app;
            Ass=app.getAssistant();
            Locales=localestosupport;
            TranslatorSupport=new LingualTranslatorSupport(resourcename,Locales);
            State=NOT_READY;
            pack();
            validate();
            Frame frame = App.getFrame();
            Point loc = new Point();
            Dimension screensize;
            if (frame!=null)
            {
                loc=frame.getLocationOnScreen();
                screensize=frame.getSize();
            } else {
                Toolkit tk = Toolkit.getDefaultToolkit();
                screensize=tk.getScreenSize();
            }
            int x,y;
            // For example, a 1000x600 frame at (50,40) gives an 800x300 dialog at (150,190),
            // centred over the frame; without a frame the screen size and origin (0,0) are used.
            x = screensize.width * 80 / 100;
            y = screensize.height * 50 / 100;
            setSize(x, y);
            Dimension d=getSize();
            x = (screensize.width-d.width)/2;
            y = (screensize.height-d.height)/2;
            setLocation(loc.x + x, loc.y + y);
            setVisible(false);
            Panel1=new JPanel(new BorderLayout());
            Panel2=new JPanel(new BorderLayout());
            initPanel1();
            initPanel2();
            JPanel holderpanel=new JPanel(new BorderLayout());
            final JTabbedPane TabPane=new JTabbedPane();
            TabPanel=TabPane;
            TabPanel.addTab("Missing translation",Panel1);
            TabPanel.addTab("Maintenance",Panel2);
            holderpanel.add(TabPanel,BorderLayout.CENTER);
            StatusLine=new StatusLine(load_ImageIcon("telvilia/medias/images/gui/ButtonFactory/addressdir.gif"));
            holderpanel.add(StatusLine,BorderLayout.SOUTH);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(holderpanel,BorderLayout.CENTER);
            // Closing with the X ends the wait too; the text then stays untranslated.
            addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) {setState(READY);}});
        } catch(Exception e1)
        {
            // Construction failures go to the error window; if that also fails, the exception is
            // passed to UTIL_.RunExc.
            try
            {
                app.getAssistant().errorWindow(this,e1);
            } catch(Exception e2)
            {
                UTIL_.RunExc(e2);
            }

        }

    }

    private void initPanel1()
    {
        RowPanel rowpanel=GUI_.CreateRowPanelMiddleGap();
        rowpanel.addLeft(new javax.swing.JLabel("Hungarian"));
        HUTextField=new InputTextField("",100);
        rowpanel.addRight(HUTextField);
        // Row order follows Locales, after the fixed Hungarian source row.
        TextFields = new InputTextField[Locales.length];
        for (int i=0; i< Locales.length; i++)
        {
            rowpanel.addLeft(new JLabel(Locales[i].getDisplayLanguage()));
            TextFields[i]=new InputTextField("",100);
            rowpanel.addRight(TextFields[i]);
        }
        ButtonPanel buttonpanel = new ButtonPanel();
        NextButton = new Button("next");
        NextButton.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) {next();}});
        buttonpanel.add(NextButton);
        SaveAllButton = new Button("save");
        SaveAllButton.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(java.awt.event.ActionEvent e) {saveAll();}});
        buttonpanel.add(SaveAllButton);
        Panel1.add(rowpanel,BorderLayout.CENTER);
        Panel1.add(buttonpanel,BorderLayout.SOUTH);
    }

    private void initPanel2()
    {
    }

    private void wait_Message(String msg)
    {
        StatusLine.showPermanent(msg);
    }

    private void clearWaitMessage()
    {
        StatusLine.clear();
    }


    /**
     * The first locale that fails to save shows the error and stops the loop, so later locales are
     * not saved; finally clears the status line either way.
     */
    private void saveAll()
    {
        try
        {
            for (int i=0; i<Locales.length; i++)
            {
                wait_Message("Saving translation from memory to file for Locale: "+Locales[i].toString()+"...");
                TranslatorSupport.save(Locales[i]);
            }
        } catch(Exception e)
        {
            Ass.errorWindow(this,e);
            return;
        } finally
        {
            clearWaitMessage();
        }
    }

    private void next()
    {
        // Only the field of the locale requested by notFound is stored; edits in the other
        // locales' fields are not saved here.
        String toTranslate = getActualNotFound();
        String translated = getCurrentField().getText();
        // Empty input leaves the dialog open and State NOT_READY.
        if (!UTIL_.Empty(translated))
        {
            TranslatorSupport.setTranslation(toTranslate,translated,getCurrentLocale());
            setState(READY);
            setVisible(false);
        }
    }

    /**
     * Matches by Locale.toString() and returns null for a locale outside Locales; notFound needs a
     * non-null field, so its locale must be among those given to the constructor.
     */
    private InputTextField getField(Locale locale)
    {
        InputTextField field =null;
        String s=locale.toString();
        for (int i=0; i< Locales.length; i++)
        {
            if (Locales[i].toString().equals(s))
            {
                field=TextFields[i];
            }
        }
        return field;
    }

    /**
     * A null locale clears both the current field and the current locale, which notFound does once
     * the wait ends.
     */
    private synchronized void setCurrentField(Locale locale)
    {
        if (locale!=null)
        {
            CurrentField = getField(locale);
            CurrentLocale=locale;
        } else {
            CurrentField=null;
            CurrentLocale=null;
        }
    }

    private synchronized InputTextField getCurrentField()
    {
        return CurrentField;
    }


    private synchronized Locale getCurrentLocale()
    {
        return CurrentLocale;
    }


    private synchronized void setState(int state)
    {
        State=state;
    }

    private synchronized int getState()
    {
        return State;
    }

    private synchronized void setActualNotFound(String notfound)
    {
        ActualNotFound=notfound;
    }

    private synchronized String getActualNotFound()
    {
        return ActualNotFound;
    }

    /**
     * Polls every 500 ms until next() or closing the dialog sets READY.
     */
    protected void waitForReady()
    {
        boolean ready=false;
        do
        {
            // State is read through the synchronized getter, so a READY set on another thread is
            // seen here.
            ready=(getState()==READY);
            if (!ready)
            {
                if (WAIT_LOG) UTIL_.OUT("WAITFORREADY: waiting for end ["+getActualNotFound()+"] on "+" "+Thread.currentThread().getName()+"");
                UTIL_.LittleSleep(500);
            }
        } while(!ready);
    }

    /**
     * Returns null if the resource cannot be loaded, logging the filename, URL and class loader;
     * both exceptions and errors are caught.
     */
    private ImageIcon load_ImageIcon(String filename)
    {
        ImageIcon icon = null;
        ClassLoader cl = this.getClass().getClassLoader();
        URL url = null;
        try
        {
            url = IconMage.GetIconMage().getIconResource(filename);
            icon = new ImageIcon(url,"");
        } catch(Exception e)
        {
            UTIL_.RunError("Error trying to load imageicon "+filename+", URL="+url+", CL="+cl);
        } catch(Error e)
        {
            UTIL_.RunError("Error trying to load imageicon "+filename+", URL="+url+", CL="+cl);
        }
        return icon;
    }

    public void confideLingualTranslator(LingualTranslator translator) {Translator = translator;}

    /**
     * The resourcename argument is ignored; bundles come from the support object built with the
     * constructor's resource name.
     */
    public PropertyResourceBundle createBundle(String resourcename,Locale locale)
    {
        return TranslatorSupport.getBundle(locale);
    }

    /**
     * A translation given earlier in this session is returned at once. Otherwise fills every
     * locale's field, shows the dialog and blocks until READY; the returned text comes from the
     * requested locale's field, or is the text itself when that was left empty.
     */
    public String notFound(String toTranslate,Locale locale)
    {
        String known=TranslatorSupport.getTranslation(toTranslate,locale);
        if (!UTIL_.Empty(known)) return known;
        //data2visual
        setState(NOT_READY);
        setActualNotFound(toTranslate);
        setCurrentField(locale);
        HUTextField.setText(toTranslate);
        // Each locale's field is refilled from the stored translations, so text left from the
        // previous request is replaced.
        for (int i=0; i< Locales.length; i++)
        {
            String translated=TranslatorSupport.getTranslation(toTranslate,Locales[i]);
            TextFields[i].setText(translated);
        }
        // Because the dialog is modal, this call returns only after next() or closing hides it;
        // waitForReady then confirms READY.
        setVisible(true);
        //insert point
        InputTextField field=getCurrentField();
        field.requestFocus();
        waitForReady();
        setCurrentField(null);
        String translated=field.getText();
        if (UTIL_.Empty(translated)) translated=toTranslate;
        return translated;
    }
}
