/*
 * A value of an "object" column (Types.JAVA_OBJECT, class name java.lang.Object).
 * UTIL_O.CreateObject copies such values through the public clone().
 */
package telvilia.sql;

public interface CloneableObject extends Cloneable
{
	public Object clone();
}
