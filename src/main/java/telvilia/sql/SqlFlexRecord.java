/*
 * Holds the settings for one piece of a flexible table definition: a piece number, table name,
 * actuating flag, WHERE fragment, table-level flags and four property-style strings that describe
 * field handling. applyInfos parses those four strings through SqlUtils.ParseIntoProperties into
 * sorted field maps. Every constructor runs applyInfos, either directly or through the
 * single-argument constructor, so the maps are never null once an object exists. Code that changes
 * an Info string afterwards must call applyInfos again, or the maps keep their old contents.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import telvilia.util.UTIL_;

public class SqlFlexRecord implements Serializable
  {
  /**
   * Key used by SqlFlexRecordSet. It defaults to 0, so records built without a piece number all
   * share key 0 there and replace one another.
   */
  int PieceNO = 0;
  String TableName;
  boolean IsActuating;
  String FlexWhereClause;

  boolean IsAllFieldsFromTable;
  boolean IsReadOnlyTable; // Pure ReadOnly table
  boolean IsExcludedTable; // Pure DeniedAccess table
  boolean IsOnlyOneTab;
  boolean IsOnSameTab;
  String ForTabTitlePrefix;
  String ForDescPrefix;

  String InfoVisibleReadOnlyFields;
  String InfoNonVisibleFields;
  String InfoExcludedFields;
  String InfoIncludedFieldAssignments;

  String UniqIDFieldName;
  String UniqNameFieldName;

  // From parsing InfoXxx
  SortedMap VisibleReadOnlyFields; // Field->Value
  SortedMap NonVisibleFields; // Field->Value
  SortedMap ExcludedFields; // Field->Value
  SortedMap IncludedFieldAssignments; // Field->Assignment

  //-- constructors
  public SqlFlexRecord(String tablename) throws SqlException
    {
    // tablename must be non-null, since new String throws NullPointerException on null. All other
    // strings start empty, so applyInfos below leaves the four maps empty.
    TableName = new String(tablename);
    IsActuating = false;
    FlexWhereClause = new String();

    IsAllFieldsFromTable = false;
    IsReadOnlyTable = false;
    IsExcludedTable = false;
    IsOnlyOneTab = false;
    IsOnSameTab = false;
    ForTabTitlePrefix = new String();
    ForDescPrefix = new String();

    InfoVisibleReadOnlyFields = new String();
    InfoNonVisibleFields = new String();
    InfoExcludedFields = new String();
    InfoIncludedFieldAssignments = new String();

    UniqIDFieldName = new String();
    UniqNameFieldName = new String();

    applyInfos();
    }

  /**
   * The piece number and WHERE fragment are set after the delegated constructor has built the
   * empty maps, and they do not affect those maps.
   */
  public SqlFlexRecord(int pieceno, String tablename, String whereclause) throws SqlException
    {
    this(tablename);
    PieceNO = pieceno;
    FlexWhereClause = whereclause;
    }

  public SqlFlexRecord(String tablename, String whereclause) throws SqlException
    {
    this(tablename);
    FlexWhereClause = whereclause;
    }

  /**
   * Every string field of other must be non-null, because each one is passed to new String. The
   * final applyInfos rebuilds the maps from the copied Info strings as new TreeMap instances.
   */
  public SqlFlexRecord(SqlFlexRecord other) throws SqlException
    {
    this(other.TableName);
    PieceNO = other.PieceNO;
    TableName = new String(other.TableName);
    IsActuating = other.IsActuating;
    FlexWhereClause = new String(other.FlexWhereClause);

    IsAllFieldsFromTable = other.IsAllFieldsFromTable;
    IsReadOnlyTable = other.IsReadOnlyTable;
    IsExcludedTable = other.IsExcludedTable;
    IsOnlyOneTab = other.IsOnlyOneTab;
    IsOnSameTab = other.IsOnSameTab;
    ForTabTitlePrefix = new String(other.ForTabTitlePrefix);
    ForDescPrefix = new String(other.ForDescPrefix);

    InfoVisibleReadOnlyFields = new String(other.InfoVisibleReadOnlyFields);
    InfoNonVisibleFields = new String(other.InfoNonVisibleFields);
    InfoExcludedFields = new String(other.InfoExcludedFields);
    InfoIncludedFieldAssignments = new String(other.InfoIncludedFieldAssignments);

    UniqIDFieldName = new String(other.UniqIDFieldName);
    UniqNameFieldName = new String(other.UniqNameFieldName);

    applyInfos();
    }

  //-- internal
  // Rebuilds the field maps from the InfoXxx property strings
  void applyInfos() throws SqlException
    {
    // Fresh maps are created first, so a repeated call discards earlier entries instead of merging
    // with them. A string that UTIL_.Empty reports as empty leaves its map empty.
    VisibleReadOnlyFields = new TreeMap();
    NonVisibleFields = new TreeMap();
    ExcludedFields = new TreeMap();
    IncludedFieldAssignments = new TreeMap();

    Properties props = null;
    Iterator it = null;
    String key,value;

    if (!UTIL_.Empty(InfoVisibleReadOnlyFields))
      {
      // Keys and values are copied as new Strings into a TreeMap. If ParseIntoProperties returns
      // keys SALARY and BONUS, the map then iterates BONUS before SALARY.
      props = SqlUtils.ParseIntoProperties(InfoVisibleReadOnlyFields);
      it = props.keySet().iterator();
      while (it.hasNext())
        {
        key = (String)it.next();
        value = props.getProperty(key);
        VisibleReadOnlyFields.put(new String(key),new String(value));
        }
      }

    if (!UTIL_.Empty(InfoNonVisibleFields))
      {
      props = SqlUtils.ParseIntoProperties(InfoNonVisibleFields);
      it = props.keySet().iterator();
      while (it.hasNext())
        {
        key = (String)it.next();
        value = props.getProperty(key);
        NonVisibleFields.put(new String(key),new String(value));
        }
      }

    if (!UTIL_.Empty(InfoExcludedFields))
      {
      props = SqlUtils.ParseIntoProperties(InfoExcludedFields);
      it = props.keySet().iterator();
      while (it.hasNext())
        {
        key = (String)it.next();
        value = props.getProperty(key);
        ExcludedFields.put(new String(key),new String(value));
        }
      }

    if (!UTIL_.Empty(InfoIncludedFieldAssignments))
      {
      props = SqlUtils.ParseIntoProperties(InfoIncludedFieldAssignments);
      it = props.keySet().iterator();
      while (it.hasNext())
        {
        key = (String)it.next();
        value = props.getProperty(key);
        IncludedFieldAssignments.put(new String(key),new String(value));
        }
      }
    }

  public String toString()
    {
    // This relies on the maps being non-null. For piece 3 of table ORDERS, actuating, with clause
    // X=1, the output starts {SqlFlexRecord:  3,ORDERS,true,X=1 with two spaces after the colon,
    // followed by one line per map.
    StringBuffer sb = new StringBuffer();
    sb.append("{SqlFlexRecord: ");
    sb.append(" ");
    sb.append(PieceNO);
    sb.append(",");
    sb.append(TableName);
    sb.append(",");
    sb.append(IsActuating);
    sb.append(",");
    sb.append(FlexWhereClause);
    sb.append(UTIL_.CRLF);sb.append("IncludedFieldAssignments=[");sb.append(IncludedFieldAssignments.toString());sb.append("]");
    sb.append(UTIL_.CRLF);sb.append("VisibleReadOnlyFields=[");sb.append(VisibleReadOnlyFields.toString());sb.append("]");
    sb.append(UTIL_.CRLF);sb.append("NonVisibleFields=[");sb.append(NonVisibleFields.toString());sb.append("]");
    sb.append(UTIL_.CRLF);sb.append("ExcludedFields=[");sb.append(ExcludedFields.toString());sb.append("]");
    sb.append("}");
    return sb.toString();
    }

  }
