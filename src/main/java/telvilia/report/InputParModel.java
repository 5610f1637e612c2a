/*
 * A name and value pair, both starting as empty strings. updateData overwrites each one only when
 * UTIL_.Empty is false for the new value, so updateData cannot blank a field.
 */
package telvilia.report;

import java.io.Serializable;

import telvilia.util.UTIL_;

public class InputParModel
implements Serializable
{
  /***************************************************** INSTANCE DATA */

  public String Name;
  public String Value;

  /******************************************************* CONSTRUCTORS */

  public InputParModel()
  { Name = new String();
    Value = new String();
  }

  public InputParModel
  ( InputParModel orig 
  )
  { this();
    // this() first sets empty strings, and the original's references then replace them; the
    // Strings are shared, not copied.
    Name = orig.Name;
    Value = orig.Value;
  }

  /************************************************************* METHODS */ 
  
  public void updateData
  ( String name,
    String value 
  )
  { if (!UTIL_.Empty(name))
    { Name = name;
    }
    if (!UTIL_.Empty(value))
    { Value = value;
    }
  }
  
  /************************************************************ OVERRIDES */
    
  @Override
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append("Name=");
    sb.append(Name);
    sb.append(",");
    sb.append("Value=");
    sb.append(Value);
    sb.append("}");
    return sb.toString();
  }  

}
