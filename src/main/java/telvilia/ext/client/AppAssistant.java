package telvilia.ext.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import telvilia.coll.Util;
import telvilia.ext.RigidOrdinal;
import telvilia.ext.Translator;
import telvilia.ext.Worker;
import telvilia.gau.SkinPanel;
import telvilia.gui.ComponentOnPanel;
import telvilia.gui.DialogForAppError;
import telvilia.gui.GUI_;
import telvilia.gui.HtmlPanel;
import telvilia.gui.MultimediaPanel;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public abstract class AppAssistant implements Translator {

protected static boolean DEBUG=false;

public static final int ANSWER_NOTHING=-1;
public static final int ANSWER_YES=0;
public static final int ANSWER_NO=1;


private App  App=null;
private static App  MAIN_APP=null;
Object AnswerObj=null;
private static int COUNT_OF_ERROR_LOGGING=0;
private static DBOModel DBO_MODEL_LogRunError=null;


private Translator Translator=null;

private AbstractMessageDialogHelper MessageDialogHelper;

static {
    JDialog.setDefaultLookAndFeelDecorated(true);
}




public AppAssistant(App app) {
    App=app;
    setMainApp(app);
    MessageDialogHelper=new DefaultMessageDialogHelper(this);
}

public void setMessageDialogHelper(AbstractMessageDialogHelper messagedialoghelper) {
    MessageDialogHelper=messagedialoghelper;
}

public AbstractMessageDialogHelper getMessageDialogHelper() {
    return MessageDialogHelper;
}

private synchronized static void setMainApp(App app) {
    if (MAIN_APP==null) MAIN_APP=app;
}

public App getApp() {
    return App;
}

public static App GetApp() {
    return MAIN_APP;
}


public abstract String translateFor(String totranslate, String forlocalecode);


public String _translate_It(String totranslate) {
    String retval=translateIt(totranslate);
    return retval;
}

public abstract String translateIt(String totranslate);

public String translateIt(String totranslate, Object[] params) {
    String tempA=translateIt(totranslate);
    String tempB=MessageFormat.format(tempA, params);
    return tempB;
}


public static String Translate(String totranslate) {
    String retval=new String(totranslate);
    boolean isready=false;
    if (!isready && "".equals(totranslate)) isready=true;
    if (!isready)
        try {
            // the login dialog's translator is preferred when that class is available
            RigidOrdinal ro=new RigidOrdinal();
            ClassLoader cl=ro.getClass().getClassLoader();
            
            Class clazz=cl.loadClass("hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent");
            Class[] parameterTypes=new Class[0];
            Object[] parameterValues=new Object[0];
            Method method=clazz.getMethod("GetTranslator", parameterTypes);
            method.setAccessible(true);
            Object o=method.invoke((Object)null, parameterValues);
            
            
            Translator translator=(Translator)o;
            retval=translator.translateIt(totranslate);
            isready=true;
        }
        catch (Throwable t) {
        }

    
    if (!isready)
        try {
            retval=MAIN_APP.getAssistant().translateIt(totranslate);
            isready=true;
        }
        catch (Throwable t) {
        }

    return retval;
}

public static String Translate(String totranslate, Object[] params) {
    String tempA=Translate(totranslate);
    String tempB=MessageFormat.format(tempA, params);
    return tempB;
}


public void setAccessibility(Accessible comp, 
                String name, 
                String description) {
    String nam=translateIt(name);
    String desc=translateIt(description);
    comp.getAccessibleContext().setAccessibleName(nam);
    comp.getAccessibleContext().setAccessibleDescription(desc);
    if (comp instanceof javax.swing.JComponent) {
        ((javax.swing.JComponent)comp).setToolTipText(desc);
    }
}

public void setAccessibility(Accessible comp, 
                String name, 
                String description, 
                String helpid) {
    String nam=translateIt(name);
    String desc=translateIt(description);
    comp.getAccessibleContext().setAccessibleName(nam);
    comp.getAccessibleContext().setAccessibleDescription(desc);
    if (comp instanceof javax.swing.JComponent) {
        ((javax.swing.JComponent)comp).setToolTipText(desc);
    }
    if (comp instanceof Component) {
        SetHelpID((Component)comp, helpid);
    }
}

public void _set_Accessibility(Accessible comp, 
                String name, 
                String description, 
                String helpid) {
    setAccessibility(comp, name, description, helpid);
}

private static void SetHelpID(
                Component component, 
                String helpid,
                String name, String desc) {
    try {
        if (MAIN_APP.isHelpSystemActivated()) {
            javax.help.CSH.setHelpIDString(component, helpid);
        }
    }
    catch (Exception exc) {Util.RunExcOrErr(exc);
    }
}

public static void SetHelpID(
                Component component, 
                String helpid) {
    try {
        if (MAIN_APP.isHelpSystemActivated()) {
            javax.help.CSH.setHelpIDString(component, helpid);
            if (component instanceof ComponentOnPanel) {
                Component c=((ComponentOnPanel)component).getRealComponent();
                javax.help.CSH.setHelpIDString(c, helpid);
            }
        }
    }
    catch (Exception exc) {
    }
}


public void setNormalCursor() {
  Runnable r=new Runnable() {
    public void run() {
        try {
            Component root=App.getRootComponent();
            root.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
      
        }catch(Throwable t){}
    }
  };
  SwingHelper.RunOnEventDispatchThread(r);
}

public void setWaitCursor() {
  Runnable r=new Runnable() {
    public void run() {
      try {
        Component root=App.getRootComponent();
        root.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      }catch(Throwable t){}
    }
  };
  SwingHelper.RunOnEventDispatchThread(r);
}

public void setNormalCursor(final Component comp) {
  Runnable r=new Runnable() {
    public void run() {
      comp.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
      setNormalCursor();
    }
  };
  SwingHelper.RunOnEventDispatchThread(r);
}

public void setWaitCursor(final Component comp) {
  Runnable r=new Runnable() {
    public void run() {
      comp.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      setWaitCursor();
    }
  };
  SwingHelper.RunOnEventDispatchThread(r);
}


public void setTranslatedWaitMessage(String waitmessage) {
    App.getStatusLine().showPermanent(waitmessage);
}

public static void SetTranslatedWaitMessage(String waitmessage) {
	try {
	        MAIN_APP.getStatusLine().showPermanent(waitmessage);
    }catch(Exception e){}
}

public void waitMessage(String waithint) {
    App.getStatusLine().showPermanent(translateIt(waithint));
}

public static void WaitMessage(String waithint) {
	try {
	     MAIN_APP.getStatusLine().showPermanent(Translate(waithint));
    }catch(Exception e){}
}

public void waitMessage(String waithint, int clearafter) {
    if (clearafter>0)
        App.getStatusLine().showTill(translateIt(waithint), clearafter);
    else
        App.getStatusLine().showPermanent(translateIt(waithint));
}

public static void WaitMessage(String waithint, int clearafter) {
	try {
	    if (clearafter>0)
	        MAIN_APP.getStatusLine().showTill(Translate(waithint), clearafter);
	    else
	        MAIN_APP.getStatusLine().showPermanent(Translate(waithint));
	}catch(Exception e){}
}

public void waitMessage(String waithint, int clearafter, Object[] argss) {
    String sta=translateIt(waithint);
    String stb=MessageFormat.format(sta, argss);
    if (clearafter>0)
        App.getStatusLine().showTill(stb, clearafter);
    else
        App.getStatusLine().showPermanent(stb);
}

public static void WaitMessage(String waithint, int clearafter, Object[] argss) {
	try {
	    String sta=Translate(waithint);
	    String stb=MessageFormat.format(sta, argss);
	    if (clearafter>0)
	        MAIN_APP.getStatusLine().showTill(stb, clearafter);
	    else
	        MAIN_APP.getStatusLine().showPermanent(stb);
	}catch(Exception e){}
}




public void informMessage(String msg) {
    waitMessage(msg, 20);
}

public void informMessage(String msg, Object[] args) {
    waitMessage(msg, 20, args);
}


public void clearWaitMessage() {
  try {
    App.getStatusLine().clear();
  }catch(Throwable t){}
}

public static void ClearWaitMessage() {
	try {
	  MAIN_APP.getStatusLine().clear();
	}catch(Exception e){}
}

public ImageIcon loadImageIcon(String imagefilename,
                String description) {
    return LoadImageIcon(this, imagefilename, description);
}

public ImageIcon _load_ImageIcon(String imagefilename,
                String description) {
    return loadImageIcon(imagefilename, description);
}

public static ImageIcon LoadImageIcon(Object dad ,
                String imagefilename,
                String description) {
    if (DEBUG) UTIL_.OUT("will load image "+imagefilename+"...");
    URL url=null;
    ImageIcon resli=null;
    try {
        url = IconMage.GetIconMage().getIconResource(imagefilename);
        if(url==null) throw new NullPointerException("LoadImageIcon: "+imagefilename);
        resli=new ImageIcon(url, Translate(description));
    }
    catch (Exception exc) {

        Util.RunError("Error trying to load ImageIcon "
            +imagefilename
            +", ("+description+")"
            +", URL="+url);
    }
    catch (Error exc) {

        Util.RunError("Error trying to load imageicon "
            +imagefilename
            +"("+description+")"
            +", URL="+url);
    }
    return resli;
}

public java.awt.Image loadImage(String imagefilename) {
    return LoadImage( this,imagefilename);
}

public static java.awt.Image LoadImage(Object dad , String imagefilename) {
    if (DEBUG) UTIL_.OUT("will load image "+imagefilename+"...");
    java.awt.Image resli=null;
    ClassLoader cl=null;
    URL url=null;
    String s="";
    try {
        cl=dad.getClass().getClassLoader();
        url = IconMage.GetIconMage().getIconResource(imagefilename);
        if(url==null) throw new NullPointerException("LoadImage: "+imagefilename);
        resli=java.awt.Toolkit.getDefaultToolkit().getImage(url);
    }
    catch (Exception exc) {

        Util.RunError("Error trying to load image "
            +imagefilename
            +", URL="+url
            +", CL="+cl
            );
    }
    catch (Error exc) {

        Util.RunError("Error trying to load image "
            +imagefilename
            +", URL="+url
            +", CL="+cl
            );
    }
    return resli;
}

public java.applet.AudioClip loadAudioClip(String audioclipfilename) {
    return LoadAudioClip(this, audioclipfilename);
}

public java.applet.AudioClip LoadAudioClip(Object dad , String audioclipfilename) {
    if (DEBUG) UTIL_.OUT("will load audioclip "+audioclipfilename+"...");
    java.applet.AudioClip resli=null;
    ClassLoader cl=null;
    URL url=null;
    String s="";
    try {
        cl=dad.getClass().getClassLoader();
        url=cl.getResource(audioclipfilename);
        if(url==null) throw new NullPointerException("LoadAudioClip: "+audioclipfilename);
        resli=java.applet.Applet.newAudioClip(url);
    }
    catch (Exception exc) {

        Util.RunError("Error trying to load audioclip "
            +audioclipfilename
            +", URL="+url
            +", CL="+cl
            );
    }
    catch (Error exc) {

        Util.RunError("Error trying to load audioclip "
            +audioclipfilename
            +", URL="+url
            +", CL="+cl
            );
    }
    return resli;
}

public HtmlPanel loadHtmlPanel(String htmldescfilename) {
    URL url=null;
    String s="";
    HtmlPanel resli=null;
    try {
        url=getClass().getClassLoader().getResource(htmldescfilename);
        resli=new HtmlPanel(url);
    }
    catch (Exception exc) {
        Util.RunError("Error trying to load html "+s);
    }
    return resli;
}

public HtmlPanel loadLocalizedHtmlPanel(String foldername, String htmldescfilename) {
    StringBuffer sb=new StringBuffer();
    sb.append(foldername);
    sb.append("/");
    sb.append(telvilia.ext.LingualTranslatorSupport.GetLanguageCode());
    sb.append("/");
    sb.append(htmldescfilename);
    HtmlPanel resli=loadHtmlPanel(sb.toString());
    return resli;
}

public void setURLforHtmlPanel(HtmlPanel htmp, String htmldescfilename) {
    URL url=null;
    try {
        url=this.getClass().getClassLoader().getResource(htmldescfilename);
        if(url==null) throw new NullPointerException("setURLforHtmlPanel: "+htmldescfilename);
        htmp.setURL(url);
    }
    catch (Exception exc) {
        RunError("Error loading html", exc);
    }
}

public void setLocalizedURLforHtmlPanel(HtmlPanel htmp, 
                String foldername, String htmldescfilename) {
    StringBuffer sb=new StringBuffer();
    sb.append(foldername);
    sb.append("/");
    sb.append(telvilia.ext.LingualTranslatorSupport.GetLanguageCode());
    sb.append("/");
    sb.append(htmldescfilename);
    setURLforHtmlPanel(htmp, sb.toString());
}

public MultimediaPanel loadMultiPanel(String multiresourcename) {
    MultimediaPanel resli=new MultimediaPanel();
    resli.setResizeType(0);

    URL url=getClass().getClassLoader().getResource(multiresourcename);
    if(url==null) throw new NullPointerException("loadMultiPanel: "+multiresourcename);
    resli.setImageURL(url);

    return resli;
}

public void setSoundForMultiPanel(MultimediaPanel multi, String soundresourcename) {
    URL url=this.getClass().getClassLoader().getResource(soundresourcename);
    if(url==null) throw new NullPointerException("setSoundForMultiPanel: "+soundresourcename);
    multi.setSoundURL(url);
}

public URL createURL(String resourcename) {
    URL url=null;
    url=this.getClass().getClassLoader().getResource(resourcename);
    return url;
}

public SkinPanel loadSkinPanel(String skinresourcename) {
    SkinPanel resli=null;

    URL url=this.getClass().getClassLoader().getResource(skinresourcename);
    if(url==null) throw new NullPointerException("loadSkinPanel: "+skinresourcename);
    resli=new SkinPanel(url);

    return resli;
}






public static JDBC newJDBCInstance(String description) throws SqlException {
    JDBC resli;
    resli=MAIN_APP.newJDBCInstance(description);
    return resli;
}


public static JDBC newJDBCInstance(String description, String user) throws SqlException {
    JDBC resli;
    resli=MAIN_APP.newJDBCInstance(description, user);
    return resli;
}


public static void releaseJDBC(JDBC jdbc) throws SqlException {
    MAIN_APP.releaseJDBC(jdbc);
}


public static Translator getTranslator() {
    return MAIN_APP.getAssistant();
}


public static void RunError(String msg, Exception exc) {
    Util.RunError(msg, exc);
}

public static void RunError(String msg, Throwable exc) {
    Util.RunError(msg, exc);
}





protected void createMessageDialog(Component dad, App app, 
                Object message,
                String title,
                int icontype) {
	this.getMessageDialogHelper().createMessageDialog(dad, app, 
                message,
                title,
                icontype);
}

public int askingYesNo(Component dad, JTextArea question) {
    String caption=translateIt("Kérdés");
    String yes=translateIt("igen");
    String no=translateIt("nem");
    Component comp=GUI_.PutOnScrollPane(question, question.getLineCount()+3);
    int resli=askingYesNo(dad, caption, comp, yes, no);
    return resli;
}

public int askingYesNo(Component dad ,
                String title, Object question) {
    String yes=translateIt("igen");
    String no=translateIt("nem");
    int resli=askingYesNo(dad, title, question, yes, no);
    return resli;
}

public int askingYesNo(Component dad ,
                Object question) {
    String caption=translateIt("Kérdés");
    String yes=translateIt("igen");
    String no=translateIt("nem");
    int resli=0;
    resli=askingYesNo(dad, caption,  question, yes, no);
    return resli;
}

public int askingYesNo(Component dad ,
                String title,
                Object question, 
                String yes, String no) {
    clearWaitMessage();
    setNormalCursor();
    
    int resli=-1;
    final String title_=title;
    final Object question_=question;
    final Object[] options_=new Object[] {
        yes, no
    };
    final Component comp_=dad;
    Runnable r=new Runnable() {
      public void run() {
        Component c=App.getMainPanel();
        if (comp_!=null) {
            Dialog d=GetParentDialog(comp_);
            if (d!=null) {
                c=d;
            } else {
                Frame f=GetParentFrame(comp_);
                if (f!=null) c=f;
            }
        }

        int i=javax.swing.JOptionPane.showOptionDialog(c, 
                question_, title_, 
                javax.swing.JOptionPane.DEFAULT_OPTION, 
                javax.swing.JOptionPane.QUESTION_MESSAGE, 
                null, options_, options_[1]);
        AnswerObj=new Integer(i);
      }
    };
    try {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            r.run();
            resli=((Integer)AnswerObj).intValue();
        } else {
            javax.swing.SwingUtilities.invokeAndWait(r);
            resli=((Integer)AnswerObj).intValue();
        }
    }
    catch(Exception exc) {}
    return resli;
}

public int askingYesNo(Component dad ,
                String title,
                String currq, 
                String yes, String no) {
    clearWaitMessage();
    setNormalCursor();
    
    int resli=-1;
    
    String q=currq;
    q=telvilia.util.UTIL_Text.Replace(q, "| ", telvilia.util.UTIL_.CRLF);
    q=telvilia.util.UTIL_Text.Replace(q, "|", telvilia.util.UTIL_.CRLF);

    final String title_=title;
    final String question_=q;
    final Object[] options_=new Object[] {
        yes, no
    };
    final Component comp_=dad;
    Runnable r=new Runnable() {
      public void run() {
        Component c=App.getMainPanel();
        if (comp_!=null) {
            Dialog d=GetParentDialog(comp_);
            if (d!=null) {
                c=d;
            } else {
                Frame f=GetParentFrame(comp_);
                if (f!=null) c=f;
            }
        }

        int i=javax.swing.JOptionPane.showOptionDialog(c, 
                question_, title_, 
                javax.swing.JOptionPane.DEFAULT_OPTION, 
                javax.swing.JOptionPane.QUESTION_MESSAGE, 
                null, options_, options_[1]);
        AnswerObj=new Integer(i);
      }
    };
    try {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            r.run();
            resli=((Integer)AnswerObj).intValue();
        } else {
            javax.swing.SwingUtilities.invokeAndWait(r);
            resli=((Integer)AnswerObj).intValue();
        }
    }
    catch(Exception exc) {}
    return resli;
}

public int askingYesNo(Component dad ,
                String title,
                String currq) {
    int ansli=ANSWER_NOTHING;
    String caption=title;
    String question=currq;
    String yes=translateIt("igen");
    String no=translateIt("nem");
    ansli=askingYesNo(dad, caption, question, yes, no);
    return ansli;
}

public int askingYesNo(Component dad ,
                String currq) {
    int ansli=ANSWER_NOTHING;
    String caption=translateIt("Kérdés");
    String question=currq;
    String yes=translateIt("igen");
    String no=translateIt("nem");
    ansli=askingYesNo(dad, caption, question, yes, no);
    return ansli;
}

public int askingYesNoWT(Component dad ,
                String title,
                String currq) {
    int ansli=ANSWER_NOTHING;
    String caption=translateIt(title);
    String question=translateIt(currq);
    String yes=translateIt("igen");
    String no=translateIt("nem");
    ansli=askingYesNo(dad, caption, question, yes, no);
    return ansli;
}

public int askingYesNoWT(Component dad ,
                String currq) {
    int ansli=ANSWER_NOTHING;
    String caption=translateIt("Kérdés");
    String question=translateIt(currq);
    String yes=translateIt("igen");
    String no=translateIt("nem");
    ansli=askingYesNo(dad, caption, question, yes, no);
    return ansli;
}


public void errorWindow(final Component dad, 
                final Throwable unableWhat) {
    errorWindow(dad, translateIt("Hiba")+" !", "", unableWhat);
}

public static void ErrorWindow(Component dad, 
                Throwable unableWhat) {
    ErrorWindow(dad, Translate("Hiba")+" !", "", unableWhat);
}

public void errorWindow(final Component dad, 
                final String caption,
                final String unableWhat,
                final Throwable cause) {
    Runnable r=new Runnable() {
        public void run() {
            errorWindow_(dad, caption, unableWhat, cause);
        }
    };
    SwingHelper.RunOnEventDispatchThread(r);
}

protected void errorWindow_(final Component dad, 
                final String caption,
                final String unableWhat,
                final Throwable cause) {
    clearWaitMessage();
    setNormalCursor();

    Exception exc=null;
    if (cause != null) {
        if (cause instanceof Exception) exc=(Exception)cause;
        else exc=new RuntimeException(cause.getMessage(), cause);
    }
    String msg=unableWhat;
    if (UTIL_.Empty(msg) && exc != null) msg=exc.getMessage();
    if (msg==null) msg="";
    String cap=caption;
    if (cap==null) cap=translateIt("Hiba !");
    runErrorAndLogError(dad, cap, msg, exc);

    if (exc!=null && exc instanceof SqlException) {
        sqlError(dad, cap, (SqlException)exc, false);
        return;
    }

    JTextArea msgobj=getMessageDialogHelper().createTextArea(msg);
    if (exc == null) createMessageDialog(dad, App,
                 msgobj, cap, JOptionPane.ERROR_MESSAGE);
    else {
        DialogForAppError dlg;
        dlg=new DialogForAppError(dad,
            this,
            cap,
            msg,
            exc);
    }
}

public static void ErrorWindow(Component dad, 
                String caption, 
                String unableWhat, 
                Throwable cause) {
    MAIN_APP.getAssistant().errorWindow(dad, caption, unableWhat, cause);
}

public boolean sqlError(final Component dad,
                final String caption,
                final SqlException exc, 
                final boolean showwarningsalso) {
    Worker worker=new Worker() {
        protected Object doWork() throws Throwable {
            return sqlError_(dad, caption, exc, showwarningsalso);
        }
    };
    SwingHelper.RunOnEventDispatchThread(worker);
    Boolean boole_result=null;
    try {
        boole_result=(Boolean)worker.getResult();
    }
    catch (Exception e) {
        RuntimeException rte=new RuntimeException(e);
        throw rte;
    }
    return boole_result.booleanValue();
}

protected Boolean sqlError_(Component dad, 
                String caption,
                SqlException exc, 
                boolean showwarningsalso) {
    SqlError se_err=exc.getSqlError();
    boolean ig=false;
    boolean show=false;
    if (se_err.hasError()) {
        ig=true;
        show=true;
    }
    if (showwarningsalso)
        if (se_err.hasWarning())
            show=true;
    if (show) {
        String msg="CAUSED BY:" +UTIL_.CRLF+ se_err.getCausedBy()
            + UTIL_.CRLF+ se_err.getErrorMessage()
            ;
        DialogForAppError dlg;
        dlg=new DialogForAppError(dad,
            this,
            caption,
            msg,
            exc);
    }
    return new Boolean(ig);
}

public void runErrorAndLogError(Component dad,
                String title,
                String unableWhat,
                Exception cause) {
    RunError(unableWhat, cause);

    logError(dad, title, unableWhat, cause);
}

public void logError(final Component dad,
                final String title,
                final String unableWhat,
                final Exception  cause) {
  Runnable errorLogger=new Runnable() {
    public void run() {
      logError_(dad, title, unableWhat, cause);
    }
  };
  COUNT_OF_ERROR_LOGGING++;
  Thread thread=new Thread(errorLogger, "AppAssistant: ErrorLogger("+COUNT_OF_ERROR_LOGGING+")");
  thread.start();
}

protected void logError_(final Component dad,
                final String title,
                final String unableWhat,
                final Exception  cause)                {
  JDBC jdbc = null;
  try {
    jdbc = getApp().newJDBCInstance("AppAssistant: ErrorLogger");
    DBOModel dbo_Error     = getLogRunErrorDBOModel(jdbc);

    SqlColumnSet record=dbo_Error.createEmptyRecord();
    SqlColumn col;


    col=record.getByColumnName("UserID");
    col.setNewValue(getApp().getLoginUserCode());

    col=record.getByColumnName("UserName");
    col.setNewValue(getApp().getLoginUserName());

    col=record.getByColumnName("FirstName");
    col.setNewValue(getApp().getLoginUserFirstName());

    col=record.getByColumnName("LastName");
    col.setNewValue(getApp().getLoginUserLastName());

    String host=new String();
    String ip=new String();
    try {
        java.net.InetAddress ia=java.net.InetAddress.getLocalHost();
        ip=ia.getHostAddress();
        host=ia.getHostName();
    }catch(Exception enet){}
    col=record.getByColumnName("Host");
    col.setNewValue(host);
    col=record.getByColumnName("IP");
    col.setNewValue(ip);


    String javaversion=new String();
    try {
        Properties props=System.getProperties();
        javaversion=(String) props.get("java.version");
    }catch(Exception enet){}
    col=record.getByColumnName("JavaVersion");
    col.setNewValue(javaversion);

    String detailinfo=new String();
    if (getApp().getLoginUserIdentity() != null) {
        detailinfo=getApp().getLoginUserIdentity().toString();
    }
    col=record.getByColumnName("DetailInfo");
    col.setNewValue(detailinfo);

    String errorinfo=new String();
    if (!UTIL_.Empty(title)) errorinfo=errorinfo+title;
    if (!UTIL_.Empty(unableWhat)) {
        if (!UTIL_.Empty(errorinfo)) errorinfo=errorinfo+UTIL_.CRLF;
        errorinfo=errorinfo+unableWhat;
    }
    col=record.getByColumnName("ErrorInfo");
    col.setNewValue(errorinfo);

    String errorstacktrace=new String();
    if (cause != null) {
        
        if (cause instanceof SqlException) {
            SqlException sq_cause=(SqlException)cause;
            SqlError sqlerror=sq_cause.getSqlError();
            errorstacktrace= "CAUSED BY:" +UTIL_.CRLF+ sqlerror.getCausedBy()
                + UTIL_.CRLF+ sqlerror.getErrorMessage()
                ;
        }

        if (!UTIL_.Empty(errorstacktrace)) errorstacktrace=errorstacktrace+UTIL_.CRLF+UTIL_.CRLF;
        if (cause.getMessage() != null) {
            if (!cause.getMessage().equals(unableWhat))
                errorstacktrace=errorstacktrace+cause.getMessage();
        } else {
            errorstacktrace=errorstacktrace+cause.toString();
        }
        if (!UTIL_.Empty(errorstacktrace)) errorstacktrace=errorstacktrace+UTIL_.CRLF;
        errorstacktrace=errorstacktrace+GetStackTrace(cause);
    }
    col=record.getByColumnName("ErrorStackTrace");
    col.setNewValue(errorstacktrace);

    col=record.getByColumnName("ErrorTime");
    col.setNewValue(new java.util.Date());
    
    col=record.getByColumnName("SwName");
    col.setNewValue(getApp().getAppShortName());
    String swmodul=new String();
    if (dad != null) {
        java.lang.Class clz=dad.getClass();
        swmodul=clz.getName();
    }
    col=record.getByColumnName("SwModul");
    col.setNewValue(swmodul);
    col=record.getByColumnName("SwVersion");
    col.setNewValue(getApp().getAppVersion());

    String notes = "Registered by "+getClass().getName();
    col=record.getByColumnName("Notes");
    col.setNewValue(notes);

    col=record.getByColumnName("ModByUser");
    col.setNewValue(getApp().getAppAliasUserCode());

    dbo_Error.doInsert(jdbc, record);
  }
  catch(Exception ll) {
    Util.RunError("Error at logging the Error or Exception", ll);
  }
  finally {
    if (jdbc != null) {
      try {
        getApp().releaseJDBC(jdbc);
      }catch(SqlException s){
        Util.RunError("Error at releaseJDBC at logging the Error or Exception", s);
      }
    }
  }
}

private synchronized DBOModel getLogRunErrorDBOModel(JDBC jdbc) throws SqlException {
    if (DBO_MODEL_LogRunError != null) {
    return DBO_MODEL_LogRunError;
    }
    DBO_MODEL_LogRunError=jdbc.getDBOModel("LogRunError");
    return DBO_MODEL_LogRunError;
}

public static boolean SqlError(Component dad,
                String caption,
                SqlException exc, 
                boolean showwarningsalso) {
    return MAIN_APP.getAssistant().sqlError(dad, caption, exc,showwarningsalso);
}

public static String GetStackTrace(java.lang.Exception e) {
    return UTIL_.GetStackTrace(e);
}

public void normalAppError(Component dad,
                String  msg,
                Exception exc) {
    normalAppError(dad, null, msg, exc, JOptionPane.ERROR_MESSAGE);
}

public void normalAppError(final Component dad,
                String  caption,
                final String   msg,
                final Exception exc) {
    normalAppError(dad, caption, msg, exc, JOptionPane.ERROR_MESSAGE);
}

public void normalAppError(Component dad,
                String caption,
                String  msg,
                Exception exc,
                int messageType) {
    clearWaitMessage();
    setNormalCursor();

    if (caption==null) caption=translateIt("Hiba !");

    JTextArea msgobj=getMessageDialogHelper().createTextArea(msg);
    if (exc == null) {
        createMessageDialog(dad, App,
                 msgobj, caption, messageType);
    } else {
        final String caption_=new String(caption);
        final String msg_=new String(msg);

        final Component dad_=dad;
        final Exception exc_=exc;
        Runnable r=new Runnable() {
          public void run() {
            new DialogForAppError(dad_,
                AppAssistant.this,
                caption_,
                msg_,
                exc_);
          }
        };
        SwingHelper.RunOnEventDispatchThread(r);
    }
}

public void normalAppErrorWT(Component dad, String caption, String msg, Exception exc, int messageType) {
    if (caption==null) caption=translateIt("Hiba")+" !";
    else caption=translateIt(caption);
    msg=translateIt(msg);
    normalAppError(dad, caption, msg, exc, messageType);
}

public void normalAppErrorWT(Component dad, String msg, Exception exc, int messageType) {
    String caption=null;
    normalAppErrorWT(dad, caption, msg, exc, messageType);
}

public void normalAppErrorWT(Component dad, String msg, Exception exc) {
    String caption=null;
    normalAppErrorWT(dad, caption, msg, exc, JOptionPane.ERROR_MESSAGE);
}

public void normalAppAlertWT(Component dad, String caption, String msg) {
    normalAppErrorWT(dad, caption, msg, null, JOptionPane.WARNING_MESSAGE);
}

public void normalAppAlertWT(Component dad, String msg) {
    String caption="Figyelmeztetés";
    normalAppErrorWT(dad, caption, msg, null, JOptionPane.WARNING_MESSAGE);
}

public void normalAppAlert(Component dad, Error err) {
    String caption="Figyelmeztetés";
    String msg=err.toString();
    if (err instanceof java.lang.OutOfMemoryError) {
        msg="Nincs elég memória a művelet elvégzéséhez.";
        msg=translateIt(msg);
    }
    normalAppError(dad, translateIt(caption), msg, null, JOptionPane.WARNING_MESSAGE);
}

public void normalAppAlert(Component dad, String caption, String msg) {
    normalAppError(dad, caption, msg, null, JOptionPane.WARNING_MESSAGE);
}

public void normalAppAlert(Component dad, String msg) {
    String caption="Figyelmeztetés";
    normalAppError(dad, translateIt(caption), msg, null, JOptionPane.WARNING_MESSAGE);
}

public void normalAppMessage(Component dad, String caption, String msg) {
    clearWaitMessage();
    setNormalCursor();

    if (caption==null) caption=translateIt("Tájékoztatás");

    JTextArea msgobj=getMessageDialogHelper().createTextArea(msg);
    createMessageDialog(dad, App, msgobj, caption, JOptionPane.INFORMATION_MESSAGE);
}

public void normalAppMessage(Component dad, String caption, JComponent msgobj) {
    clearWaitMessage();
    setNormalCursor();

    if (caption==null) caption=translateIt("Tájékoztatás");

    createMessageDialog(dad, App, msgobj, caption, JOptionPane.INFORMATION_MESSAGE);
}

public void normalAppMessage(Component dad, String msg) {
    String caption="Tájékoztatás";
    normalAppMessage(dad, translateIt(caption), msg);
}

public void normalAppMessageWT(Component dad, String caption, String msg) {
    caption=translateIt(caption);
    msg=translateIt(msg);
    normalAppMessage(dad, caption, msg);
}

public void normalAppMessageWT(Component dad, String msg) {
    String caption="Tájékoztatás";
    normalAppMessageWT(dad, caption, msg);
}

public void fatalAppError(String caption, String msg, 
                java.lang.Exception exc) {
    String buttontext=null;
    fatalAppError(caption, msg, exc, buttontext);
}

public void fatalAppError(String caption, String msg, 
                java.lang.Exception exc,
                String buttontext) {
    Component dad=App.getMainPanel();
    fatalAppError(caption, msg, exc, buttontext, dad);
}

public void fatalAppError(String caption, String message, Exception exc, String buttontext, Component dad) {
    clearWaitMessage();
    setNormalCursor();

    if (caption==null) caption=translateIt("Komoly hiba !");
    
    JTextArea msgobj=getMessageDialogHelper().createTextArea(message);
    JComponent jc=getMessageDialogHelper().remakeMessageObject(msgobj);

    int ansli=-1;
    String buttontext_=translateIt("kilép");
    if (!UTIL_.Empty(buttontext)) buttontext_=buttontext;
    final String caption_=caption;
    final String message_=message;
    final Object[] options_=new Object[] {
        buttontext_
    };
    final Component comp_=dad;
    final JComponent jc_=jc;
    Runnable r=new Runnable() {
      public void run() {
        int i=javax.swing.JOptionPane.showOptionDialog(comp_, 
                jc_, caption_, javax.swing.JOptionPane.DEFAULT_OPTION, 
                javax.swing.JOptionPane.ERROR_MESSAGE, null, options_, options_[0]);
        AnswerObj=new Integer(i);
      }
    };
    try {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            r.run();
            ansli=((Integer)AnswerObj).intValue();
        } else {
            javax.swing.SwingUtilities.invokeAndWait(r);
            ansli=((Integer)AnswerObj).intValue();
        }
    }catch(Exception e){}
}

public void modalAppMessage(int icon, String caption, 
                String message, String buttontext, Component dad) {
    clearWaitMessage();
    setNormalCursor();

    if (caption==null) caption=translateIt("Komoly hiba !");

    JTextArea msgobj=getMessageDialogHelper().createTextArea(message);

    JComponent jc=getMessageDialogHelper().remakeMessageObject(msgobj);

    int ansli=-1;
    String buttontext_=translateIt("kilép");
    if (!UTIL_.Empty(buttontext)) buttontext_=buttontext;
    final String caption_=caption;
    final String message_=message;
    final Object[] options_=new Object[] {
        buttontext_
    };
    final Component comp_=dad;
    final JComponent jc_=jc;
    final int icon_=icon;
    Runnable r=new Runnable() {
      public void run() {
        int i=javax.swing.JOptionPane.showOptionDialog(comp_, 
                jc_, caption_, javax.swing.JOptionPane.DEFAULT_OPTION, 
                icon_, null, options_, options_[0]);
        AnswerObj=new Integer(i);
      }
    };
    try {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            r.run();
            ansli=((Integer)AnswerObj).intValue();
        } else {
            javax.swing.SwingUtilities.invokeAndWait(r);
            ansli=((Integer)AnswerObj).intValue();
        }
    }catch(Exception e){}
}


public String getPersistentDataFolderName() {
    String retval="";
    try {
        String userhomedir=System.getProperty("user.home");
        String cfgfilename=getApp().getAppCfgFilename();
        String basename=cfgfilename;
        int ix=basename.lastIndexOf(".");
        if (ix<0) basename=cfgfilename;
        else {
            basename=telvilia.util.UTIL_.Substr(basename, 1, ix);
        }
        retval=userhomedir+File.separator+"."+basename;

        
        File folder=new File(retval);
        folder.mkdir();
    } 
    catch (Exception nuhomedir) {
    }
    return retval;
}

public Properties loadPropertiesFromFile(String argfilename) {
    Properties resli=new Properties();
    try {
        String dirname=getPersistentDataFolderName();
        File file=new File(dirname, argfilename);
        java.io.InputStream instream=new java.io.FileInputStream(file);
        PropertyResourceBundle prorebun=new PropertyResourceBundle(instream);
        Enumeration enu = prorebun.getKeys();
        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            String value = prorebun.getString(key);
            resli.setProperty(new String(key), new String(value));
        }
        instream.close();instream=null;
    }
    catch (Exception exc) {
    }
    return resli;
}

public boolean savePropertiesToFile(String argfilename, Properties props, String headerrema) {
    boolean ok=false;
    try {
        SortedMap smSorting=new TreeMap();
        {
            Enumeration enu=props.keys();
            while (enu.hasMoreElements()) {
                String propkey = (String) enu.nextElement();
                String propvalue = props.getProperty(propkey);
                smSorting.put(new String(propkey), new String(propvalue));
                }
            }
        StringBuffer sb=new StringBuffer();
        java.util.Properties outprops=new java.util.Properties();
        {
            Iterator iter=smSorting.keySet().iterator();
            while (iter.hasNext()) {
                String propkey=(String)(iter.next());
                String propvalue=(String)(smSorting.get(propkey));
                sb.append(propkey);
                sb.append(" = ");
                sb.append(propvalue);
                sb.append(UTIL_.CRLF);
                outprops.put(propkey, propvalue);
                }
            }
        String dirname=getPersistentDataFolderName();
        File file=new File(dirname, argfilename);
        UTIL_.EnsureFileCreation(file);
        FileOutputStream fos=new FileOutputStream(file);
        outprops.store(fos, headerrema);
        fos.close();fos=null;
        ok=true;
    }
    catch (Exception exc) {
    }
    return ok;
}

public boolean savePropertiesToFile(String argfilename, Properties props) {
    String headerrema="";
    return savePropertiesToFile(argfilename, props, headerrema);
}

protected String getConfigParameterFileName() {
    String testfolder=System.getProperty("user.home");
    String filename=testfolder+File.separator+getApp().getAppCfgFilename();
    return filename;
}

public Hashtable loadConfigParameters() {
    Hashtable ht=new Hashtable();
    try {
        String filename=getConfigParameterFileName();
        File file=new File(filename);
        java.io.InputStream instream=new java.io.FileInputStream(file);
        PropertyResourceBundle prorebun;
        try {
            prorebun=new PropertyResourceBundle(instream);
        } finally {
            instream.close();
        }
        Enumeration enu = prorebun.getKeys();
        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            String value = prorebun.getString(key);
            ht.put(new String(key), new String(value));
        }
    }
    catch (Exception exc) {}
    return ht;
}

public boolean saveConfigParameters(Hashtable configparameters) {
    boolean ok=false;
    try {
        StringBuffer sb=new StringBuffer();
        sb.append("# ------------------------------------------------------");
        sb.append(UTIL_.CRLF);
        sb.append("# DO NOT EDIT ! THIS FILE IS MACHINE GENERATED");
        sb.append(UTIL_.CRLF);
        sb.append("# "+getApp().getAppShortName());
        sb.append(UTIL_.CRLF);
        sb.append("# ------------------------------------------------------");
        sb.append(UTIL_.CRLF);
        SortedMap smSorting=new TreeMap();
        {
            Enumeration enu=configparameters.keys();
            while (enu.hasMoreElements()) {
                String propkey = (String) enu.nextElement();
                String propvalue = (String) configparameters.get(propkey);
                smSorting.put(new String(propkey), new String(propvalue));
                }
            }
        {
            Iterator iter=smSorting.keySet().iterator();
            while (iter.hasNext()) {
                String propkey=(String)(iter.next());
                String propvalue=(String)(smSorting.get(propkey));
                sb.append(propkey);
                sb.append(" = ");
                sb.append(propvalue.replace("\\", "\\\\"));
                sb.append(UTIL_.CRLF);
                }
            }
        sb.append("# ------------------------------------------------------");
        sb.append(UTIL_.CRLF);
        String filename=getConfigParameterFileName();
        String forcedstring=sb.toString();
        File file=null;
        file=new File(filename);
        BufferedWriter bownew=new BufferedWriter(new FileWriter(file));
        bownew.write(forcedstring, 0, forcedstring.length());
        bownew.flush();
        bownew.close();
        ok=true;

    }
    catch (Exception writefailed) {}
    return ok;
}

public String getConfigParameter(String paramname, Hashtable configparams) {
    String resli=new String();
    String uss=telvilia.util.UTIL_Text.RemoveSpaces(getApp().getLoginUserName());
    if (!UTIL_.Empty(uss)) uss=uss+".";

    // the user-prefixed key wins over the plain one
    String key=uss+paramname;
    Object obj=configparams.get(key);
    String ss="NOTSET";
    if (obj != null) {
        ss=(String)obj;
        resli=ss;
    }
    if (obj==null) {
        key=paramname;
        obj=configparams.get(key);
        ss="NOTSET";
        if (obj != null) {
            ss=(String)obj;
            resli=ss;
        }
    }
    return resli;
}

public void setConfigParameter(String paramname, String paramvalue, Hashtable configparams) {
    String uss=telvilia.util.UTIL_Text.RemoveSpaces(getApp().getLoginUserName());
    if (!UTIL_.Empty(uss)) uss=uss+".";
    String key=uss+paramname;
    String value="";
    if (paramvalue!=null) value=paramvalue;
    configparams.put(new String(key), new String(value));
}

public void setAndSaveConfigParameter(String paramname, String paramvalue, boolean translatealsofilename_slashes) {
    Hashtable ht=loadConfigParameters();
    if (translatealsofilename_slashes) {
        paramvalue=UTIL_Text.Replace(paramvalue, File.separator, "/");
    }
    setConfigParameter(paramname, paramvalue, ht);
    saveConfigParameters(ht);
}

public String readConfigParameter(String paramname) {
    String resli="";
    Hashtable ht=loadConfigParameters();
    resli=getConfigParameter(paramname, ht);
    return resli;
}



public void setGlobalConfigParameter(String paramname, String paramvalue, Hashtable configparams) {
    String key=paramname;
    String value="";
    if (paramvalue!=null) value=paramvalue;
    configparams.put(new String(key), new String(value));
}


public static StringBuffer AddError(StringBuffer errors, String newone) {
    if (UTIL_.Empty(newone)) return errors;
    if (!UTIL_.Empty(errors)) {
        errors.append(UTIL_.CRLF);
        errors.append(UTIL_.TAB);
    } else {
        errors.append(UTIL_.TAB);
    }
    errors.append(newone);
    return errors;
}

public static StringBuffer AddError(StringBuffer errors, StringBuffer newone) {
    if (UTIL_.Empty(newone)) return errors;
    if (!UTIL_.Empty(errors)) {
        errors.append(UTIL_.CRLF);
        errors.append(UTIL_.TAB);
    } else {
        errors.append(UTIL_.TAB);
    }
    errors.append(newone);
    return errors;
}

public StringBuffer addError(StringBuffer errors, String newone) {
    return AddError(errors, translateIt(newone));
}


public Frame getParentFrame(Component comp) {
    Frame resli=null;
    Container cont=null;
    if (comp != null)
    if (comp instanceof java.awt.Frame) {
        cont=(java.awt.Frame)comp;
    } else {
        for (cont=comp.getParent(); cont != null;) {
            if (cont instanceof java.awt.Frame) break;
            cont=cont.getParent();
        }
    }
    if (cont!=null) {
        resli=(java.awt.Frame)cont;
    }
    else {
        resli=getApp().getFrame();
    }
    return resli;
}

public static Frame GetParentFrame(Component comp) {
    Frame resli=null;
    Container cont=null;
    if (comp != null)
    if (comp instanceof java.awt.Frame) {
        cont=(java.awt.Frame)comp;
    } else {
        for (cont=comp.getParent(); cont != null;) {
            if (cont instanceof java.awt.Frame) break;
            cont=cont.getParent();
        }
    }
    if (cont!=null) {
        resli=(java.awt.Frame)cont;
    }
    return resli;
}

public static Dialog GetParentDialog(Component comp) {
    Dialog resli=null;
    Container cont=null;
    if (comp != null)
    if (comp instanceof java.awt.Dialog) {
        cont=(java.awt.Dialog)comp;
    } else {
        for (cont=comp.getParent(); cont != null;) {
            if (cont instanceof java.awt.Dialog) break;
            cont=cont.getParent();
        }
    }
    if (cont!=null) {
        resli=(java.awt.Dialog)cont;
    }
    return resli;
}

public static Container GetParentGlxyClassPanel(Component comp) {
    Container cont = null;
    try {
        if (comp != null) {
            cont=comp.getParent();
            for (; cont != null;) {
                if (cont.getClass().getName().equals("glxy.GlxyClassPanel")) {
                    break;
                } else {
                    cont=cont.getParent();
                }
            }
        }
    }
    catch (Throwable t) {
    }
    return cont;
}

public abstract Object requestService(
                Object requester, 
                String serviceClassName, 
                String methodName,  
                Vector parameterVector) throws SqlException, Exception;

public abstract void changeLocaleTo(Locale newone);

public Component getParentForShowDialog(Component invoker) {
    App xapp=getApp();
    Component dad=xapp.getFrame();
    if (dad == null) dad=xapp.getRootComponent();
    if (dad == null) dad=xapp.getMainPanel();
    if (dad == null) dad=invoker;
    return dad;
}

}
