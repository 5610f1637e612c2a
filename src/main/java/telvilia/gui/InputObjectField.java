package telvilia.gui;

/** This interface is the upper one for input field which have general objects
* 
*/
public interface InputObjectField extends InputField
{
  /** gets the value of the object (if it is possible) */
  public Object getObject();
  
  /** sets the value of the object (if it is possible) */
  public void setObject(Object object);

  /** gets the value of the object (if it is possible) */
  public Object getTheObject();
  
  /** sets the value of the object (if it is possible) */
  public void setTheObject(Object object);

}
