package telvilia.gui;

import java.util.Locale;

/**
An interface which should be implemented by any component useful to
select a locale (thus a language).
*/
public interface LanguageChangerComponent
    {
    /**
    This method is called when an event indicates that the client
    just selected a locale/language from the supported languages.
    @param locale The locale of the selected language.
    */
    public void languageSelected(Locale locale);
    }// end interface LanguageChangerComponent
