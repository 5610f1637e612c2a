/*
 * Reports JVM memory figures and lists live threads, either as text or as rows of values. Memory
 * methods read the Runtime counters; the thread methods climb from the current thread's group to
 * the root group and enumerate all its threads recursively into a fixed 500-slot array.
 */
package telvilia.util;

import java.util.Vector;

import telvilia.sql.SqlRow;

public class UTIL_S {

public UTIL_S()
{
}

/**
 * Returns the percent of the Free memory compared to Total memory
 * @return a value between 0 and 100
 */
public static int FreeMemoryPercent()
 {
  // Free and total are read in two separate calls and may shift between them.
  long free=Runtime.getRuntime().freeMemory();
  long total=Runtime.getRuntime().totalMemory();
  // Multiplying before dividing keeps the percentage in integer arithmetic: 30 MB free of 120 MB
  // gives 25.
  free*=100;
  long percent;
  percent=free/total;
  return (int)percent;
 }
  
  
/**
 * Returns the amount of free memory in kB
 */
public static int FreeMemoryInKB()
 {
  long free=Runtime.getRuntime().freeMemory();
  // Integer division truncates, so 1500 bytes reports 1 kB.
  return (int)(free/1024);
 }
  
/**
 * Returns the amount of total memory in kB
 */
public static int TotalMemoryInKB()
 {
  long total=Runtime.getRuntime().totalMemory();
  return (int)(total/1024);
 }

/**
 * Returns the amount of free memory and total memory in form of a String
 */
public static String FreePerTotalMemory()
 {
  StringBuffer h=new StringBuffer();
  int free=FreeMemoryInKB();
  int total=TotalMemoryInKB();
  
  h.append(free);
  h.append(" kB/");
  h.append(total);
  h.append(" kB");
  
  return h.toString();
 }

/**
 * Returns the number of active threads and if detail is true also the seperate enumeration 
 */
public static String InfoOfThreads(boolean detail)
 {
  StringBuffer s=new StringBuffer();
  StringBuffer h=new StringBuffer();
  Thread th=null;
  ThreadGroup gr=null;
  ThreadGroup systemgr=null;
  Thread[] threads=new Thread[0];
  
  th=Thread.currentThread();
  gr=th.getThreadGroup();
  // Stops at the root group, whose parent is null; systemgr holds the last non-null group.
  while(gr!=null) {
   systemgr=gr;
   gr=gr.getParent();
   }
  
  // enumerate silently drops threads beyond the array's 500 slots.
  threads=new Thread[500];
  for (int j=0;j<500;j++) {
   threads[j]=null;
   }
  
  // activeCount is an estimate and may differ from the number of entries listed below.
  int count=systemgr.activeCount();
  
  h.append("Number of active threads: ");
  h.append(count);
  h.append("\n");
  
  // Without detail, only the count line is returned.
  if (!detail) return h.toString();
  
  systemgr.enumerate(threads,true);
  
  s.append(systemgr);
  s.append("\n");
  count=0;
  
  for (int j=0;j<500;j++) {
   if (threads[j]!=null) {
    
    s.append("     ");
    // Prints the 1-based slot number in the enumeration array.
    s.append(j+1);
    s.append(":");
    s.append(threads[j]);
    s.append(",");
    s.append(threads[j].isDaemon());
    s.append(UTIL_.CRLF);
    count++;
    }
   }
  
  h.append(s);
  return h.toString();
 }


/**
 * Returns one row per thread holding sequence number, name, priority, group name and daemon flag;
 * a lookup that fails puts an empty string, 0 or false in its place.
 */
public static Vector InfoOfThreads()
 {
  Thread th=null;
  ThreadGroup gr=null;
  ThreadGroup systemgr=null;
  Thread[] threads=new Thread[0];
  
  th=Thread.currentThread();
  gr=th.getThreadGroup();
  while(gr!=null) {
   systemgr=gr;
   gr=gr.getParent();
   }
  
  threads=new Thread[500];
  for (int j=0;j<500;j++) {
   threads[j]=null;
   }
  
  int count=systemgr.activeCount();
  
  String h=("Number of active threads: "+count+"\n");
  
  systemgr.enumerate(threads,true);
  
  String s=systemgr+"\n";
  count=0;
  Vector v=new Vector();
  
  for (int j=0;j<500;j++) {
   if (threads[j]!=null) {
    th=threads[j];
    count++;
    SqlRow row=new SqlRow(count);
    Integer i=new Integer(count);
    row.addElement(i);
    try {s=th.getName();} catch (Exception ignor) {s=new String();}
    row.addElement(s);
    Integer ii=new Integer(0);
    try {ii=new Integer(th.getPriority());} catch (Exception ignor) {ii=new Integer(0);}
    row.addElement(ii);
    // A thread that has ended has a null group, so the call fails and an empty name is stored
    // instead.
    try {s=th.getThreadGroup().getName();} catch (Exception ignor) {s=new String();}
    row.addElement(s);
    Boolean b=new Boolean(false);
    try {b=new Boolean(th.isDaemon());} catch (Exception ignor) { b=new Boolean(false);}
    row.addElement(b);
    v.addElement(row);
    }
   }
  
  return v;
 }

} // EndOfClass
