/*
 * Serializable, publicly mutable record of one permission: a type, a name, a required level and
 * whether it is active.
 */
package telvilia.sql;

import java.io.Serializable;

/**
	Permission(設定権限)
*/
public class Permission implements Serializable
{
	/**
		レベルの最大値
	*/
	public static final int LEVEL_MAX=99999;

	/**	種別		*/
	public String		Type;
	/**	有効		*/
	public boolean		Active;
	/**	配備名称	*/
	public String		Name;
	/**	レベル		*/
	public int		Level;

	/**
	 * A default instance is inactive and has level 0.
	 */
	public Permission(){
		Type=new String();
		Active=false;
		Name=new String();
		Level=0;
	}

	/**
	 * Marks the permission active. A level that does not parse, null included, becomes LEVEL_MAX,
	 * e.g. "3" gives 3 but "x" gives 99999.
	 */
	public Permission(String type, String name, String level){
		this();
		Type=type;
		Active=true;
		Name=name;
		try{
			Level=Integer.parseInt(level);
		} catch(NumberFormatException e){
			Level=LEVEL_MAX;
		}
	}

	public Permission(Permission orig){
		this();
		Type=orig.Type;
		Active=orig.Active;
		Name=orig.Name;
		Level=orig.Level;
	}

	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("{Permission: ");
		sb.append("Type=");
		sb.append(Type);
		sb.append(",Active=");
		sb.append(Active);
		sb.append(",Name=");
		sb.append(Name);
		sb.append(",Level=");
		sb.append(Level);
		sb.append("}");
		return sb.toString();
	}
}
