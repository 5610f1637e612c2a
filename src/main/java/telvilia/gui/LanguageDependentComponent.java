package telvilia.gui;

/**
An interface which should be implemented by any component which depends on
a translator...
*/
public interface LanguageDependentComponent
    {
    /**
    This method would be called when an event indicates that the client
    just selected another locale/language... This method should
    translate all relevant components.
    */
    public void updateOnLanguageChange();
    }// end interface LanguageDependentComponent
