package telvilia.gui;

import java.util.Properties;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import telvilia.coll.Util;
import telvilia.dat.InputManager;
import telvilia.ext.NonObfuscatedClass;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/**
 * This class displays the content of the text field in an encoded way, using only simple '*'characters to display the characters in
 * the original text. The user cannot see the real content. But the programmer can get the encoded and decoded to original
 * content. Of course it can be set too.
 */
public class InputPasswordField extends InputTextField implements InputFieldComponent, LanguageDependentComponent, NonObfuscatedClass
{
  private boolean DEBUG = false;                  // debugging

  private String EchoChar = new String("*");      // echo character
  private String CryptType = new String("base64");// type of encoding
  private char Content[] = "".toCharArray();      // the original content
  
  /** Constructor */
  public InputPasswordField()
  {
    this(20);
  }

  /** Constructor */
  public InputPasswordField(int col)
  {
    super("",col);
  }

  /** Constructor */
  public InputPasswordField(int col, int visiblecols)
  {
    super("",col,visiblecols);
  }

  /** sets the echo character
   * @param echochar the character written in the text field. The original content is stored independently.
   */
  public void setEchoChar(String echochar)
  {
    EchoChar = echochar;
  }
  
  /** gets the echo character */
  public String getEchoChar()
  {
    return EchoChar;
  }

  /** sets the crypt type */
  public void setCryptType(String crypttype)
  {
    CryptType = crypttype;
  }
  
  /** gets the crypt type */
  public String getCryptType()
  {
    return CryptType;
  }
  
  
  public InputField create(String xml, JDBC database, VisualField visualfield, InputManager im) throws SqlException
  {
    Properties props = SqlUtils.ParseIntoProperties(xml);
    String echochar = props.getProperty("EchoChar","*");
    String crypttype = props.getProperty("CryptType","base64");
    setEchoChar(echochar);
    setCryptType(crypttype);
    return this;
  }
  
  /** creates a new model which has own content for the content of the text field 
  * @return new PasswordDocument
  */
  protected Document createDefaultModel()
  {
    return new PasswordDocument();
  }
  
  /** gets the content encoded
  * @return the encoded character array
  */
  public char[] getEncodedPassword()
  {
    return getTheText().toCharArray();
  }
  
  /** gets the content in the original form
  * @return the content
  */
  public char[] getDecodedPassword()
  {
    return getText().toCharArray();
  }

  /** returns the real (unencoded) content of the field */
  private String getContent()
  { if (Content == null)
      Content = "".toCharArray();
    String retval = new String(Content);
    if (DEBUG) Util.Out("getContent returns: "+retval);
    return retval;
  }
  
  /** returns the real (unencoded) content of the field */
  public String getText()
  {
    String retval = getContent();
    if (DEBUG) Util.Out("getText returns: "+retval);
    return retval;
  }

  /** returns the encoded content of the field */
  public String getTheText()
  {
    String retval = getText();
    if (!UTIL_.Empty(retval) && getCryptType() != null && getCryptType().equalsIgnoreCase("base64"))
      retval = UTIL_.EncodeBase64(retval);
    if (DEBUG) Util.Out("getTheText returns: "+retval);
    return retval;
  }

  /** sets the real content
  */
  private void setContent(String text)
  {
    if (DEBUG) Util.Out("setContent called: "+text);
    Content = text.toCharArray();
  }
  
  /** sets the real value of the content 
  */
  public void setText(String text)
  {
    if (DEBUG) Util.Out("setText called: "+text);
    super.setText(text);
  }
  
  /** sets the content encoded 
  */
  public void setTheText(String text)
  {
    if (DEBUG) Util.Out("setTheText called: "+text);
    if (!UTIL_.Empty(text) && getCryptType() != null && getCryptType().equalsIgnoreCase("base64"))
      text = UTIL_.DecodeBase64(text);
    setText(text);
  }

  /** updates the component when the language is changed */
  public void updateOnLanguageChange()
  {
  }

  /** document for the text field, which actually stores the content of the field */
  class PasswordDocument extends PlainDocument {

    /** stores stores the new character into internal variable and  displays
     * the correspondent EchoChar
     */
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException 
    {
      String newstr;
      String olds;
      String news;
      int index;
      
      if (UTIL_.Empty(text))
        return;
      if (DEBUG) Util.Out("-->insertString("+offs+","+text+") called.");
      index = offs+1;
      olds = InputPasswordField.this.getContent();
      /* Store the new character in the version by character position. */
      news = UTIL_.Substr(olds,1,index-1) + text + UTIL_.Substr(olds,index);
      setContent(news);
      /* Delete the whole displayed string. */ 
      super.remove(0,getLength());
      /* Insert the new string: an echochar for every character. */ 
      newstr = UTIL_.Replicate(EchoChar,news.length());
      super.insertString(0,newstr,attrs);
      if (DEBUG){ 
        Util.Out("olds="+olds);
        Util.Out("news="+news);
      }
      if (DEBUG) Util.Out("<--insertString("+offs+","+text+") called. After: "+getText(0,getLength())+" "+InputPasswordField.this.getContent());
    }
    
    /** removes the characters from the field: from internal variable and
     * from the displayed content.
     */
    public void remove(int offs, int len) throws BadLocationException 
    {
      String newstr;
      String olds;
      String news;
      int index;

      if (len == 0)
        return;
      if (DEBUG) Util.Out("<--remove("+offs+","+len+") called.");
      index = offs+1;
      olds = InputPasswordField.this.getContent();
      /* Store the new string in the version by character position. */
      news = UTIL_.Substr(olds,1,index-1) + UTIL_.Substr(olds,index+len);
      setContent(news);
      /* Delete the whole displayed string. */ 
      super.remove(0,getLength());
      /* Insert the new string: an echochar for every character. */ 
      newstr = UTIL_.Replicate(EchoChar,news.length());
      super.insertString(0,newstr,null);
      if (DEBUG){ 
        Util.Out("olds="+olds);
        Util.Out("news="+news);
        Util.Out("<--remove("+offs+","+len+") called. After: "+getText(0,getLength())+" "+InputPasswordField.this.getContent());
      }
    }
  }
}
