package telvilia.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

/**
 * This is a logical (boolean) input field.
 */
public class InputLogicalField extends JCheckBox implements InputField, CallableAsReportParameter
{  
  private boolean IsEditable;                      // editable state
  private boolean IsFocused;                       // it has the focus or not
  private boolean IsFocusReceivingEnabled;         // permitted to receive keyboard focus
  private boolean IsDefaultColors;                 // uses the default foreground and background colors
  private boolean IsFocusColoring;                 // coloring depends on focused and not focused states
  private Color BgColor;                           // default background color
  private Color FgColor;                           // default foreground color
  private ImageIcon FocusedOnIcon;                 // icon for "on" and focused state
  private ImageIcon FocusedOffIcon;                // icon for "off" and focused state
  private ImageIcon OnIcon;
  private ImageIcon OffIcon;
  
  private boolean IsGif = false;

  /** Constructor */
  public InputLogicalField()
  {
    String dir = "telvilia/medias/images/gui/InputLogicalField/chkbox_";
    String filename;
    
    if (IsGif)
      filename = dir + "on.gif";
    else
      filename = dir + "on.png";
    OnIcon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "off.gif";
    else
      filename = dir + "off.png";
    OffIcon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "off_disabled.gif";
    else
      filename = dir + "off_disabled.png";
    ImageIcon disabledofficon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "on_disabled.gif";
    else
      filename = dir + "on_disabled.png";
    ImageIcon disabledonicon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "off_rollover.gif";
    else
      filename = dir + "off_rollover.png";
    ImageIcon rolloverofficon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "on_rollover.gif";
    else
      filename = dir + "on_rollover.png";
    ImageIcon rolloveronicon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "on_focused.gif";
    else
      filename = dir + "on_focused.png";
    FocusedOnIcon = AppAssistant.LoadImageIcon(this,filename,"");
    
    if (IsGif)
      filename = dir + "off_focused.gif";
    else
      filename = dir + "off_focused.png";
    FocusedOffIcon = AppAssistant.LoadImageIcon(this,filename,"");

    setIcon(OffIcon);
    setSelectedIcon(OnIcon);
    setDisabledIcon(disabledofficon);
    setDisabledSelectedIcon(disabledonicon);
    setRolloverIcon(rolloverofficon);
    setRolloverSelectedIcon(rolloveronicon);

    IsEditable = true;
    IsFocused = false;
    IsFocusReceivingEnabled = true;
    IsDefaultColors = true;
    IsFocusColoring = true;
    
    setBorder(InputFieldComponentFactory.NormalBorder());
    BgColor = getBackground();
    FgColor = getForeground();
    enableDefaultColors(false);
    enableFocusChangeColoring(false);
    setFocusReceivingEnabled(true);
    
    addFocusListener(
      new FocusListener() 
      { public void focusGained(FocusEvent e) 
        { LogicalField_focusGained(e); 
        }
        public void focusLost(FocusEvent e) 
        { LogicalField_focusLost(e); 
        }
      });    
  }  

  /** Constructor */
  public InputLogicalField(App app)
  {
    this();
  }
  
  /** returns always false */
  public boolean isEmpty()
  {
    return false;
  }

  /** returns an empty string */
  public String getText()
  {
    return "";
  }

  /** sets the content */
  public void setText(final String text)
  {
    Runnable r = new Runnable()
    {
      public void run()
      { if (text.equalsIgnoreCase(UTIL_.StringValueOfLogical(true)))
          InputLogicalField.this.setSelected(true);
        else
          InputLogicalField.this.setSelected(false);
      }
    };
    SwingHelper.RunOnEventDispatchThread(r);
  }
  
  /** gets the content
  * @return string containing "true" or "false"
  */
  public String getTheText()
  {
    String s = UTIL_.StringValueOfLogical(isSelected());
    return s;
  }
  
  /** sets the content */
  public void setTheText(String text)
  {
    setText(text);
  }

  private void LogicalField_focusGained(FocusEvent e)
  {
    // change icons
    setIcon(FocusedOffIcon);
    setSelectedIcon(FocusedOnIcon);

    // change font
    Font oldFont = getFont();
    setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));

    setIsFocused(true);
    setBorder(InputFieldComponentFactory.FocusedBorder());
    if (IsFocusColoring)
    { if (isEditableState())
      { setForeground(GUI_.FG_FOCUSED);
        setBackground(GUI_.BG_FOCUSED);
      }
      else
      { setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
        setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
      }
    }
  }
  
  private void LogicalField_focusLost(FocusEvent e)
  {
    // change icons
    setIcon(OffIcon);
    setSelectedIcon(OnIcon);

    // change font
    Font oldFont = getFont();
    setFont(new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize()));

    setIsFocused(false);
    setBorder(InputFieldComponentFactory.NormalBorder());
    if (IsFocusColoring)
    { if (isEditableState())
      { setForeground(GUI_.FG_NOTFOCUSED);
        setBackground(GUI_.BG_NOTFOCUSED);
      }
      else
      { setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
        setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
      }
    }
  }

  /** sets the editable state */
  public void setEditableState(boolean flag)
  {
    IsEditable = flag;
    setEnabled(flag);
  }

  /** gets the editable state */
  public boolean isEditableState()
  {
    return IsEditable;
  }

  /** enables coloring the object according to the focused and not focused states
  */
  public void enableFocusChangeColoring(boolean flag)
  {
    IsFocusColoring = flag;
    if (flag)
    { setForeground(GUI_.FG_NOTFOCUSED);
      setBackground(GUI_.BG_NOTFOCUSED);
    }
    else
    { setBackground(BgColor);
      setForeground(FgColor);
    }
  }

  /** enables coloring the object with the color which depends on the editable state
  */
  public void enableDefaultColors(boolean flag)
  {
    IsDefaultColors = flag;
    if (flag)
    { if (isEditableState())
      { setForeground(GUI_.FG_NOTFOCUSED);
        setBackground(GUI_.BG_NOTFOCUSED);
      }
      else
      { setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
        setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
      }
    }
  }
  
  /** checks if it has the keyboard focus 
  */
  public synchronized boolean isFocused()
  {
    return IsFocused;
  }

  /** sets the focused state */
  public synchronized void setIsFocused(boolean flag)
  {
    IsFocused = flag;
  }

  /** permits or denies to receive focus */
  public void setFocusReceivingEnabled(boolean enabled)
  {
    IsFocusReceivingEnabled = enabled;
  }
  
  /** checks the content 
  * @return always true
  */
  public boolean isValidContent()
  {
    return true;
  }
  
  /** returns always an empty string */
  public String getSelectedText()
  {
    return "";
  }
  
  /** returns 0 */
  public int getSelectionEnd()
  {
    return 0;
  }
  
  /** returns 0 */
  public int getSelectionStart()
  {
    return 0;
  }
  
  /** nothing to do */
  public void select(int selStart, int selEnd)
  {
  }
  
  /** nothing to do */
  public void selectAll()
  {
  }
  
  /** checks the content */
  public boolean isValidValue()
  {
    return isValidContent();
  }
  
  /** checks the content, returns a translated error message or an empty string */
  public String isValidValue(App app)
  {
    boolean ok = isValidValue();
    String errormessage = new String();
    if (!ok)
    { AppAssistant ass = app.getAssistant();
      Object[] args= {getTheText()};
      errormessage = ass.translateIt("Hibás érték: {0}", args);
    }
    return errormessage;                 
  }

  /** the field adds itself to the panel */
  public void addItToPanel(Container targetPanel, Object constraints)
  {
    targetPanel.add(this, constraints);
  }

  /** enables or denies the object, changes its colors for it */
  public void setEnabled(final boolean enabled)
  {
    if (IsFocusColoring)
    { if (enabled)
      { if (isEditableState())
        { setForeground(GUI_.FG_NOTFOCUSED);
          setBackground(GUI_.BG_NOTFOCUSED);
        }
        else
        { setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
          setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
        }
      }
      else
      { setForeground(GUI_.FG_DISABLED);
        setBackground(GUI_.BG_DISABLED);
      }
    }
    Runnable r = new Runnable()
    {
      public void run()
      { InputLogicalField.super.setEnabled(enabled);
      }
    };
    SwingHelper.RunOnEventDispatchThread(r);
  }
  
  /** selects the field */
  public void setSelected(final boolean selected)
  {
    Runnable r = new Runnable()
    {
      public void run()
      { InputLogicalField.super.setSelected(selected);
      }
    };
    SwingHelper.RunOnEventDispatchThread(r);
  }
  

}
