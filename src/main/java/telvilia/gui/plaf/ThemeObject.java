/*
 * Pairs a named value with a kind code (TYPE_COLOR or TYPE_FONT) and a basic flag; all four are
 * fixed at construction and exposed only through getters.
 */
package telvilia.gui.plaf;

public class ThemeObject
{

  /******************************************************* CONSTANTS */

  public static final int TYPE_COLOR = 1;
  public static final int TYPE_FONT = 2;
  
  /************************************************* INSTANCE VARIABLES */
  
  private int Type;
  private String Name;
  private Object TheObject;
  private boolean IsBasic;
  
  /****************************************************** CONSTRUCTORS */

  public ThemeObject
  ( 
    int type,
    String name,
    Object theobject, 
    boolean isbasic
  )
  { Type = type;
    // Name is copied with new String, so a null name throws NullPointerException; the type code is
    // not checked against the object's class.
    Name = new String(name);
    TheObject = theobject;
    IsBasic = isbasic;
  }
  
  /************************************************************ METHODS */
  
  public int getType()
  { return Type;
  }
  
  public String getName()
  { return Name;
  }
  
  public Object getObject()
  { return TheObject;
  }
  
  public boolean isBasic()
  { return IsBasic;
  }
  
}
