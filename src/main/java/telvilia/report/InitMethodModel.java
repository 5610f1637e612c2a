/*
 * A MethodModel that also keeps an ordered list of InputParModel entries, filled by appending. The
 * last entry counts as the one still being built: inputParUnderModelling returns it, or null when
 * the list is empty, and updateLastInputPar replaces it.
 */
package telvilia.report;

import java.util.Vector;

public class InitMethodModel 
extends MethodModel
{

  /***************************************************** INSTANCE DATA */

  private Vector InputParsVector = new Vector();

  /******************************************************* CONSTRUCTORS */

  public InitMethodModel()
  { super();
  }

  public InitMethodModel
  ( InitMethodModel orig 
  )
  { super(orig);
    // Each parameter is copied with the InputParModel copy constructor, so the two models do not
    // share parameter objects.
    int n = orig.getInputParCount();
    for (int i=0; i<n; i++)
    { addInputPar(new InputParModel(orig.getInputPar(i)));
    }
  }


  /************************************************************* METHODS */ 
  
  public void addInputPar
  ( InputParModel inputpar
  )
  { InputParsVector.addElement(inputpar);
  }

  public void updateInputParAt
  ( InputParModel inputpar,
    int index
  )
  { int n = InputParsVector.size();
    // An index at or past the end appends instead of replacing, so index 5 on a three-entry list
    // adds a fourth entry; a negative index reaches setElementAt and throws.
    if (index < n)
    { InputParsVector.setElementAt(inputpar,index);
    }
    else
    { InputParsVector.addElement(inputpar);
    }
  }

  public void updateLastInputPar
  ( InputParModel inputpar
  )
  { int n = InputParsVector.size();
    // Needs at least one entry: on an empty list the index is -1, which setElementAt rejects with
    // ArrayIndexOutOfBoundsException.
    int index = n-1;
    updateInputParAt(inputpar, index);
  }

  public InputParModel getInputPar
  ( int index
  )
  { return (InputParModel)InputParsVector.elementAt(index);
  }
  
  public InputParModel inputParUnderModelling()
  { InputParModel inputpar = null;
    int n = getInputParCount();
    if (n > 0)
    { inputpar = (InputParModel)InputParsVector.elementAt(n-1);
    }
    return inputpar;
  }

  public int getInputParCount()
  { return InputParsVector.size();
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
    sb.append(InputParsVector);
    sb.append("}");
    return sb.toString();
  }
  
}
