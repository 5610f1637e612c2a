/*
 * Wraps a byte array so that it is tied to one sender and one named receiver. The sender is
 * recorded as the class name of the object passed in, and later checks compare a caller object's
 * class name with the stored names. Only the receiver class may read the bytes or user objects,
 * and only the sender class may attach user objects. Optional content type and subtype strings
 * describe the payload, and Guard uses the package-private check method to apply the same receiver
 * rule.
 */
package telvilia.ext;

import java.io.Serializable;
import java.util.Hashtable;

import telvilia.util.UTIL_;

/**
* Guarded ByteArray
*/
public class GuardedByteArray implements Serializable
{
     private String SenderName;
     private String ReceiverName;
     
     /** 
     * Content type of this array 
     */
     protected String ContentType;
     
     /** 
     * Content subtype of this array 
     */
     protected String SubType;
     
     /**
      * Length of the original byte array, used only by toString.
      */
     private int Size;
     
     /**
      * Created by the first setUserObject call; until then every getUserObject returns null.
      */
     private Hashtable Hash = null;
     private ByteArray Data = null;
     
     /**
     * Constructor
     * @param data ByteArray containing the datas
     * @param senderobject object who send this
     * @param receivername the name of receiver object
     */
     public GuardedByteArray(byte[] data, Object senderobject, String receivername)
     {
        // The bytes are wrapped before the sender and receiver checks, and a null data array fails
        // no later than the length read below.
        Data = new ByteArray(data);
        if(senderobject==null)
        {
            throw new NullPointerException("Sender must be a not null Object");
        }
        if(UTIL_.Empty(receivername))
        {
            throw new NullPointerException("Receiver must be qualified");
        }
        // Identity is the class name, so any instance of the same class later counts as the
        // sender.
        SenderName = new String(senderobject.getClass().getName());
        ReceiverName = new String(receivername);
        Size = data.length;
     }
     
     /**
     * Constructor with all specification
     * @param data ByteArray containing the datas
     * @param senderobject object who send this
     * @param receivername the name of receiver object
     * @param contenttype - type of content
     * @param subtype - sub type of content
     */
     public GuardedByteArray(byte[] data, Object senderobject, String receivername, String contenttype, String subtype)
     {
         this(data, senderobject, receivername);
         if(contenttype != null)
         {
             ContentType = new String(contenttype);
         }
         if(subtype != null)
         {
             SubType = new String(subtype);
         }
     }
     
     /**
     * Get contained ByteArray
     * only the receiver MUST do this.
     * @param receiver who receives this
     */
      public byte[] getContent(Object receiver)
      {
          if(receiver==null)
          {
              throw new SecurityException("Access denied.");
          }
          // Compares the caller's class name with the stored receiver name, so access succeeds
          // only when the receiver was named by its fully qualified class name.
          doCheckForGuard(receiver.getClass().getName());
          return Data.getContent();
      }
      
      /**
      * The sender could set user object
      * 
      * @param key key of the object
      * @param value content of the object
      * @param sender who wants to set user object
      */
      public void setUserObject(String key, Object value, Object sender)
      {
          if(sender==null)
          {
              throw new SecurityException("Access denied.");
          }
          if(!sender.getClass().getName().equals(SenderName))
          {
              throw new SecurityException("Only the sender could set user object");
          }
          // The lock covers only the creation of the table, so two first callers do not each
          // install their own table.
          synchronized(this)
          {
              if(Hash==null)
              {
                Hash = new Hashtable();
              }
          }
          // Hashtable rejects null keys and values with a NullPointerException, and an existing
          // key is overwritten.
          Hash.put(key, value);
      }
      
      /**
      * The receiver could get user object
      * @param key key of the object (you must know this key)
      * @param receiver recieving party
      * @return Object - the object, or null if not exits
      */
      public Object getUserObject(String key, Object receiver)
      {
          if(receiver==null)
          {
              throw new SecurityException("Access denied.");
          }
          if(!receiver.getClass().getName().equals(ReceiverName))
          {
              throw new SecurityException("Only the receiver could get user object");
          }
          if(Hash==null) return null;
          return Hash.get(key);
      }
      
      /**
      * Check For Guard
      */
      void doCheckForGuard(String who) throws SecurityException
      {
          // Exact, case-sensitive match; on a mismatch the exception message includes the name
          // that was checked.
          if(!who.equals(ReceiverName))
          {
              throw new SecurityException("Access denied to ByteArray for "+who);
          }
      }
      
      /**
       * Always refuses, so the content can be reached only through getContent.
       */
      public Object getObject() throws SecurityException
      {
          throw new SecurityException("Access denied for ByteArray");
      }
      
      /**
      * Obtain the currently content type
      */
      public String getContentType()
      {
          return ContentType;
      }
      
      /**
      * Obtian the now sub type
      */
      public String getSubType()
      {
          return SubType;
      }
      
      /** 
      * explain to string
      */
      public String toString()
      {
          // Reports names, types and size but never the bytes; types that were not set print as
          // null.
          StringBuffer sb = new StringBuffer();
          sb.append("{GuardedByteArray: ");
          sb.append("sender=");
          sb.append(SenderName);
          sb.append(",receiver=");
          sb.append(ReceiverName);
          sb.append("[");
          sb.append(ContentType);
          sb.append(",");
          sb.append(SubType);
          sb.append("]");
          sb.append(" size=");
          sb.append(Size);
          sb.append("}");
          return sb.toString();
      }
      
      
}
