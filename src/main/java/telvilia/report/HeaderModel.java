/*
 * Base for report headers. It keeps a title, empty at first, which setTitle replaces only when
 * UTIL_.Empty is false for the new value, and a font definition that stays null until setFont
 * joins name, style and size into one string. The copy constructor takes both fields, and toString
 * prints them after the class name, e.g. "{telvilia.report.ColumnHeaderModel: ColumnHeader,null}".
 */
package telvilia.report;

import java.io.Serializable;

import telvilia.util.UTIL_;

public abstract class HeaderModel
implements Header, Serializable
{

  /****************************************************** INSTANCE DATA */

  protected String HeaderTitle = new String();
  protected String HeaderFontDef = null;       
  
  /******************************************************* CONSTRUCTORS */

  public HeaderModel()
  {
  }

  public HeaderModel
  ( HeaderModel orig 
  )
  { this();
    HeaderTitle = orig.HeaderTitle;
    HeaderFontDef = orig.HeaderFontDef;
  }

  /** overrides Header.setTitle */
  @Override
  public void setTitle
  ( String newtitle 
  )
  { if (!UTIL_.Empty(newtitle))
    { HeaderTitle = newtitle;
    }
  }
  
  /** overrides Header.getTitle */
  @Override
  public String getTitle()
  { return HeaderTitle;
  }

  @Override
  public void setFont
  ( String fontname,
    String fontstyle,
    String fontsize
  )
  { StringBuffer sb = new StringBuffer();
    // Style strings are stored as given and are not checked against the Header constants;
    // ("Arial", "bold", "12") stores "Arial,bold,12", and a null part appears as "null".
    sb.append(fontname);
    sb.append(",");
    sb.append(fontstyle);
    sb.append(",");
    sb.append(fontsize);
    HeaderFontDef = sb.toString();   
  }
    
  @Override  
  public String getFontDef()
  { return HeaderFontDef;
  }

  /************************************************************ OVERRIDES */
    
  @Override  
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append(HeaderTitle);
    sb.append(",");
    sb.append(HeaderFontDef);
    sb.append("}");
    return sb.toString();
  }    
  
}
