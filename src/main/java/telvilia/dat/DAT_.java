/*
 * Operation codes for a data form; getOperName maps each to a lowercase name, and any other value
 * gives "notknown".
 */
package telvilia.dat;

public class DAT_
{
 public static final int OPER_NOTKNOWN = -1;
 public static final int OPER_VIEW   = 0;
 public static final int OPER_NEW    = 1;
 public static final int OPER_SAMEAS = 2;
 public static final int OPER_MODIFY = 3;
 public static final int OPER_DELETE = 4;


 public static String getOperName(int type)
 {
  String s = new String("notknown");

  switch(type)
  {
   case OPER_NOTKNOWN:
    s = "notknown";
   break;

   case OPER_VIEW:
    s = "view";
   break;

   case OPER_NEW:
    s = "new";
   break;

   case OPER_SAMEAS:
    s = "sameas";
   break;
   
   case OPER_MODIFY:
    s = "modify";
   break;
   
   case OPER_DELETE:
    s = "delete";
   break;
  }
  return s;
 }
}
