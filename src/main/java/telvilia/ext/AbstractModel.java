package telvilia.ext;

/**
* Super interface for compound models like
* Menu, Flex, and others
* like a Tool,
* that can handle an external widget with operations
*
*/
public interface AbstractModel
{
    /**
    * Sets the name of
    * the model
    * @param name the new name
    **/
    void setName(String name);

    /**
    * Retrieves the name of
    * the tool
    * @return the name of tool
    **/
    String getName();

    /**
    * Sets the intrinsince model empty flag
    * @param how true or false
    **/
    void isEmpty(boolean how);

    /**
    * Tells if the model is empty (without child content)
    * @return true or false
    **/
    boolean isEmpty();
}
