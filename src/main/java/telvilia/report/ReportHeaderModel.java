/*
 * HeaderModel whose default title is "ReportHeader"; copying hands the original to HeaderModel's
 * copy constructor.
 */
package telvilia.report;

public class ReportHeaderModel 
extends HeaderModel
{

  /******************************************************* CONSTRUCTORS */

  public ReportHeaderModel()
  { setTitle("ReportHeader");
  }

  public ReportHeaderModel
  ( ReportHeaderModel orig 
  )
  { super(orig);
  }
  
}
