/*
 * Checks whether the values entered in the form would duplicate existing rows under each
 * uniqueness rule of the model, and marks the involved input fields accordingly. For each rule,
 * createOneSelect builds a "count(*)" select filtered on the fields' current input values, run
 * through the input manager. start launches a named thread whose run method checks the rules one
 * at a time through checkOne. checkAll instead batches all selects into one command set and
 * returns a message text. Both paths read GoingOnAction and RecordID, so these must be set before
 * a check, and both color fields through doColoringOne.
 */
package telvilia.dat;

import java.util.BitSet;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.InputField;
import telvilia.gui.InputTextField;
import telvilia.sql.DBField;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.UniqInfo;
import telvilia.sql.UniqInfoItem;
import telvilia.sql.UniqInfos;
import telvilia.sql.VisualField;
import telvilia.sql.client.SqlClient;
import telvilia.util.UTIL_;

public class AutoDupCheck implements Runnable
{
 /**
  * The thread that currently owns run; the loops continue only while this equals the running
  * thread, so setting it to null or starting a new thread ends the old loop at its next check.
  */
 private volatile Thread execThread = null;

 /**
  * Shared by all instances and raised on every start, only to number thread names, e.g.
  * "telvilia.dat.AutoDupCheck(3): " followed by the DBO name.
  */
 private static int COUNT_OF = 0;

 static final int SLEEP_INTERVAL = 1000;

 /**
  * Set by shutDown, also from checkOne on failure, and read through the synchronized
  * isShutDownRequested.
  */
 boolean ShutDown;
 boolean IsStopped = false;

 InputManager IM;
 int          GoingOnAction;
 Object       RecordID;

 /**
  * Comma-separated ForDesc texts of the fields of the last rule found duplicated; doColoringOne
  * clears it on each call, so callers must copy it right after.
  */
 StringBuffer ErrorMessage;

 /**
  * RunForever makes run repeat the pass after a pause; HasWork becomes true once a pass finds at
  * least one rule.
  */
 boolean RunForever;
 boolean HasWork;


 public AutoDupCheck(InputManager im)
 {
  super();

  IM = im;
  ErrorMessage = new StringBuffer();
 }
 /**
  * Each call creates a new thread and replaces execThread, so a thread started earlier leaves its
  * loops at its next check.
  */
 public void start(int action, Object recordid, boolean runforever)
 {
  ShutDown = false;   
  RunForever = runforever;
  HasWork = false;
  GoingOnAction = action;
  RecordID   = recordid;
  ErrorMessage = new StringBuffer();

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
  // No interrupt is sent, so the worker notices only after the current check and sleep finish.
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

 /**
  * The outer loop lets stop run after the inner loop ends on a shutdown; stop then makes the outer
  * condition false.
  */
 public void run() 
 {
  Thread thisThread = Thread.currentThread();
  IsStopped = false;

  while (execThread == thisThread) 
  {
   InnerEndlessFor:
   while ( execThread == thisThread && ! isShutDownRequested() ) 
   {
    // Rules are fetched again on every pass, so changes in the model take effect on the next pass.
    UniqInfos uniqinfos = IM.DBOModel.getUniqInfos();
    if (! uniqinfos.isEmpty() )
    {
     HasWork = true;
     int n = uniqinfos.Elements.size();
     for (int i = 0; i < n; ++i)
     {
      UniqInfo uniqinfo = (UniqInfo) uniqinfos.Elements.elementAt(i); 

      // Shutdown is tested on both sides of checkOne because checkOne itself calls shutDown when a
      // check fails; the break also skips the pause.
      if ( ! isShutDownRequested() )
       checkOne(uniqinfo); 

      if ( isShutDownRequested() )
       break;

      try 
      {
       execThread.sleep(SLEEP_INTERVAL);
      }
      catch (InterruptedException ie)
      { }
     } 

     // In single-pass mode the thread shuts down after checking each rule once.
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
     // A model without rules gives nothing to do, so the thread ends at once and HasWork stays
     // false.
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
  * Returns false only when the count query yields exactly one row with a positive number; when the
  * rule is skipped the result is true. On any exception the worker is shut down and the error is
  * reported through the assistant.
  */
 private boolean checkOne(UniqInfo uniqinfo)
 {
  boolean tocheck;
  boolean good = true;
  
  tocheck = false;
  
  try
  {
   uniqinfo.Items.size();
   
   SqlSelect select = createOneSelect(uniqinfo);

   // A null select means the rule is skipped because an "ifnotempty" rule has an empty field; good
   // stays true.
   if (select != null)
    tocheck = true;

   SqlCommandSet commandset = new SqlCommandSet();
    
   commandset.addElement(select);
    
   if (tocheck)
   {
    Vector v = IM.doDatabaseCommands(commandset);
      
    SqlResult result = (SqlResult) v.elementAt(0);
      
    Vector rows = result.ResultVector;
    int m = rows.size();
    // The count arrives as text in the first cell, e.g. "0" leaves good true and "2" marks a
    // duplicate; any other number of rows leaves good true.
    if (m == 1) 
    {
     SqlRow row = (SqlRow) rows.elementAt(0);
      
     String nos = row.getCellValueAtAsString(0);
      
     int no = Integer.parseInt(nos);
     if (no > 0)
      good = false;
    }
   }
   else
    good = true;
     
   // Coloring runs for both outcomes, so a field marked as duplicate earlier goes back to normal
   // once its value is unique.
   doColoringOne(uniqinfo, good);
  }
  catch (Exception e)
  {
   shutDown();

   Object[] args = new Object[] { uniqinfo.Items };

   String s = IM.App.getAssistant().translateIt
     ("Duplikáció ellenőrzés nem sikerült: {0}", args);

   IM.App.getAssistant().normalAppError
      (IM.getDataPanel(), s, e);
  }

  return good;
 }

 /**
  * Returns null when the rule's When is "ifnotempty" and any of its input fields is empty; the
  * query is still fully built first, so failures to resolve a field still throw.
  */
 private SqlSelect createOneSelect(UniqInfo uniqinfo)
  throws Exception
 {
  SqlSelect select = null;
  DBField dbfield;
  Vector fromclauses;
  InputField infi;  
  int i,n;
  
  SqlQueryModel query = IM.newSqlQueryModel();
 
  query.addColumn("count(*)");
 
  SqlColumnSet columnset = new SqlColumnSet();
    
  fromclauses = new Vector();
    
  n = uniqinfo.Items.size();

  boolean tocheck = true;

  for (i = 0; i < n; ++i)
  {
   
   UniqInfoItem item = (UniqInfoItem) uniqinfo.Items.elementAt(i); 
   
   // Net effect: an item with no table name is bound to the model's own table, and the item itself
   // is changed, so later calls see the filled-in name.
   if (UTIL_.Empty(item.TableName) || item.TableName.equals(IM.DBOModel.getTblName()))
    if (UTIL_.Empty(item.TableName))
     item.TableName = IM.DBOModel.getTblName();

   String fqname = item.getFQName();

   dbfield = DBField.NewInstance(IM.DBOModel.getDBField(fqname));

   infi = IM.getInputField(fqname);

   if (uniqinfo.When.equalsIgnoreCase("ifnotempty") && infi.isEmpty())
    tocheck = false;

   SqlClient.SetNewValue(dbfield, infi);
    
   // Each table enters the FROM list once, even when several fields of the rule belong to it.
   if (fromclauses.contains(dbfield.TableName) == false) 
   {
    fromclauses.addElement(dbfield.TableName);
    query.addFromClause(dbfield.TableName);
   }
    
   columnset.addForWhereColumn(dbfield, dbfield.NewValue, 5);
  }
 
  if ( ! UTIL_.Empty(uniqinfo.WhereClause) )
  {
   query.addWhereClause(uniqinfo.WhereClause);
  } 

  // For a modification the query also takes the model's flex FROM and WHERE clauses and its own
  // table, and adds conditions on the unique ID field. There is one condition with its input value
  // and, when isChanged reports a difference, one with RecordID.
  if (GoingOnAction == DAT_.OPER_MODIFY)
  {
   query.addFromClauses(IM.DBOModel.getFlexAdditionalFromClause());
   query.addWhereClause(IM.DBOModel.getFlexWhereClause());
    
   Vector v = new Vector();
   v.addElement(IM.DBOModel.getTblName());
    
   query.addFromClauses(v);
    
   DBField uidbf = IM.DBOModel.getUniqIDField();
   DBField uniqid = DBField.NewInstance(uidbf);
	 
   InputField iinfi = IM.getInputField(uniqid.getFQName());
   SqlClient.SetNewValue(uniqid, iinfi);

   columnset.addForWhereColumn(uniqid, uniqid.NewValue, 12);

   uniqid.setOldValue(RecordID);

   if (uniqid.isChanged())
    columnset.addForWhereColumn(uniqid, uniqid.OldValue, 12);
  }
    
  columnset.setQueryModel(query);  

  if (tocheck)
  {
   select = new SqlSelect(columnset);
   Util.Log("AutoDupCheck", select.likeSQL(), -10000 );
  }
  
  return select;
 }

 /**
  * Sets the duplicate coloring on every field of the rule. A code/name pair found in
  * RelatedCodeFieldsMap is colored on both parts; otherwise only an InputTextField is colored.
  * When not good, each field's ForDesc is appended to ErrorMessage, e.g. "Name,Birth date".
  */
 private void doColoringOne(UniqInfo uniqinfo, boolean good)
 {
  int n = uniqinfo.Items.size();

  ErrorMessage.setLength(0);  
  String fieldfqname;
  InputField infi;

  for (int j = 0; j < n; ++j)
  {
   UniqInfoItem item = (UniqInfoItem) uniqinfo.Items.elementAt(j); 
   fieldfqname = item.getFQName();
 
   DoubleField doublefield = (DoubleField) IM.RelatedCodeFieldsMap.get(fieldfqname);
 
   if (doublefield == null)   
   {
    infi = IM.getInputField(fieldfqname);
    
    if (infi instanceof InputTextField)
    {
     InputTextField itf = (InputTextField)infi;
   
     itf.setColorsByDup(!good);   
    }
   }
   else
   {
    doublefield.CodeInputField.setColorsByDup(!good);
    doublefield.NameInputField.setColorsByDup(!good);
   }

   if (!good)
   {
    try
    {
     VisualField vifi = IM.getVisualField(fieldfqname);
     if (!UTIL_.Empty(ErrorMessage))
      ErrorMessage.append(",");
     ErrorMessage.append(vifi.ForDesc);
    }
    catch (SqlException sqe)
    {
     // A failed visual field lookup puts the exception message and stack trace into ErrorMessage
     // in place of the description.
     ErrorMessage.append(UTIL_.CRLF);
     ErrorMessage.append(sqe.getMessage());
     ErrorMessage.append(UTIL_.GetStackTrace(sqe));
     ErrorMessage.append(UTIL_.CRLF);
    }
   }   
  }
 }

 /**
  * Overwrites the action and record state that a running thread also reads.
  */
 String checkAll(int action, Object recordid)
  throws Exception
 {
  GoingOnAction = action;
  RecordID = recordid;
  
  return checkAll();
 } 
 
 /**
  * Returns an empty string when nothing is duplicated. Otherwise it returns a translated header
  * line followed by one tab-indented line per failing rule, e.g. header, CRLF, TAB "Name", CRLF,
  * TAB "Code,Date".
  */
 String checkAll()
  throws Exception
 {

  boolean allgood = true;
  boolean onegood = true;
  
  boolean tocheck;

  int no,i,m,n;
  
  StringBuffer error = new StringBuffer();
  
  AppAssistant ass = IM.App.getAssistant();

  ass.waitMessage("Duplikáció ellenőrzés ...");
  
  UniqInfos uniqinfos = IM.DBOModel.getUniqInfos();
  
  if (uniqinfos.isEmpty())
   return error.toString();
  
  n = uniqinfos.Elements.size();
  
  // Results come back only for rules that produced a select, in order; the bits record which rules
  // those are, so index1 can walk the results. E.g. if rules 0 and 2 have selects, result 0
  // belongs to rule 0 and result 1 to rule 2.
  BitSet tochecks = new BitSet(n);

  SqlCommandSet commandset = new SqlCommandSet();
  
  for (i = 0; i < n; ++i)
  {
   UniqInfo uniqinfo = (UniqInfo) uniqinfos.Elements.elementAt(i); 
   
   SqlSelect select;
  
   try
   {
    select = createOneSelect(uniqinfo);
   }
   catch (Exception e)
   {
    select = null;
   }
    
   tocheck = false;
   
   tochecks.clear(i);
   
   if (select != null)
   {
    tocheck = true;
    
    commandset.addElement(select);

    tochecks.set(i);
   }
  }
  
  SqlResult result;
  Vector rows;
  SqlRow row;
  String nos;
  
  Vector v = IM.doDatabaseCommands(commandset);

  int index1 = 0;

  for (i = 0; i < n; ++i)
  {  
   UniqInfo uniqinfo = (UniqInfo) uniqinfos.Elements.elementAt(i);
   
   onegood = true;
   
   if (tochecks.get(i))   
   { 
    result = (SqlResult) v.elementAt(index1);

    rows = result.ResultVector;
    m = rows.size();
    if (m == 1) 
    {
     row = (SqlRow) rows.elementAt(0);
     nos = row.getCellValueAtAsString(0);
     
     no = Integer.parseInt(nos);

     if (no > 0)
     {
      onegood = false;
      Util.Log("AutoDupCheck", "duplicated: " + commandset.getElementAt(index1).likeSQL(), -10000);
     }
    }

    index1 ++;
   }
   
   doColoringOne(uniqinfo, onegood);
   
   if (!onegood)
   {
    allgood = false;
    
    if (!UTIL_.Empty(error))
    {
     error.append(UTIL_.CRLF);
     error.append(UTIL_.TAB);
    }
    else
    {
     error.append(UTIL_.TAB);
    }
    
    // ErrorMessage still holds this rule's field list because doColoringOne just filled it.
    error.append(ErrorMessage);
   } 
  }
  
  if (!allgood)
  {
   error.insert(0, ass.translateIt("A következő adat(ok) duplikáltak:") + UTIL_.CRLF);
  }

  ass.clearWaitMessage();

  return error.toString();
 }

}
