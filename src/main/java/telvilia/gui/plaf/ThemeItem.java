/*
 * Holds one theme entry as four names plus IsClass, which the constructor sets to false when
 * UTIL_.Right(ClassOrThemeName, 6) returns ".theme" and leaves true otherwise. equals matches
 * three of the names, while compareTo orders by NativeName alone.
 */
package telvilia.gui.plaf;

import telvilia.util.UTIL_;

public class ThemeItem
implements Comparable
{
  
  /************************************************* INSTANCE VARIABLES */
  
  public boolean IsClass;
  public String NativeName;
  public String ClassOrThemeName;
  public String HumanName;
  public String GroupName;
  
  /****************************************************** CONSTRUCTORS */
  
  public ThemeItem
  (
    String nativename,
    String humanname,
    String classorthemename, 
    String groupname
  )
  { NativeName = new String(nativename);
    HumanName = new String(humanname);    
    ClassOrThemeName =new String(classorthemename);
    GroupName = new String(groupname);
    IsClass = true;
    String suffix = UTIL_.Right(ClassOrThemeName, 6);
    if (suffix.equals(".theme"))
    { IsClass=false;
    }
  }  
  
  /************************************************************ OVERRIDES */
  
  @Override
  public boolean equals(Object o) 
  { boolean same = false;
    // The exact-class test means a subclass instance never equals a ThemeItem, and GroupName and
    // IsClass play no part in equality.
    if (o != null && o.getClass() == getClass()) 
    { ThemeItem oi = (ThemeItem)o;
      if (oi == this) 
      { same = true;
      } 
      else if
      ( oi.NativeName.equals(NativeName) 
          &&
          oi.HumanName.equals(HumanName)
            &&
          oi.ClassOrThemeName.equals(ClassOrThemeName)
      )
      { same = true;
      }
    }
    return same;
  }  
  
  @Override
  public int compareTo(Object o) 
  { int retval = 1;
    if (o == null) { return 1; }
    if (o.getClass() == getClass()) 
    { ThemeItem oi = (ThemeItem)o;
      // Items that share a NativeName compare as 0 even when equals is false, and an argument of
      // another class yields 1.
      retval = NativeName.compareTo(oi.NativeName);
    }
    return retval;
  }
  
}
