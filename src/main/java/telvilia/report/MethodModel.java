/*
 * Holds a method name. Unlike the other models' updateData, this updateData replaces the name
 * unconditionally, so an empty or null name is stored too.
 */
package telvilia.report;

import java.io.Serializable;

public class MethodModel
implements Serializable
{

  /****************************************************** INSTANCE DATA */

  public String MethodName;


  /******************************************************* CONSTRUCTORS */

  public MethodModel()
  { MethodName = new String();
  }

  public MethodModel
  ( MethodModel orig 
  )
  { this();
    MethodName = orig.MethodName;
  }


  /************************************************************* METHODS */ 
  
  public void updateData
  ( String methodname
  )
  { MethodName = methodname;
  }

}
