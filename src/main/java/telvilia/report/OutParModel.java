/*
 * Holds RefSqlName, RefSqlType and RefSqlConv for an output parameter, each starting empty.
 * updateData tests each argument separately with UTIL_.Empty and replaces only the fields whose
 * argument passes.
 */
package telvilia.report;

import java.io.Serializable;

import telvilia.util.UTIL_;

public class OutParModel
implements Serializable
{
  /***************************************************** INSTANCE DATA */

  public String RefSqlName;
  public String RefSqlType;
  public String RefSqlConv;

  /******************************************************* CONSTRUCTORS */

  public OutParModel()
  { this.RefSqlName = new String();
    this.RefSqlType = new String();
    this.RefSqlConv = new String();
  }

  public OutParModel
  ( OutParModel orig 
  )
  { this();
    // this() runs first, but the original's references replace its empty strings at once.
    RefSqlName = orig.RefSqlName;
    RefSqlType = orig.RefSqlType;
    RefSqlConv = orig.RefSqlConv;
  }

  /************************************************************* METHODS */ 
  
  public void updateData
  ( String refsqlname,
    String refsqltype,
    String refsqlconv
  )
  { if (!UTIL_.Empty(refsqlname))
    { RefSqlName = refsqlname;
    }
    // The three checks are independent, so one call can update any subset of the fields, for
    // instance only the type when the other two arguments are judged empty.
    if (!UTIL_.Empty(refsqltype))
    { RefSqlType = refsqltype;    
    }
    if (!UTIL_.Empty(refsqlconv))
    { RefSqlConv = refsqlconv;
    }
  }
    
  /************************************************************ OVERRIDES */
  
  @Override
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append("RefSqlName=");
    sb.append(RefSqlName);
    sb.append(",");
    sb.append("RefSqlType=");
    sb.append(RefSqlType);
    sb.append(",");
    sb.append("RefSqlConv=");
    sb.append(RefSqlConv);    
    sb.append("}");
    return sb.toString();
  } 
  
}
