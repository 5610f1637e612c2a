package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.ext.client.App;

/**
 * This class is a composite password field which announces to its outside world that it is one object. But it has two internal
 * text field, and a label. (It is useful when a password has to be entered with confirmation.) 
 */
public class InputPassword2Field extends JPanel implements InputField, ComponentOnPanel
{
  protected InputPasswordField PasswordField1;               // first password field
  protected InputPasswordField PasswordField2;               // second password field
  protected String Name;                                  // name of the panel
  protected App App;

/** Constructor */
  public InputPassword2Field(App app)
  {
    this(app,20);
  }

  /** Constructor */
  public InputPassword2Field(App app, int col)
  {
    this(app,col,col);
  }

  /** Constructor */
  public InputPassword2Field(App app, int col, int visiblecol)
  {
    super(new BorderLayout());
    
    // Create the password field and its confirmation field
    PasswordField1 = new InputPasswordField(col,visiblecol);
    PasswordField2 = new InputPasswordField(col,visiblecol);
    App = app;
    JPanel linepanel2 = new LinePanel(5);
    linepanel2.add(new JLabel(App.getAssistant().translateIt("Megerősítés:")));
    linepanel2.add(PasswordField2);
    JPanel linepanel1 = new LinePanel(20);
    linepanel1.add(PasswordField1);
    linepanel1.add(linepanel2);
    add(linepanel1,BorderLayout.CENTER);
  }

  //--- InputField -------------------------------------------------------------
  
  /** sets the focus on the first field */
  public void requestFocus()
  {
    PasswordField1.requestFocus();
  }
  
  /** enables or disables both fields */
  public void setEnabled(boolean cond)
  {
    PasswordField1.setEnabled(cond);
    PasswordField2.setEnabled(cond);
  }
  
  public boolean isEnabled()
  {
    boolean enabled = true;

    try
    { enabled = PasswordField1.isEnabled();
    }
    catch(Throwable t)
    {
    }
    return enabled;
  }
  
  /** sets the foreground for both fields */
  public void setForeground(Color c)
  {
    try
    { PasswordField1.setForeground(c);
      PasswordField2.setForeground(c);
    }
    catch(Exception e)
    {
    }
  }
  
  /** sets the background for both fields */
  public void setBackground(Color c)
  {
    try
    { PasswordField1.setBackground(c);
      PasswordField2.setBackground(c);
    }
    catch(Exception e)
    {
    }
  }
  
  /** sets the name of this Text field */
  public void setName(String name)
  {
    Name = name;
  }
  
  /** returns the name of this field */
  public String getName()
  {
    return Name;
  }

  /** gets the visible content */
  public String getText()
  {
    return PasswordField1.getText();
  }

  /** sets the content for both fields */
  public void setText(String text)
  {
    PasswordField1.setText(text);
    PasswordField2.setText(text);
  }

  /** gets the content */
  public String getTheText()
  {
    return PasswordField1.getTheText();
  }

  /** sets the content for both fields */
  public void setTheText(String text)
  {
    PasswordField1.setTheText(text);
    PasswordField2.setTheText(text);
  }

  /** only passes the call for the first field 
   * Gets the selected content.
   *
   */
  public String getSelectedText()
  {
    return PasswordField1.getSelectedText();
  }
  

  /**
   * only passes the call for the first field 
   */
  public int getSelectionEnd()
  {
    return PasswordField1.getSelectionEnd();
  }
  
  /**
   * only passes the call for the first field 
   */
  public int getSelectionStart()
  {
    return PasswordField1.getSelectionStart();
  }

  /**
   * only passes the call for the first field 
   */
  public void select(int selstart, int selend)
  {
    PasswordField1.select(selstart,selend);
  }
  
  /**
   * only passes the call for the first field 
   */
  public void selectAll()
  {
    PasswordField1.selectAll();
  }

  /** sets the editable state for the two field.
   * @param editable If true the fields editable.
   */
  public void setEditableState(boolean editable)
  {
    PasswordField1.setEditableState(editable);
    PasswordField2.setEditableState(editable);
  }

  /** gets the editable state of the field */
  public boolean isEditableState()
  {
    return PasswordField1.isEditableState();
  }
  
  public boolean isFocused()
  {
    return PasswordField1.isFocused();
  }
  
  /** enables coloring both field the color which depends on the editable state
  */
  public void enableDefaultColors(boolean flag)
  {
    PasswordField1.enableDefaultColors(flag);
    PasswordField2.enableDefaultColors(flag);
  }

  /** enables coloring both field according to the focused and not focused states
   * @param flag If true the fields' color will depend on the states.
  */
  public void enableFocusChangeColoring(boolean flag)
  {
    PasswordField1.enableFocusChangeColoring(flag);
    PasswordField2.enableFocusChangeColoring(flag);
  }
  
  /** 
  * inherited from InputField<br>
  * only passes the call for the first field
  */
  public boolean isEmpty()
  {
    return PasswordField1.isEmpty();
  }
  
  /** Checks if the content of the two fields are same.
  * @return true if same
  */
  public boolean isValidContent()
  {
    return PasswordField1.getText().equals(PasswordField2.getText());
  }
  
  
  /**
  * only passes the call for the two fields
  */
  public void setFocusReceivingEnabled(boolean enabled)
  {
    PasswordField1.setFocusReceivingEnabled(enabled);
    PasswordField2.setFocusReceivingEnabled(enabled);
  }

  /** inherited method */
  public void transferFocus()
  {
    PasswordField2.transferFocus();
  }
  
  //----------------------------------------------------------------------------

  //--- ComponentOnPanel -------------------------------------------------------
  
  /** returns the first field */
  public Component getRealComponent()
  {
    return PasswordField1;
  }
  
  /** returns the first field */
  public InputPasswordField getPasswordField1()
  {
    return PasswordField1;
  }

  /** returns the second field */
  public InputPasswordField getPasswordField2()
  {
    return PasswordField2;
  }
  
  /** sets the tool tip text for both fields */
  public void setToolTipText(String tooltiptext)
  {
    if (tooltiptext != null)
    { PasswordField1.setToolTipText(tooltiptext);
      String tooltiptext2 = tooltiptext.concat(" " + App.getAssistant().translateIt("(megerősítés)"));
      PasswordField2.setToolTipText(tooltiptext2);
    }
    else
    { PasswordField1.setToolTipText(null);
      PasswordField2.setToolTipText(null);
    }
  }
  //----------------------------------------------------------------------------

}
