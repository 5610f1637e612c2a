/*
 * HeaderModel whose default title is "ColumnHeader"; the copy constructor copies the title and
 * font definition.
 */
package telvilia.report;

public class ColumnHeaderModel
extends HeaderModel
{

  /******************************************************* CONSTRUCTORS */

  public ColumnHeaderModel()
  { setTitle("ColumnHeader");
  }

  public ColumnHeaderModel
  ( ColumnHeaderModel orig 
  )
  { super(orig);
  }
    
}
