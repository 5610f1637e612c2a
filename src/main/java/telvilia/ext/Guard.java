/*
 * Implements the standard security guard so that a GuardedByteArray passes only if its receiver
 * name matches the name this guard was built with. Any other kind of object is refused with a
 * SecurityException.
 */
package telvilia.ext;

import java.io.Serializable;

/**
* Guard for checking access to ByteArray
*/
public class Guard implements java.security.Guard, Serializable
{
     private String ReceiverName;
     
     /**
     * Constructor
     */
     public Guard(String receivername)
     {
         if(receivername!=null)
         {
             ReceiverName = new String(receivername);
         }
     }
     
     /**
     * Checks Guard
     */
     public void checkGuard(Object object) throws SecurityException
     {
        if(object instanceof GuardedByteArray)
        {
            ((GuardedByteArray)object).doCheckForGuard(ReceiverName);
        }
        else
        {
            throw new SecurityException("Access denied.");
        }
     }
}
