/*
 * Describes one report column: header, position, SQL text, layout and format strings, totalling
 * options, colours, suffix, font definition and an optional permission. updateData turns raw
 * string settings into these fields, giving width and format defaults and parsing the total and
 * subtotal options; a second updateData sets the permission, which getPermissions hands out. The
 * copy constructor duplicates the header and permission objects and shares the strings.
 */
package telvilia.report;

import java.io.Serializable;

import telvilia.ext.DefaultEmptyModel;
import telvilia.sql.Permission;
import telvilia.sql.Permissions;
import telvilia.util.UTIL_;

public class ReportColumnModel
extends DefaultEmptyModel
implements Serializable
{

  /************************************************ INSTANCE VARIABLES */
  
  public ColumnHeaderModel Header;
  /**
   * Set from the constructor argument; the copy constructor starts from -1 and then takes the
   * original's value.
   */
  public int Index;
  public String SQL;
  public String Width;
  public String Justify;
  public String Format;
  public boolean IsTotal;
  public boolean IsAvg;
  public int SubTotalLevel = 0;
  public String BgColorDef;
  public String FgColorDef;
  public String Suffix;
  public String ColumnFontDef;
  public Permission ColumnPermission;
  
  /*************************************************** CONSTRUCTORS */

  public ReportColumnModel
  ( int index
  ) 
  { Header = new ColumnHeaderModel();
    Index = index;
    SQL = new String();
    Width = new String();
    Justify = new String();
    Format = new String();
    IsTotal = false;
    IsAvg = false;
    SubTotalLevel = 0;
    // The colour and font definitions stay null until set, whereas the other strings start empty.
    BgColorDef = null;
    FgColorDef = null;
    Suffix = new String();    
    ColumnFontDef = null;  
    ColumnPermission = null;  
  }
  
  public ReportColumnModel
  ( ReportColumnModel orig
  ) 
  { this(-1);
    // A new ColumnHeaderModel is built, so editing the copy's title or font leaves the original's
    // header alone.
    Header = new ColumnHeaderModel(orig.Header);
    Index = orig.Index;
    SQL = orig.SQL;
    Width = orig.Width;
    Justify = orig.Justify;
    Format = orig.Format;
    IsTotal = orig.IsTotal;
    IsAvg = orig.IsAvg; 
    SubTotalLevel = orig.SubTotalLevel;
    BgColorDef = orig.BgColorDef;
    FgColorDef = orig.FgColorDef;
    Suffix = orig.Suffix;    
    ColumnFontDef = orig.ColumnFontDef;
    // When the original has no permission, the copy keeps the null that this(-1) set.
    if (orig.ColumnPermission != null)
    { ColumnPermission = new Permission(orig.ColumnPermission);
    }
  }
  
  /**************************************************************** METHODS */

  public void updateData
  ( String width, 
    String justify, 
    String format,
    String total,
    String sub,
    String bgcolor,
    String fgcolor,
    String suffix
  )
  { if (UTIL_.Empty(width))
    { Width="auto";
    }
    else
    { Width=width;
    }
    // Justify, unlike width and format, has no default: an empty value keeps the previous setting.
    if (!UTIL_.Empty(justify))
    { Justify=justify;
    }
    if (UTIL_.Empty(format))
    { Format = "String";
    }
    else
    { Format = format;
    }
    // total is matched case-insensitively: YES sets IsTotal, AVG sets IsAvg, and NO or empty
    // clears both; any other word leaves both flags as they were.
    if (UTIL_.Empty(total))
    { IsTotal = false;
      IsAvg = false;      
    }  
    else if (total.equalsIgnoreCase("YES"))
    { IsTotal = true;
      IsAvg = false;
    }    
    else if (total.equalsIgnoreCase("NO"))
    { IsTotal = false;
      IsAvg = false;
    }    
    else if (total.equalsIgnoreCase("AVG"))
    { IsTotal = false;
      IsAvg = true;
    }    
    if (UTIL_.Empty(sub))
    { SubTotalLevel = 0;
    }
    else
    { try   
      { SubTotalLevel = 0;
        // SubTotalLevel is reset before parsing, so "2" gives 2, while "x2" or "2.5" throws
        // NumberFormatException; the exception is swallowed and the level stays 0.
        int i = Integer.parseInt(sub);
        SubTotalLevel = i;
      }
      catch (Exception e)
      { }
    }
    if (!UTIL_.Empty(bgcolor))
    { BgColorDef = bgcolor;
    }
    if (!UTIL_.Empty(fgcolor))
    { FgColorDef = fgcolor;    
    }
    if (!UTIL_.Empty(suffix))
    { Suffix = suffix;
    }
  }  
  
  public void setFont
  ( String fontname,
    String fontstyle,
    String fontsize
  )
  { StringBuffer sb = new StringBuffer();
    // Joins the parts with commas, e.g. ("Courier", "italic", "10") gives "Courier,italic,10";
    // this column font is kept apart from the header's own font definition.
    sb.append(fontname);
    sb.append(",");
    sb.append(fontstyle);
    sb.append(",");
    sb.append(fontsize);
    ColumnFontDef = sb.toString();
  }
    
  public String getFontDef()
  { return ColumnFontDef;
  }
    
  public void updateData
  ( Permission permission 
  )  
  { ColumnPermission = new Permission(permission);
  }

  public boolean hasPermission()
  { return ColumnPermission != null;
  }
 
  public Permissions getPermissions()
  { Permissions permissions = new Permissions();
    // A new Permissions is built on every call and is given ColumnPermission only when one is set,
    // so callers get a fresh object whether or not the column has a permission.
    if (hasPermission())
    { permissions.addPermission(ColumnPermission);
    }
    return permissions;
  }
    
  @Override
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append("Index=");
    sb.append(Index);
    sb.append(",");
    sb.append("IsAvg=");
    sb.append(IsAvg);
    sb.append(",");
    sb.append("IsTotal=");
    sb.append(IsTotal);
    sb.append(",");
    sb.append("SubTotalLevel=");
    sb.append(SubTotalLevel);
    sb.append(",");
    sb.append(Width);
    sb.append(",");
    sb.append(Justify);
    sb.append(",");
    sb.append(Format);
    sb.append(",");
    sb.append("Header=");
    sb.append(Header);
    sb.append("Permission=");
    sb.append(ColumnPermission);
    sb.append("}");    
    return sb.toString();
  }  
  
}
