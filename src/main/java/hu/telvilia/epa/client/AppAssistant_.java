package hu.telvilia.epa.client;

import java.awt.Component;
import java.awt.Container;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import telvilia.ext.LingualTranslator;
import telvilia.ext.TranslatorHelper;
import telvilia.ext.client.AbstractApp;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.GUI_;
import telvilia.gui.LanguageDependentComponent;
import telvilia.gui.ThemeManager;
import telvilia.util.UTIL_;

/**
 * The assistant of the epa client programs. Their texts are written in Hungarian, so until
 * changeLocaleTo names another language a text is its own translation. The other languages are
 * read from the program's bundle (see BundleName), keyed by the Hungarian text; a text missing
 * from it is shown as it was. Creating it registers the application for AppAssistant.GetApp().
 */
public class AppAssistant_ extends AppAssistant implements TranslatorHelper {

  protected String BundleName;
  // null while the language is Hungarian or has no bundle
  protected volatile LingualTranslator Translator;

  public AppAssistant_(App app) {
    super(app);
    BundleName = BundleName(app);
  }

  /**
   * The translation bundle of a program, beside its other resources: for
   * hu.telvilia.epa.client.fir.sign.Main it is resources.epa.client.fir.sign.Main, read from
   * resources/epa/client/fir/sign/Main_en.properties for English.
   */
  public static String BundleName(App app) {
    String classname = app.getClass().getName();
    if (app instanceof AbstractApp)
      classname = ((AbstractApp)app).getClassName();
    if (classname.startsWith("hu.telvilia."))
      classname = classname.substring("hu.telvilia.".length());
    return "resources." + classname;
  }

  public String translateFor(String totranslate, String forlocalecode) {
    return translateIt(totranslate);
  }

  public String translateIt(String totranslate) {
    LingualTranslator translator = Translator;
    if (translator == null || UTIL_.Empty(totranslate))
      return totranslate;
    return translator.translateIt(totranslate);
  }

  /**
   * The programs run without an application server.
   */
  public Object requestService(Object requester, String serviceClassName, String methodName,
                               Vector parameterVector) throws Exception {
    throw new UnsupportedOperationException("No application server to request " + serviceClassName + "." + methodName);
  }

  /**
   * Switches the language, then retranslates the window's title and the language-dependent
   * components of the window.
   */
  public void changeLocaleTo(Locale newone) {
    Locale.setDefault(newone);
    GUI_.InitLocale(newone);
    Translator = createTranslator(newone);
    ThemeManager.ReInitialize(this);
    if (getApp() instanceof AbstractApp)
      ((AbstractApp)getApp()).setTitleByApplicationName();
    UpdateOnLanguageChange(getApp().getRootComponent());
  }

  /**
   * The translator of the program's bundle for the locale; none for Hungarian or a language
   * without a bundle.
   */
  protected LingualTranslator createTranslator(Locale locale) {
    if ("hu".equals(locale.getLanguage()))
      return null;
    try {
      ResourceBundle.getBundle(BundleName, locale);
    }
    catch (MissingResourceException e) {
      return null;
    }
    return new LingualTranslator(BundleName, locale, this);
  }

  /**
   * Calls updateOnLanguageChange of the component and of every LanguageDependentComponent in it.
   */
  public static void UpdateOnLanguageChange(Component component) {
    if (component instanceof LanguageDependentComponent)
      ((LanguageDependentComponent)component).updateOnLanguageChange();
    if (component instanceof Container) {
      Component[] components = ((Container)component).getComponents();
      for (int i = 0; i < components.length; i++)
        UpdateOnLanguageChange(components[i]);
    }
  }

  // ---------------------------------------- TranslatorHelper of the bundle's translator

  /**
   * A text missing from the bundle is shown as it was.
   */
  public String notFound(String key, Locale loc) {
    return key;
  }

  public void confideLingualTranslator(LingualTranslator lt) {
  }

  public PropertyResourceBundle createBundle(String filename, Locale loc) {
    return null;
  }

}
