/*
 * A MethodModel carrying an ordered list of OutParModel entries. The newest entry is the one under
 * construction: outParUnderModelling returns it, or null when the list is empty, and
 * updateLastOutPar swaps it.
 */
package telvilia.report;

import java.util.Vector;

public class OutMethodModel 
extends MethodModel
{

  /***************************************************** INSTANCE DATA */

  private Vector OutParsVector = new Vector();

  /******************************************************* CONSTRUCTORS */

  public OutMethodModel()
  { super();
  }

  public OutMethodModel
  ( OutMethodModel orig 
  )
  { super(orig);
    // Copies go through the OutParModel copy constructor, so the new model holds its own parameter
    // objects.
    int n = orig.getOutParCount();
    for (int i=0; i<n; i++)
    { addOutPar(new OutParModel(orig.getOutPar(i)));
    }
  }

  /************************************************************* METHODS */ 
  
  public void addOutPar
  ( OutParModel outpar
  )
  { OutParsVector.addElement(outpar);
  }

  public void updateOutParAt
  ( OutParModel outpar,
    int index
  )
  { int n = OutParsVector.size();
    // Indexes at or beyond the size append: with two entries, index 2 and index 9 both become the
    // third entry.
    if (index < n)
    { OutParsVector.setElementAt(outpar,index);
    }
    else
    { OutParsVector.addElement(outpar);
    }
  }

  public void updateLastOutPar
  ( OutParModel outpar
  )
  { int n = OutParsVector.size();
    // Assumes a non-empty list; with none, -1 passes the index < n test and setElementAt throws
    // ArrayIndexOutOfBoundsException.
    int index = n-1;
    updateOutParAt(outpar, index);
  }

  public OutParModel getOutPar
  ( int index
  )
  { return (OutParModel)OutParsVector.elementAt(index);
  }
  
  public OutParModel outParUnderModelling()
  { OutParModel outpar = null;
    int n = getOutParCount();
    if (n > 0)
    { outpar = (OutParModel)OutParsVector.elementAt(n-1);
    }
    return outpar;
  }

  public int getOutParCount()
  { return OutParsVector.size();
  }
  
  /************************************************************ OVERRIDES */
  
  @Override
  public String toString()
  { StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(getClass().getName());
    sb.append(": ");
    sb.append(MethodName);
    sb.append(",");
    sb.append(OutParsVector);
    sb.append("}");
    return sb.toString();
  }
  
}
