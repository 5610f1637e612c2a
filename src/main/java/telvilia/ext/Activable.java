/*
 * Contract for objects that can be switched between an active and a passive state and can report
 * which state they are in.
 */
package telvilia.ext;

public interface Activable
{
    /**
    * Activates the object distributedly
    **/
    void activate() throws Exception;

    /**
    * Passivates the object distributedly
    **/
    void passivate() throws Exception;

    /**
    * Checks if the object is active currently or not
    **/
    boolean isActive();
}
