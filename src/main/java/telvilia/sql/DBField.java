/*
 * The storage metadata of one database column as defined in the category's TCD table (or a DAIS
 * IndexDefTCD), on top of the SqlColumn metadata and values. SqlTableModel.createOneTcd fills the
 * public fields from the TCD row and derives the SqlColumn ones (ColumnTypeName, ColumnClassName,
 * IsIdentity, IsReadOnly, IsNullable, ...) from them.
 */
package telvilia.sql;

import java.sql.Types;

public class DBField extends SqlColumn
{
	public String	TableID;
	/** application type name: char, integer, bigint, float, decimal, varchar, date, datetime, text, text - CLOB, BLOB, logical, object */
	public String	ColType;
	public int		ColLength;
	public boolean	ColAllowNulls;
	/** empty: ColDefaultValue is a literal value */
	public String	ColDefaultType;
	public String	ColDefaultValue;
	public boolean	IsUniqID;
	public boolean	IsUniqName;
	public boolean	HasDerivedName;
	/** SQL expression giving the name (or a property set keyed by server type) */
	public String	DerivedName;
	public boolean	IsCodeInOtherTable;
	public String	OtherTable;
	public String	CodeInOtherTable;
	public String	NameInOtherTable;
	public String	WhereClauseInOtherTable;
	public boolean	IsRigidReadOnly;
	public boolean	HasCounter;
	public String	CounterName;
	public boolean	IsRedName;
	public String	RedInfo;

	//----------------------------------------------------------------------------------
	// constructors
	//----------------------------------------------------------------------------------

	/**
	 * An empty field; the caller sets OrdinalNumber and the rest.
	 */
	public DBField()
	{
		super(0);
		TableID = new String();
		ColType = new String();
		ColLength = 0;
		ColAllowNulls = false;
		ColDefaultType = new String();
		ColDefaultValue = new String();
		IsUniqID = false;
		IsUniqName = false;
		HasDerivedName = false;
		DerivedName = new String();
		IsCodeInOtherTable = false;
		OtherTable = new String();
		CodeInOtherTable = new String();
		NameInOtherTable = new String();
		WhereClauseInOtherTable = new String();
		IsRigidReadOnly = false;
		HasCounter = false;
		CounterName = new String();
		IsRedName = false;
		RedInfo = new String();
	}

	/**
	 * Copy constructor: the SqlColumn part as SqlColumn copies it, plus every DBField field.
	 */
	public DBField(DBField other)
	{
		super(other);
		TableID = other.TableID;
		ColType = other.ColType;
		ColLength = other.ColLength;
		ColAllowNulls = other.ColAllowNulls;
		ColDefaultType = other.ColDefaultType;
		ColDefaultValue = other.ColDefaultValue;
		IsUniqID = other.IsUniqID;
		IsUniqName = other.IsUniqName;
		HasDerivedName = other.HasDerivedName;
		DerivedName = other.DerivedName;
		IsCodeInOtherTable = other.IsCodeInOtherTable;
		OtherTable = other.OtherTable;
		CodeInOtherTable = other.CodeInOtherTable;
		NameInOtherTable = other.NameInOtherTable;
		WhereClauseInOtherTable = other.WhereClauseInOtherTable;
		IsRigidReadOnly = other.IsRigidReadOnly;
		HasCounter = other.HasCounter;
		CounterName = other.CounterName;
		IsRedName = other.IsRedName;
		RedInfo = other.RedInfo;
	}

	/**
	 * A field of the given table, column and application type name; the JDBC type and the Java
	 * class of the values follow from the type name.
	 */
	public DBField(String tablename, String columnname, String typename)
	{
		this();
		TableName = tablename;
		ColumnName = columnname;
		ColumnLabel = columnname;
		setType(typename);
	}

	public DBField(int id, String name, String type, int length, boolean isuniqid)
	{
		this();
		OrdinalNumber = id;
		ColumnName = name;
		ColumnLabel = name;
		setType(type);
		ColLength = length;
		IsUniqID = isuniqid;
		IsIdentity = isuniqid;
	}

	private void setType(String typename)
	{
		ColType = typename;
		ColumnTypeName = typename;
		ColumnType = SqlTypeTranslator.TypenameToType(typename);
		ColumnClassName = SqlTypeTranslator.SqlToJava(ColumnType);
	}

	//----------------------------------------------------------------------------------
	// factories
	//----------------------------------------------------------------------------------

	static public DBField NewInstance()
	{
		return (new DBField());
	}

	static public DBField NewInstance(DBField rhs)
	{
		return (new DBField(rhs));
	}

	//----------------------------------------------------------------------------------
	// accessors
	//----------------------------------------------------------------------------------

	/** the bare column name */
	public String fieldName()
	{
		return ColumnName;
	}

	/** the application type name (ColType) */
	public String fieldType()
	{
		return ColType;
	}

	public boolean allowNulls()
	{
		return ColAllowNulls;
	}

	public int getLength()
	{
		return ColLength;
	}

	/**
	 * True for the integer column types, whose values must parse as an Integer.
	 */
	public boolean isNumeric()
	{
		return ColumnType == Types.INTEGER || ColumnType == Types.SMALLINT
			|| ColumnType == Types.TINYINT;
	}

	/**
	 * The TCD unique-ID flag (not IsIdentity, which shadow tables clear on the copied ID).
	 */
	public boolean isUniqID()
	{
		return IsUniqID;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{DBField: ");
		sb.append(super.toString());
		sb.append(",TableID=");
		sb.append(TableID);
		sb.append(",ColType=");
		sb.append(ColType);
		sb.append(",ColLength=");
		sb.append(ColLength);
		sb.append(",ColAllowNulls=");
		sb.append(ColAllowNulls);
		sb.append(",ColDefaultType=");
		sb.append(ColDefaultType);
		sb.append(",ColDefaultValue=");
		sb.append(ColDefaultValue);
		sb.append(",IsUniqID=");
		sb.append(IsUniqID);
		sb.append(",IsUniqName=");
		sb.append(IsUniqName);
		sb.append(",HasDerivedName=");
		sb.append(HasDerivedName);
		sb.append(",DerivedName=");
		sb.append(DerivedName);
		sb.append(",IsCodeInOtherTable=");
		sb.append(IsCodeInOtherTable);
		sb.append(",OtherTable=");
		sb.append(OtherTable);
		sb.append(",CodeInOtherTable=");
		sb.append(CodeInOtherTable);
		sb.append(",NameInOtherTable=");
		sb.append(NameInOtherTable);
		sb.append(",WhereClauseInOtherTable=");
		sb.append(WhereClauseInOtherTable);
		sb.append(",IsRigidReadOnly=");
		sb.append(IsRigidReadOnly);
		sb.append(",HasCounter=");
		sb.append(HasCounter);
		sb.append(",CounterName=");
		sb.append(CounterName);
		sb.append(",IsRedName=");
		sb.append(IsRedName);
		sb.append(",RedInfo=");
		sb.append(RedInfo);
		sb.append("}");
		return sb.toString();
	}
}
