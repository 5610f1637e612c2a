package telvilia.ext;

/**
* Base interface for callback functions for
* asynchronous service requests
**/
public interface AbstractCallback
{
   /**
   * Callback for asynchronous service
   *
   * @param serviceno the identification of service,
   *                  that identifies which asynch request was finished
   * @param message   error message if some was occured, or "ready" otherwise
   */
   public void callback(int serviceno, String message);
}
