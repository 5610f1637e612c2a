/*
 * Applies the fill rule of each visual field, an XML RuleInfo handed to FillFactory.DoFill, either
 * on a background thread or in one pass through fillAll. start names and launches the thread. run
 * walks the model's visual fields, pausing two seconds after each fill that reports success, and
 * then stops or repeats according to RunForever. shutDown raises the flag that ends the loop, and
 * stop clears execThread. fillOne is shared by both paths; a failure shuts the worker down and
 * reports the error through the assistant.
 */
package telvilia.dat;

import java.util.Vector;

import telvilia.ext.client.AppAssistant;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

public class AutoFill implements Runnable
{
 private volatile Thread execThread = null;

 private static int COUNT_OF = 0;

 static final int SLEEP_INTERVAL = 2000;

 boolean ShutDown;
 boolean IsStopped = false;

 InputManager IM;
 int          GoingOnAction;
 Object       RecordID;


 boolean RunForever;
 boolean HasWork;



 public AutoFill(InputManager im)
 {
  super();

  IM = im;
 }

 public void start(int action, Object recordid, boolean runforever)
 {
  ShutDown = false;   
  RunForever = runforever;
  HasWork = false;
  GoingOnAction = action;
  RecordID   = recordid;

  COUNT_OF ++;
  StringBuffer sb = new StringBuffer();
  sb.append(getClass().getName());
  sb.append("(");
  sb.append(COUNT_OF);
  sb.append(")");
  sb.append(": ");
  sb.append(IM.DBOModel.getDboName());


  execThread = new Thread(this, sb.toString() );

  execThread.start();
 }

 public void stop() 
 {
  execThread = null;
 }

 public synchronized void shutDown()
 { 
  ShutDown = true;
 }
 
 public synchronized boolean isShutDownRequested()
 {
  return ShutDown;
 }

 public synchronized boolean isRunning()
 {
  boolean retval = false;
  if (execThread != null)
   retval = true;
  return retval;
 }

 public boolean hasWork()
 {
  return HasWork;
 }

 public void run() 
 {
  boolean doneonefill = false;

  // Declared outside the loops, so once any field with a rule is seen, atleastone stays true for
  // all later passes.
  boolean atleastone = false;
  
  Thread thisThread = Thread.currentThread();
  IsStopped = false;

  while (execThread == thisThread) 
  {
   InnerEndlessFor:
   while ( execThread == thisThread && ! isShutDownRequested() ) 
   {
 
    Vector visualv = IM.DBOModel.getVisualFieldsInVector();

    int n = visualv.size();

    for (int i = 0; i < n; ++i)
    {
     VisualField vifi = (VisualField) visualv.elementAt(i);

     if (vifi.HasRuleInfo && ! UTIL_.Empty( vifi.RuleInfo ))
     {
      atleastone = true;
      HasWork = true;
     }

     if ( ! isShutDownRequested() )
      doneonefill = fillOne(vifi); 

     if ( isShutDownRequested() )
      break;

     // The pause follows only fields that were actually filled, so fields without a rule are
     // passed over without delay.
     if ( doneonefill ) 
     {
      try 
      {
       execThread.sleep(SLEEP_INTERVAL);
      }
      catch (InterruptedException ie)
      { }
     }
    }
           
    if (atleastone)
    {
     if (! RunForever )
     {
      shutDown();
      break InnerEndlessFor; 
     }
     else
     {
      try 
      { 
       execThread.sleep(SLEEP_INTERVAL);
      }
      catch (InterruptedException ie)
      { }
     }
    }
    else
    {
     // With no field carrying a rule there is nothing to fill, so the thread ends at once.
     shutDown();
     break InnerEndlessFor; 
    }
   } 
      
   if ( isShutDownRequested() )  
    stop();
  }
  
  IsStopped = true;
 } 

 /**
  * Returns DoFill's result, and false for a field without a rule or when the fill throws.
  */
 private boolean fillOne(VisualField vifi)
 {
  String xml;
  boolean filldone = false;

  if (! vifi.HasRuleInfo )
   return false;

  if ( UTIL_.Empty(vifi.RuleInfo) )
   return false;

  try
  {
   xml = vifi.RuleInfo;

   filldone = FillFactory.DoFill(vifi.getFQName(), xml, IM);
  }
  catch (Exception e)
  {
   shutDown();

   AppAssistant assistant = IM.App.getAssistant();

   Object[] args = new Object[] { vifi.toString() };

   String s = assistant.translateIt("Automatikus kitöltés nem sikerült: {0}", args);

   IM.App.getAssistant().normalAppError
    (IM.getDataPanel(), s, e);
  }
  
  return filldone;
 }



 boolean fillAll(int action, Object recordid)
  throws Exception
 {
  GoingOnAction = action;
  RecordID = recordid;
  
  return fillAll();
 } 
 
 /**
  * True if at least one field was filled. A failing field does not stop the pass, but its shutDown
  * also ends a background loop running on this instance.
  */
 boolean fillAll()
  throws Exception
 {

  boolean filldone = false;
  
  int i,n;
  
  IM.App.getAssistant();
  
  Vector visualv = IM.DBOModel.getVisualFieldsInVector();
  
  n = visualv.size();
  
  for (i = 0; i < n; ++i)
  {  
   VisualField vifi = (VisualField) visualv.elementAt(i);
  
   if (fillOne(vifi))
    filldone = true;
  }
  
  return filldone;
 }

}
