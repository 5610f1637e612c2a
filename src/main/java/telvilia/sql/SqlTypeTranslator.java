/*
 * Translates between java.sql.Types codes, the application's own type names and Java value
 * classes. It also offers a set of type-family predicates that the SQL builders use to decide how
 * a column is treated; SqlSelect, for example, skips LOB columns. Each predicate has an int form
 * holding the rule and a SqlColumn overload that just passes on the column's ColumnType. An
 * unmatched code or name falls to a default: an empty class name, CHAR, or false.
 */
package telvilia.sql;

import java.sql.Types;

public class SqlTypeTranslator {
    
    // Maps a java.sql.Types code to the Java class name used for column values; empty if unmapped.
    public static String SqlToJava(int type) {
        // Starts empty so that any code not listed below, as well as the listed codes that have no
        // class such as TIME, BINARY or ARRAY, returns "". Callers must treat "" as meaning no
        // Java type is known. CLOB maps to String while BLOB maps to BlobData.
        String classname = new String();
        if (type == Types.BIT) {
            classname = "java.lang.Boolean";
        }
        else if (type == Types.TINYINT) {
            classname = "java.lang.Integer";
        }
        else if (type == Types.SMALLINT) {
            classname = "java.lang.Integer";
        }
        else if (type == Types.INTEGER) {
            classname = "java.lang.Integer";
        }
        else if (type == Types.BIGINT) {
            classname = "java.lang.Long";
        }
        else if (type == Types.FLOAT) {
            classname = "java.lang.Double";
        }
        else if (type == Types.REAL) {
            classname = "java.lang.Float";
        }
        else if (type == Types.DOUBLE) {
            classname = "java.lang.Double";
        }
        else if (type == Types.NUMERIC) {
            classname = "java.math.BigDecimal";
        }
        else if (type == Types.DECIMAL) {
            classname = "java.math.BigDecimal";
        }
        else if (type == Types.CHAR) {
            classname = "java.lang.String";
        }
        else if (type == Types.VARCHAR) {
            classname = "java.lang.String";
        }
        else if (type == Types.LONGVARCHAR) {
            classname = "java.lang.String";
        }
        else if (type == Types.DATE) {
            classname = "java.util.Date";
        }
        else if (type == Types.TIME) {
            classname = "";
        }
        else if (type == Types.TIMESTAMP) {
            classname = "java.sql.Timestamp";
        }
        else if (type == Types.BINARY) {
            classname = "";
        }
        else if (type == Types.VARBINARY) {
            classname = "";
        }
        else if (type == Types.LONGVARBINARY) {
            classname = "";
        }
        else if (type == Types.OTHER) {
            classname = "";
        }
        else if (type == Types.JAVA_OBJECT) {
            classname = "java.lang.Object";
        }
        else if (type == Types.DISTINCT) {
            classname = "";
        }
        else if (type == Types.STRUCT) {
            classname = "";
        }
        else if (type == Types.ARRAY) {
            classname = "";
        }
        else if (type == Types.BLOB) {
            classname = "telvilia.sql.BlobData";
        }
        else if (type == Types.CLOB) {
            classname = "java.lang.String";
        }
        else if (type == Types.REF) {
            classname = "";
        }
        return classname;
    }

    /**
     * Maps the application's type names case-insensitively. Any unknown name falls back to
     * Types.CHAR, as does "logical", so the result alone cannot tell a logical field from a plain
     * char. "text - CLOB" must match exactly, spaces included. A null typename throws
     * NullPointerException.
     */
    public static int TypenameToType(String typename) {
        int retval = Types.CHAR;
        if (typename.equalsIgnoreCase("char")) {
            retval = Types.CHAR;
        } else if (typename.equalsIgnoreCase("integer")) {
            retval = Types.INTEGER;
        } else if (typename.equalsIgnoreCase("bigint")) {
            retval = Types.BIGINT;
        } else if (typename.equalsIgnoreCase("float")) {
            retval = Types.FLOAT;
        } else if (typename.equalsIgnoreCase("decimal")) {
            retval = Types.DECIMAL;
        } else if (typename.equalsIgnoreCase("varchar")) {
            retval = Types.VARCHAR;
        } else if (typename.equalsIgnoreCase("date")) {
            retval = Types.DATE;
        } else if (typename.equalsIgnoreCase("datetime")) {
            retval = Types.TIMESTAMP;
        } else if (typename.equalsIgnoreCase("text")) {
            retval = Types.LONGVARCHAR;
        } else if (typename.equalsIgnoreCase("text - CLOB")) {
            retval = Types.CLOB;
        } else if (typename.equalsIgnoreCase("BLOB")) {
            retval = Types.BLOB;
        } else if (typename.equalsIgnoreCase("logical")) {
            retval = Types.CHAR;
        } else if (typename.equalsIgnoreCase("object")) {
            retval = Types.JAVA_OBJECT;
        }
        return retval;
    }

    /**
     * True for DATE, TIME and TIMESTAMP. IsOdbcShortDate and IsOdbcLongDate each pick out one of
     * these, and TIME is covered only here.
     */
    public static boolean IsOdbcDateTime(int type) {
        boolean retval = false;
        if (type == Types.DATE) {
            retval = true;
        } else if (type == Types.TIME) {
            retval = true;
        } else if (type == Types.TIMESTAMP) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcDateTime(SqlColumn column) {
        return IsOdbcDateTime(column.ColumnType);
    }
    
    /**
     * Only TIMESTAMP counts as a long date, matching the "datetime" name in TypenameToType.
     */
    public static boolean IsOdbcLongDate(int type) {
        boolean retval = false;
        if (type == Types.TIMESTAMP) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcLongDate(SqlColumn column) {
        return IsOdbcLongDate(column.ColumnType);
    }
    
    /**
     * Only DATE counts, matching the "date" name in TypenameToType.
     */
    public static boolean IsOdbcShortDate(int type) {
        boolean retval = false;
        if (type == Types.DATE) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcShortDate(SqlColumn column) {
        return IsOdbcShortDate(column.ColumnType);
    }
    
    /**
     * LONGVARCHAR and CLOB count as text. Both are also true for IsOdbcString, so callers that
     * test the two predicates must check IsOdbcText first to tell long text from short strings.
     */
    public static boolean IsOdbcText(int type) {
        boolean retval = false;
        if (type == Types.LONGVARCHAR) {
            retval = true;
        } else if (type == Types.CLOB) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcText(SqlColumn column) {
        return IsOdbcText(column.ColumnType);
    }
    
    /**
     * CLOB alone. It feeds IsOdbcLOB, so a CLOB column counts both as a string and as a LOB.
     */
    public static boolean IsOdbcCLOB(int type) {
        boolean retval = false;
        if (type == Types.CLOB) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcCLOB(SqlColumn column) {
        return IsOdbcCLOB(column.ColumnType);
    }
    
    /**
     * BLOB alone. It is the only binary type reported by any of these predicates; BINARY and
     * VARBINARY are not counted.
     */
    public static boolean IsOdbcBLOB(int type) {
        boolean retval = false;
        if (type == Types.BLOB) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcBLOB(SqlColumn column) {
        return IsOdbcBLOB(column.ColumnType);
    }
    
    /**
     * A LOB is either a CLOB or a BLOB. SqlSelect relies on this to keep such columns out of WHERE
     * clauses.
     */
    public static boolean IsOdbcLOB(int type) {
        boolean retval = false;
        if (IsOdbcCLOB(type) || IsOdbcBLOB(type)) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcLOB(SqlColumn column) {
        return IsOdbcLOB(column.ColumnType);
    }
    
    /**
     * CHAR, VARCHAR, LONGVARCHAR and CLOB. This is wider than IsOdbcText, which covers only the
     * last two.
     */
    public static boolean IsOdbcString(int type) {
        boolean retval = false;
        if (type == Types.CHAR) {
            retval = true;
        } else if (type == Types.VARCHAR) {
            retval = true;
        } else if (type == Types.LONGVARCHAR) {
            retval = true;
        } else if (type == Types.CLOB) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcString(SqlColumn column) {
        return IsOdbcString(column.ColumnType);
    }
    
    /**
     * Covers integer, floating and fixed-point codes. BIT is not included, even though SqlToJava
     * maps it to Boolean.
     */
    public static boolean IsOdbcNumeric(int type) {
        boolean retval = false;
        if (type == Types.TINYINT) {
            retval = true;
        } else if (type == Types.SMALLINT) {
            retval = true;
        } else if (type == Types.INTEGER) {
            retval = true;
        } else if (type == Types.BIGINT) {
            retval = true;
        } else if (type == Types.FLOAT) {
            retval = true;
        } else if (type == Types.REAL) {
            retval = true;
        } else if (type == Types.DOUBLE) {
            retval = true;
        } else if (type == Types.NUMERIC) {
            retval = true;
        } else if (type == Types.DECIMAL) {
            retval = true;
        }
        return retval;
    }

    public static boolean IsOdbcNumeric(SqlColumn column) {
        return IsOdbcNumeric(column.ColumnType);
    }
    
    /**
     * Compares ColType with "logical" case-sensitively, unlike the case-insensitive match in
     * TypenameToType. A null ColType throws NullPointerException.
     */
    public static boolean IsLogical(DBField field) {
        if (field.ColType.equals("logical")) {
            return true;
        }
        return false;
    }
}
