/*
 * Combines a text field and a button into one panel that acts as a file name input field. Most
 * InputField calls are forwarded to the inner InputTextField. The button opens a lazily built
 * FileChooser, writes the chosen absolute path into the text, and fires PROPERTY_FILE_APPROVED
 * with the chosen File. A static, process-wide switch makes getTheText and setTheText convert
 * between the platform file separator and "/".
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class InputFileNameField extends JPanel implements InputField,
                                                          ComponentOnPanel {
  // messages
  public static final String PROPERTY_FILE_APPROVED = "PROPERTY_FILE_APPROVED";
  // if the system uses other char as its file separator ...
  public static boolean ENABLE_FILE_SEPARATOR_REPLACE;

  /**
   * Created on first use by getFileChooser and reused afterwards, so the dialog keeps its last
   * directory between openings.
   */
  protected FileChooser FileChooser;
  protected JPanel HolderPanel;
  protected InputTextField TextField;
  protected Button ShowFileChooserButton;
  
  protected AppAssistant Assistant;
  
  public InputFileNameField() {
    // 1000 columns of content, with 40 shown.
    this(1000, 40);
  }
  /**
   * 
   * @param cols int
   * @param visiblecols int
   */
  public InputFileNameField(int cols, int visiblecols) {
    this(cols, visiblecols, (BorderLayout) null);
  }



  /**
   *
   * @param cols int<br>
   * @param visiblecols int<br>
   * @param borderlayout BorderLayout<br>
   */
  public InputFileNameField(int cols, int visiblecols, BorderLayout borderlayout) {

    super(new BorderLayout());

    // With no layout given, the two parts go into a LinePanel in adding order; otherwise they are
    // placed at Center and East.
    if (borderlayout == null) {
      HolderPanel = new LinePanel();
    }
    else {
      HolderPanel = new JPanel(borderlayout);
    }
    
    TextField = new InputTextField("", cols, visiblecols);
    ShowFileChooserButton = ButtonFactory.MakeButton(ButtonFactory.FILECHOOSER_16, null, null);
    ShowFileChooserButton.addActionListener(
             new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                 showFileChooser();
               }
             }
    );
    
    if (borderlayout == null) {
      HolderPanel.add(TextField);
      HolderPanel.add(ShowFileChooserButton);
    }
    else {
      HolderPanel.add(TextField, "Center");
      HolderPanel.add(ShowFileChooserButton, "East");
    }
    add(HolderPanel, "Center");
    
    revalidate();
    repaint();
    
    // make sure the fcialogbutton and the text input field has the same
    // sizing
    int h = TextField.getPreferredSize().height;
    h = Math.max(h, ShowFileChooserButton.getPreferredSize().height);
    Dimension d = TextField.getPreferredSize();
    d.height = h;
    TextField.setPreferredSize(d);
    TextField.setSize(d);

    // Only the button's height is changed; its width stays at its preferred value.
    d = ShowFileChooserButton.getPreferredSize();
    d.height = h;
    ShowFileChooserButton.setPreferredSize(d);
    ShowFileChooserButton.setSize(d);
     
    revalidate();
    repaint();
  }

  /**
   * 
   * @param enable boolean
   */
  public static void EnableFileSeparatorReplace(boolean enable) {
    // Static, so the setting applies to every instance at once.
    ENABLE_FILE_SEPARATOR_REPLACE = enable;
  }
  
  /**
   * 
   * @return boolean
   */
  public static boolean IsFileSeparatorReplaceEnabled() {
    return ENABLE_FILE_SEPARATOR_REPLACE;
  }

  
  
  // setors and getters
  
  /**
   * 
   * @param name String
   */
  @Override
  public void setName(String name) {
    // The name is stored on the inner text field only, and getName reads it back from there.
    TextField.setName(name);
  }

  /**
   * 
   * @return String
   */
  @Override
  public String getName() {
    String name = "InputFileNameField";
    try {
		// If TextField is not built yet, the resulting exception is swallowed and the fixed
		// default name is returned.
		name = TextField.getName();
    }
    catch (Throwable t) {
      
    }
    return (name);
  }
  
  public JButton getShowFileChooserButton() {
    return ShowFileChooserButton;
  }
  
  /**
   * Repeats the constructor's height equalizing, so it can be run again once preferred sizes have
   * changed.
   */
  public void updateSizes() {
    // make sure the fcialogbutton and the text input field has the same
    // sizing
    int h = TextField.getPreferredSize().height;
    h = Math.max(h, ShowFileChooserButton.getPreferredSize().height);
    Dimension d = TextField.getPreferredSize();
    d.height = h;
    TextField.setPreferredSize(d);
    TextField.setSize(d);

    d = ShowFileChooserButton.getPreferredSize();
    d.height = h;
    ShowFileChooserButton.setPreferredSize(d);
    ShowFileChooserButton.setSize(d);
     
    revalidate();
    repaint();

  }

  /**
   *
   * @return String
   */
  public String getText() {
    return (TextField.getText());
  }

  /**
   *
   * @param text String
   */
  public void setText(String text) {
    TextField.setText(text);
  }
  
  /**
   * 
   * @return String
   */
  public String getTheText() {
    String s = TextField.getTheText();
    if (IsFileSeparatorReplaceEnabled()) {
      // On a system whose separator is a backslash, "C:\dir\a.txt" comes back as "C:/dir/a.txt";
      // where the separator already is "/", nothing changes.
      s = UTIL_Text.Replace(s, File.separator, "/");
    }
    return s;
  }

  /**
   * 
   * @param text String
   */
  public void setTheText(String text) {
    String s = text;
    if (IsFileSeparatorReplaceEnabled()) {
      // The reverse of getTheText, so a "/" path stored elsewhere shows in the platform's own
      // form.
      s = UTIL_Text.Replace(s, "/", File.separator);
    }
    TextField.setTheText(s);
  }
  
  /**
   *
   * @return String
   */
  public String getSelectedText() {
    return (TextField.getSelectedText());
  }

  /**
   *
   * @return int
   */
  public int getSelectionEnd() {
    return (TextField.getSelectionEnd());
  }

  /**
   *
   * @return int
   */
  public int getSelectionStart() {
    return (TextField.getSelectionStart());
  }

  /**
   *
   * @param selStart int
   * @param selEnd    int
   */
  public void select(int selStart, int selEnd) {
    TextField.select(selStart, selEnd);
  }

  public void selectAll() {
    TextField.selectAll();
  }

  /**
   *
   * @param flag boolean
   */
  public void setEditable(boolean flag) {
    setEditableState(flag);
  }

  /**
   *
   * @param flag boolean
   */
  public void setEditableState(boolean flag) {
    TextField.setEditableState(flag);
    // The button follows the editable state, so the chooser cannot change a read-only field.
    ShowFileChooserButton.setEnabled(flag);
  }

  /**
   *
   * @return boolean
   */
  public boolean isEditableState() {
    return (TextField.isEditable());
  }

  /**
   *
   * @return boolean
   */
  public boolean isFocused() {
    return (TextField.isFocused());
  }

  /**
   *
   * @param flag boolean
   */
  public void enableDefaultColors(boolean flag) {
    TextField.enableDefaultColors(flag);
  }

  /**
   *
   * @param flag boolean
   */
  public void enableFocusChangeColoring(boolean flag) {
    TextField.enableFocusChangeColoring(flag);
  }

  /**
   *
   * @return boolean
   */
  public boolean isValidContent() {
    return (TextField.isValidContent());
  }

  /**
   * 
   * @param enabled boolean
   */
  public void setFocusReceivingEnabled(boolean enabled) {
    TextField.setFocusReceivingEnabled(enabled);
  }
  
  @Override
  public void transferFocus() {
    TextField.transferFocus();
  }
  
  /**
   * 
   * @return boolean
   */
  public boolean isEmpty() {
    return TextField.isEmpty();
  }

  /**
   *
   * @return boolean
   */
  @Override
  public boolean isEnabled() {
    // Substance asks while JPanel's constructor sets the UI, before TextField exists
    if (TextField == null)
      return super.isEnabled();
    return (TextField.isEnabled());
  }

  /**
   *
   * @param enabled boolean
   */
  @Override
  public void setEnabled(boolean enabled) {
    TextField.setEnabled(enabled);
    ShowFileChooserButton.setEnabled(enabled);
  }

  @Override
  public void requestFocus() {
    TextField.requestFocus();
  }

  /**
   * 
   * @return Component
   */
  public Component getRealComponent() {
    // Returns the inner text field, not this panel, so callers reach the component that really
    // holds focus and text.
    return TextField;
  }
  
  /**
   * 
   * @return JComponent
   */
  public JComponent getRealComponentAsJComponent() {
    return TextField;
  } 
  
    /**
   * 
   * @param assistant AppAssistant
   */
  public void setAssistant(AppAssistant assistant) {
    Assistant = assistant;
  }

  /**
   * 
   * @return AppAssistant
   */
  public AppAssistant getAssistant() {
    return Assistant;
  }
  
  // filechooser stuff
  
  /**
   * 
   * @return FileChooser
   */
  public FileChooser getFileChooser() {
    // When an assistant is set, the dialog title and button text are translated through it and the
    // dialog is attached to the application's frame; otherwise the built-in strings are used.
    if (FileChooser == null) {
      String dialogtitle = "Fájl kiválasztása";
      String buttontext  = "OK";
      if (getAssistant() != null) {
        dialogtitle = getAssistant().translateIt("Fájl kiválasztása");
        buttontext  = getAssistant().translateIt("OK");
      }
      FileChooser = new FileChooser();
      if (getAssistant() != null) {
        FileChooser.setAppFrame(getAssistant().getApp().getFrame());
      }
      
      FileChooser.setPreferredForcedSize(60,40);
      FileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      FileChooser.setMultiSelectionEnabled(false);
      FileChooser.setDialogTitle(dialogtitle);
      FileChooser.setApproveButtonText(buttontext);
      // A null directory makes JFileChooser start in the user's default directory.
      FileChooser.setCurrentDirectory(null);
    }
    return FileChooser;
  }
  

  protected void showFileChooser() {
    FileChooser filechooser = getFileChooser();
    
    String filename = getTheText();
    // A file name already present preselects that file and opens in its folder. For a bare name
    // with no folder, getParentFile is null and the default directory is used.
    if (! UTIL_.Empty(filename)) {
      File file = new File(filename);
      File parentdir = file.getParentFile();
      
      filechooser.setCurrentDirectory(parentdir);
      filechooser.setSelectedFile(file);
    }
    
    Component c = this;
    if (getParent() != null) {
      c = getParent();
    }
    
    // The dialog is owned by the panel's parent when there is one, and otherwise by this panel.
    int val = filechooser.showOpenDialog(c);
    if (val == JFileChooser.APPROVE_OPTION) {
      File file = filechooser.getSelectedFile();
      // Goes through setTheText, so separator conversion applies when it is enabled.
      setTheText(file.getAbsolutePath());
      // The old value is null, so the event fires even when the same file is chosen again;
      // listeners get the File object.
      firePropertyChange(PROPERTY_FILE_APPROVED,
                         null, 
                         getFileChooser().getSelectedFile()
      );
    }
  }

  @Override
  public void updateUI() {
    super.updateUI();
    // The chooser is not part of this panel's component tree, so a look-and-feel change must reach
    // it explicitly. It is still null during JPanel's constructor and until first use.
    if (FileChooser != null) {
      SwingUtilities.updateComponentTreeUI(FileChooser);
    }
  }
}
