/*
 * Extends the basic callback with status codes and two delivery modes. It adds an overload that
 * passes an extra data object along with the service number and message.
 */
package telvilia.ext;

public interface Callback extends AbstractCallback
{
   int READY_NOERROR = 0;
   int ERROR = 1;
   int STEP_FINISHED = 2;
   int START_REQUEST = 3;
   int SPECIAL_COMMAND = 9999;
   int INTERACTIVE_SERVICE = 8000;

   public static final int CALLBACK_STEP_BY_STEP = 0;
   public static final int CALLBACK_ON_END = 1;

    public void callback(int serviceno, String message);
    public void callback(int serviceno, String message, Object data);

}
