/*
 * Minimal model that only keeps a name and an empty flag, and every instance starts out empty.
 */
package telvilia.ext;

/**
* Default model
*/
public class DefaultEmptyModel implements AbstractModel
{
    /**
     * Shared by all instances and incremented only by the no-argument constructor, so the first
     * default name ends in 1, the next in 2, and so on.
     */
    private static int NO = 0;
    private String Name;
    private boolean IsEmpty;

    public DefaultEmptyModel()
    {
        NO++;
        Name = new String("DefaultEmptyModel"+NO);
        IsEmpty = true;
    }

    public DefaultEmptyModel(String name)
    {
        Name = new String(name);
        IsEmpty = true;
    }
    /**
    * Sets the name of
    * the tool
    * @param name the new name
    **/
    public void setName(String name)
    {
        Name = name;
    }

    /**
    * Retrieves the name of
    * the tool
    * @return the name of tool
    **/
    public String getName()
    {
        return Name;
    }

    public synchronized void isEmpty(boolean how)
    {
        IsEmpty = how;
    }

    public synchronized boolean isEmpty()
    {
        return IsEmpty;
    }
}
