/*
 * Extends the Swing file chooser with a process-wide show-hidden-files switch, preferred sizing
 * based on percentages, and UI strings taken from the application's translator. SetShowHiddenFiles
 * stores the flag in a static field and fires a change on a shared static label. Each chooser
 * registers a listener on that label in addNotify and removes it in removeNotify; the listener
 * turns file hiding off or on to match. getPreferredSize derives a size from the application frame
 * or the screen, scaled by static or per-instance percentages. updateUI first writes translated
 * labels into the UIManager defaults so the new UI delegate reads them, and several state setters
 * hand their superclass call to SwingHelper's event-dispatch helper.
 */
package telvilia.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;

public class FileChooser extends JFileChooser {

    public static final String PROPERTY_SHOW_HIDDEN_FILES_CHANGED = "PROPERTY_SHOW_HIDDEN_FILES_CHANGED";
    /**
     * Serves only as a shared property-change broadcaster: every chooser that is currently
     * displayable listens on this one label for PROPERTY_SHOW_HIDDEN_FILES_CHANGED.
     */
    private static JLabel PROPERTY_CHANGE_SUPPORT = new JLabel();

    /**
     * Global setting read by every chooser; SetShowHiddenFiles is the only method here that
     * changes it and notifies listeners.
     */
    protected static boolean SHOW_HIDDEN_FILES     = false;

    protected static boolean AUTO_PREFERRED_SIZING = false;
    /**
     * Default height and width percentages, copied into each new instance's Y_Percent and
     * X_Percent when it is built; changing them later does not affect existing choosers.
     */
    protected static int Y_PERCENT                 = 70;
    protected static int X_PERCENT                 = 80;

    /**
     * True by default, so getPreferredSize returns a percentage-based size unless
     * disablePreferredForcedSize is called or auto sizing applies first.
     */
    protected boolean ForcedPreferredSize          = true;
    protected int X_Percent                        = X_PERCENT;
    protected int Y_Percent                        = Y_PERCENT;
    protected Frame AppFrame                       = null;
    private PropertyChangeListener hiddenFilesListener;
    /**
     * Hidden-files setting as last applied while registered; addNotify compares it with the global
     * flag to catch changes made while the chooser was detached.
     */
    private boolean hiddenFilesShown;

    public FileChooser()
    {
        this((File)null, (FileSystemView)null);
    }

    public FileChooser(String currentDirectoryPath)
    {
        this(currentDirectoryPath, (FileSystemView)null);
    }

    public FileChooser(File currentDirectory)
    {
        this(currentDirectory, (FileSystemView)null);
    }

    public FileChooser(FileSystemView fsv)
    {
        this((File)null, fsv);
    }

    public FileChooser(File currentDirectory, FileSystemView fsv) {

        // The JFileChooser constructor also calls the overridden setup, so setup runs twice.
        // hiddenFilesListener and hiddenFilesShown have no initializers, so they keep the values
        // assigned during that earlier call.
        setup(fsv);
        setCurrentDirectory(currentDirectory);
    }

    public FileChooser(String currentDirectoryPath, FileSystemView fsv) {

        setup(fsv);

        if (currentDirectoryPath==null)
            setCurrentDirectory(null);
        else
        {
            // The path is turned into a File through FileSystemViewExtended's view, not through
            // the fsv argument.
            FileSystemView view = FileSystemViewExtended.getFileSystemView();
            setCurrentDirectory(view.createFileObject(currentDirectoryPath));
        }
    }

    protected void setup(FileSystemView view)
    {
        // Any failure while installing the view, UI, filter or listener falls back to the plain
        // JFileChooser setup in the catch below.
        try
        {
            if (view == null)
                view = FileSystemView.getFileSystemView();

            setFileSystemView(view);

            updateUI();
            // Makes the accept-all filter the active one; this setFileFilter call goes through the
            // dispatch-thread override below.
            if(isAcceptAllFileFilterUsed())
                setFileFilter(getAcceptAllFileFilter());

            // The listener is registered on the static label only while the chooser is
            // displayable, so the label does not keep closed choosers reachable.
            hiddenFilesListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {

                    // The label can fire other property names too, so only this one toggles file
                    // hiding.
                    if(evt.getPropertyName().equals(PROPERTY_SHOW_HIDDEN_FILES_CHANGED))
                    {
                        // The new value is a Boolean because SetShowHiddenFiles fires the boolean
                        // overload.
                        boolean showhiddenfiles = (Boolean) evt.getNewValue();

                        if (showhiddenfiles)
                           setFileHidingEnabled(false);
                        else
                           setFileHidingEnabled(true);
                    }
                }
            };

            // The initial hiding state comes from the global flag, and hiddenFilesShown records it
            // for the comparison in addNotify.
            boolean showhiddenfiles = GetShowHiddenFiles();
            hiddenFilesShown = showhiddenfiles;
            if (showhiddenfiles)
                setFileHidingEnabled(false);
            else
                setFileHidingEnabled(true);
        } catch (Throwable t)
        {
            super.setup(view);
        }
    }

    public void setPreferredForcedSize(int x, int y) {

        // Setting percentages also re-enables forcing; for example x=50, y=40 on a 1600x900 screen
        // gives 800x360.
        ForcedPreferredSize = true;

        X_Percent = x;
        Y_Percent = y;
    }

    public void enablePreferredForcedSize()
    {
        ForcedPreferredSize = true;
    }

    public void disablePreferredForcedSize()
    {
        ForcedPreferredSize = false;
    }

    public boolean isPreferredForcedSize()
    {
        return ForcedPreferredSize;
    }

    public void setAppFrame(Frame frame)
    {
        // When set, this frame replaces the screen as the base for forced sizing and takes
        // precedence over the application's frame for auto sizing.
        AppFrame = frame;
    }

    public void addNotify()
    {
        super.addNotify();
        // The null check covers a chooser whose setup fell back to the superclass and never
        // created the listener.
        if (hiddenFilesListener != null)
            PROPERTY_CHANGE_SUPPORT.addPropertyChangeListener(hiddenFilesListener);
        // Applies a global change made while the listener was not registered.
        if (GetShowHiddenFiles() != hiddenFilesShown)
            setFileHidingEnabled(!GetShowHiddenFiles());
    }

    public void removeNotify()
    {
        if (hiddenFilesListener != null)
            PROPERTY_CHANGE_SUPPORT.removePropertyChangeListener(hiddenFilesListener);
        // The snapshot is taken while the listener is still registered, so any later global change
        // is detected on the next addNotify.
        hiddenFilesShown = GetShowHiddenFiles();
        super.removeNotify();
    }

    public Dimension getPreferredSize() {

        // Auto sizing wins over forced sizing: it uses 90% of AppFrame, or of the application's
        // frame when AppFrame is null, and falls through when neither exists. A 1000x800 frame
        // gives 900x720.
        if(AUTO_PREFERRED_SIZING) {
            Frame frame = AppFrame;
            if(frame==null && AppAssistant.GetApp()!=null)
                frame = AppAssistant.GetApp().getFrame();
            if(frame!=null) {
                Dimension framesize = frame.getSize();
                // Multiplying before dividing keeps integer precision; the result is truncated.
                int x = (framesize.width * 90) / 100;
                int y = (framesize.height * 90) / 100;
                return new Dimension(x, y);
            }
        }

        if (ForcedPreferredSize) {

            // For example a 1920x1080 screen with the default 80 and 70 percent gives 1536x756.
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            if (AppFrame!=null)
                screensize = AppFrame.getSize();

            int x = (screensize.width * X_Percent)/100;
            int y = (screensize.height * Y_Percent)/100;

            return new Dimension(x, y);
        }
        else
            return super.getPreferredSize();
    }

    /**
     * Updates every registered chooser at once. The label's boolean firePropertyChange notifies
     * listeners only when the value actually changes, and they run on the caller's thread.
     */
    public static void SetShowHiddenFiles(boolean showhiddenfiles) {

        boolean oldvalue = SHOW_HIDDEN_FILES;
        boolean newvalue = showhiddenfiles;

        // The field is written before firing, so listeners and GetShowHiddenFiles already see the
        // new value.
        SHOW_HIDDEN_FILES = showhiddenfiles;
        PROPERTY_CHANGE_SUPPORT.firePropertyChange(PROPERTY_SHOW_HIDDEN_FILES_CHANGED, oldvalue, newvalue);
    }

    public static boolean GetShowHiddenFiles(){

        return SHOW_HIDDEN_FILES;
    }

    public void setSelectedFile(final File file) {

        // Each setter below wraps its superclass call in a Runnable for
        // SwingHelper.RunOnEventDispatchThread instead of calling it directly. Because the
        // JFileChooser constructor calls some of them, this path is also taken during
        // construction.
        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setSelectedFile(file); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void setSelectedFiles(final File[] selectedFiles) {

        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setSelectedFiles(selectedFiles); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void setCurrentDirectory(final File dir) {

        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setCurrentDirectory(dir); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void rescanCurrentDirectory() {

        // A rescan rereads the directory contents through the same dispatch-helper path.
        Runnable r = new Runnable() {
            public void run() { FileChooser.super.rescanCurrentDirectory(); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void setFileSelectionMode(final int mode) {

        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setFileSelectionMode(mode); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void setFileFilter(final FileFilter filter) {

        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setFileFilter(filter); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    public void setFileView(final FileView fileView) {

        Runnable r = new Runnable() {
            public void run() { FileChooser.super.setFileView(fileView); } };

        SwingHelper.RunOnEventDispatchThread(r);
    }

    protected void setUI(ComponentUI newUI) {

        // Written to the global UIManager defaults just before each UI delegate is installed, so
        // every chooser built afterwards sees this value.
        UIManager.put("FileChooser.readOnly",Boolean.FALSE);
        super.setUI(newUI);
    }

    public static void SetAutoPreferredSizing(boolean enabled)
    {
        // Global switch that getPreferredSize checks first on every chooser.
        AUTO_PREFERRED_SIZING = enabled;
    }

    public static boolean GetAutoPreferredSizing()
    {
        return AUTO_PREFERRED_SIZING;
    }

    public void updateUI() {

        // Labels go into UIManager before super.updateUI, so the new UI delegate picks up the
        // translated text.
        CustomizeFileChoosers();

        super.updateUI();

        // The accessory is updated too, so it follows the same look and feel.
        if(getAccessory() != null)
            getAccessory().updateUI();
    }

    public static void CustomizeFileChoosers() {

        AppAssistant assistant = null;

        try {
            // If GetApp returns null the call throws, and the empty catch leaves assistant null;
            // either way the method then returns without touching UIManager.
            assistant = AppAssistant.GetApp().getAssistant();
        } catch (Throwable t) {
        }

        if (assistant == null)
            return;

        // Each key is a UIManager default read by file chooser UI delegates. The value is the
        // assistant's translation of a fixed source string, and the change affects all choosers
        // and option panes built afterwards.
        UIManager.put("FileChooser.acceptAllFileFilterText", assistant.translateIt("minden fájl (*.*)"));
        UIManager.put("FileChooser.cancelButtonText", assistant.translateIt("mégsem"));
        UIManager.put("FileChooser.cancelButtonToolTipText", assistant.translateIt("ablak bezárása"));
        UIManager.put("FileChooser.detailsViewButtonToolTipText", assistant.translateIt("részletek"));
        UIManager.put("FileChooser.directoryDescriptionText", assistant.translateIt("könyvtár"));
        UIManager.put("FileChooser.fileDescriptionText", assistant.translateIt("fájl"));
        UIManager.put("FileChooser.fileNameLabelText", assistant.translateIt("Fájl név:"));
        UIManager.put("FileChooser.filesOfTypeLabelText", assistant.translateIt("Fájl típus:"));
        UIManager.put("FileChooser.helpButtonText", assistant.translateIt("segítség"));
        UIManager.put("FileChooser.helpButtonToolTipText", assistant.translateIt("segítség"));
        UIManager.put("FileChooser.listViewButtonToolTipText", assistant.translateIt("lista"));
        UIManager.put("FileChooser.lookInLabelText", assistant.translateIt("Hely:"));
        UIManager.put("FileChooser.newFolderErrorText", assistant.translateIt("Új könyvtár létrehozása nem sikerült."));
        UIManager.put("FileChooser.newFolderToolTipText", assistant.translateIt("új könyvtár létrehozása"));
        UIManager.put("FileChooser.openButtonText", assistant.translateIt("megnyitás"));
        UIManager.put("FileChooser.openButtonToolTipText", assistant.translateIt("kijelölt fájl megnyitása"));
        UIManager.put("FileChooser.openDialogTitleText", assistant.translateIt("Megnyitás"));
        UIManager.put("FileChooser.saveButtonText", assistant.translateIt("mentés"));
        UIManager.put("FileChooser.saveButtonToolTipText", assistant.translateIt("kijelölt fájl(ok) mentése"));
        UIManager.put("FileChooser.saveDialogTitleText", assistant.translateIt("Mentés"));
        UIManager.put("FileChooser.updateButtonText", assistant.translateIt("frissítés"));
        UIManager.put("FileChooser.updateButtonToolTipText", assistant.translateIt("Könyvtár lista frissítése"));
        UIManager.put("FileChooser.upFolderToolTipText", assistant.translateIt("egy szinttel feljebb"));

        UIManager.put("FileChooser.directoryOpenButtonText", assistant.translateIt("megnyitás"));

        UIManager.put("FileChooser.saveInLabelText", assistant.translateIt("Mentés helye:"));
        UIManager.put("FileChooser.fileNameHeaderText", assistant.translateIt("név") );
        UIManager.put("FileChooser.fileSizeHeaderText", assistant.translateIt("méret"));
        UIManager.put("FileChooser.fileTypeHeaderText", assistant.translateIt("típus"));
        UIManager.put("FileChooser.fileDateHeaderText", assistant.translateIt("dátum"));
        UIManager.put("FileChooser.fileAttrHeaderText", assistant.translateIt("attr."));
        UIManager.put("FileChooser.cancelButtonText", assistant.translateIt("mégsem"));
        UIManager.put("FileChooser.cancelButtonToolTipText", assistant.translateIt("ablak bezárása"));

        // JOptionPane
        UIManager.put("OptionPane.yesButtonText", assistant.translateIt("igen"));
        // JOptionPane button labels share the same global defaults and get the same translation.
        UIManager.put("OptionPane.noButtonText", assistant.translateIt("nem"));
        UIManager.put("OptionPane.cancelButtonText", assistant.translateIt("mégsem"));
        UIManager.put("OptionPane.okButtonText", assistant.translateIt("OK"));
    }
}
