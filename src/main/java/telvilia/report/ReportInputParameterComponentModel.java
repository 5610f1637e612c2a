/*
 * Models one input-parameter component of a report: a class name, a label, an active flag, and two
 * ordered lists of InitMethodModel and OutMethodModel entries. Each list grows by appending. Its
 * last entry is the one under construction, read by the UnderModelling accessors and replaced by
 * the updateLast methods. The copy constructor takes Index through this() and rebuilds both lists
 * from fresh method copies, whose own parameter lists are copied in turn.
 */
package telvilia.report;

import java.io.Serializable;
import java.util.Vector;

import telvilia.util.UTIL_;

public class ReportInputParameterComponentModel 
implements Serializable
{

  /***************************************************** INSTANCE DATA */

  /* Fully qualified Class Name
   */
  public String ClassName;

  public String Label;

  public boolean IsActive;

  private Vector InitMethodsVector;
  private Vector OutMethodsVector;

  /**
   * Index has package access and no setter here; the constructor fixes it and the copy constructor
   * carries it over.
   */
  int Index;

  /******************************************************* CONSTRUCTORS */

  public ReportInputParameterComponentModel
  ( int index
  )
  { ClassName = new String();
    Label = new String();
    IsActive = true;
    InitMethodsVector = new Vector();
    OutMethodsVector = new Vector();
    Index = index;
  }

  public ReportInputParameterComponentModel
  ( ReportInputParameterComponentModel orig 
  )
  { this(orig.Index);
    ClassName = orig.ClassName;
    Label = orig.Label;
    IsActive = orig.IsActive;
    // Reading orig's private vectors directly works because private members are visible across
    // instances of the same class.
    int n = orig.InitMethodsVector.size();
    for (int i=0; i<n; i++)
    { addInitMethod(new InitMethodModel(orig.getInitMethod(i)));
    }
    n = orig.OutMethodsVector.size();
    for (int i=0; i<n; i++)
    { addOutMethod(new OutMethodModel(orig.getOutMethod(i)));
    }
  }

  /************************************************************* METHODS */ 
  
  public void addInitMethod
  ( InitMethodModel initmethod
  )
  { InitMethodsVector.addElement(initmethod);
  }

  public void updateInitMethodAt
  ( InitMethodModel initmethod,
    int index
  )
  { int n = InitMethodsVector.size();
    // An index at or past the size appends: with one init method, index 1 and index 4 both add a
    // second one.
    if (index < n)
    { InitMethodsVector.setElementAt(initmethod,index);
    }
    else
    { InitMethodsVector.addElement(initmethod);
    }
  }

  public void updateLastInitMethod
  ( InitMethodModel initmethod
  )
  { int n = InitMethodsVector.size();
    // Expects at least one init method; with none, -1 reaches setElementAt and Vector throws
    // ArrayIndexOutOfBoundsException.
    int index = n-1;
    updateInitMethodAt(initmethod, index);
  }

  public InitMethodModel getInitMethod
  ( int index
  )
  { return (InitMethodModel)InitMethodsVector.elementAt(index);
  }
  
  public InitMethodModel initMethodUnderModelling()
  { InitMethodModel initmethod = null;
    int n = getInitMethodCount();
    // Returns null instead of throwing while the list is empty.
    if (n > 0)
    { initmethod = (InitMethodModel)InitMethodsVector.elementAt(n-1);
    }
    return initmethod;
  }  

  public int getInitMethodCount()
  { return InitMethodsVector.size();
  }

  public void addOutMethod
  ( OutMethodModel outmethod
  )
  { OutMethodsVector.addElement(outmethod);
  }

  public void updateOutMethodAt
  ( OutMethodModel outmethod,
    int index
  )
  { int n = OutMethodsVector.size();
    if (index < n)
    { OutMethodsVector.setElementAt(outmethod,index);
    }
    else
    { OutMethodsVector.addElement(outmethod);
    }
  }

  public void updateLastOutMethod
  ( OutMethodModel outmethod
  )
  { int n = OutMethodsVector.size();
    // Same precondition as updateLastInitMethod: an empty out-method list makes setElementAt throw
    // on index -1.
    int index = n-1;
    updateOutMethodAt(outmethod, index);
  }

  public OutMethodModel getOutMethod
  ( int index
  )
  { return (OutMethodModel)OutMethodsVector.elementAt(index);
  }

  public OutMethodModel outMethodUnderModelling()
  { OutMethodModel outmethod = null;
    int n = getOutMethodCount();
    if (n > 0)
    { outmethod = (OutMethodModel)OutMethodsVector.elementAt(n-1);
    }
    return outmethod;
  }  

  public int getOutMethodCount()
  { return OutMethodsVector.size();
  }
  
  public void updateData
  ( String classname,
    String label,
    String active
  )
  { if (!UTIL_.Empty(classname))
    { ClassName = classname;
    }
    if (!UTIL_.Empty(label))
    { Label = label;
    }
    // active defaults to true: empty or any case of YES gives true, and every other value, such as
    // "no" or "Y", gives false.
    if (UTIL_.Empty(active))
    { IsActive = true;
    }
    else if (active.equalsIgnoreCase("YES"))
    { IsActive = true;
    }
    else
    { IsActive = false;
    }
  }
  
  /************************************************************ OVERRIDES */
   
  @Override
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append("ClassName=");
    sb.append(ClassName);
    sb.append(",");
    sb.append("Label=");
    sb.append(Label);
    sb.append(",");
    sb.append("IsActive=");
    sb.append(IsActive);
    sb.append(",");
    sb.append(InitMethodsVector);
    sb.append(",");
    sb.append(OutMethodsVector);
    sb.append("}");
    return sb.toString();
  }

}
