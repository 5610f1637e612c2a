/*
 * Keeps permissions in a two-level sorted map: upper-cased type, then upper-cased name, leading to
 * a Permission. The add, remove and lookup methods upper-case their keys, so callers may pass any
 * case. isPermittedWith checks this object's required levels against a user's Permissions.
 * extendWith and merge combine two sets: the first keeps existing entries, the second raises them
 * to the higher level. The Vector getters return copies.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.util.UTIL_;

public class Permissions implements Serializable
{
	/**	<pre>
		SortedMap(key=種別名大文字(String)、value=TreeMap)
		(value)TreeMap(key=名称大文字(String),value=Permission)
		</pre>
	*/
	public SortedMap	Types;

	public SortedMap	Items;
	public String		ActualType;

	public Permissions() {
		Types=new TreeMap();
	}

	public Permissions(Permissions other){
		this();
		this.extendWith(other);
	}

	/**
		他のPermissionsを自分に追加する(整理する)。
	  */
	public void extendWith(Permissions other){
		Iterator it1=other.Types.keySet().iterator();
		while(it1.hasNext()){
			String othertype=(String)it1.next();
			TreeMap otheritems=(TreeMap)other.Types.get(othertype);

			if(!this.Types.containsKey(othertype)){
				this.Types.put(new String(othertype),new TreeMap());
			}
			TreeMap thisitems=(TreeMap)this.Types.get(othertype);

			Iterator it2=otheritems.keySet().iterator();
			while(it2.hasNext()){
				String othername=(String)it2.next();
				Permission otherperm=(Permission)otheritems.get(othername);

				if(!thisitems.containsKey(othername)){
					thisitems.put(new String(othername),new Permission(otherperm));
				}
			}
		}
	}

	/**
		権限レベルを取得する。
		@param type	種別
		@param name	名称
	*/
	public int getPermissionLevel(String type, String name){
		int level=0;
		TreeMap items=(TreeMap)Types.get(type.toUpperCase());
		if(items!=null){
			Permission permission = (Permission)items.get(name.toUpperCase());
			if(permission!=null && permission.Active==true){
				level=permission.Level;
			}
		}
		return level;
	}

	/**
		指定した種別、名称の権限を追加する
		@param type	種別
		@param name	名称
		@param level	レベル
	  */
	public void addPermission(String type, String name, int level){
		Permission p=new Permission();
		p.Type=type.toUpperCase();
		p.Active=true;
		p.Name=name.toUpperCase();
		p.Level=level;
		TreeMap items=(TreeMap)Types.get(type.toUpperCase());

		if(items==null){
			Types.put(new String(type.toUpperCase()),new TreeMap());
		}
		items=(TreeMap)Types.get(type.toUpperCase());
		items.put(new String(p.Name),p);
		Types.put(type.toUpperCase(),items);
	}

	/**
		指定したPermissionを追加する
	  */
	public void addPermission(Permission permission){
		addPermission(permission.Type, permission.Name, permission.Level);
	}

	/**
		指定した種別、名称の権限を削除する(Type,Nameが同値のもの)
		@param type	種別
		@param name	名称
		@return true=removed, false=not found
	*/
	public boolean removePermission(String type, String name){
		boolean found=false;
		TreeMap items=(TreeMap)Types.get(type.toUpperCase());
		if(items!=null){
			Permission permission = (Permission)items.get(name.toUpperCase());
			if(permission!=null){
				found=true;

				items.remove(name.toUpperCase());
				Types.put(type.toUpperCase(),items);
			}
		}
		return found;
	}

	/**
	 * Counts type keys, not permissions, so a type whose map is empty still makes this false.
	 */
	public boolean isEmpty(){
		boolean retval=true;
		if(Types.size()>0){
			retval=false;
		}
		return retval;
	}

	/**
		他のPermissionsを自分にマージする(最大レベル(権限が大きい方)を優先)。
	  */
	public void merge(Permissions other){
		Permission thisperm;
		Permission otherperm;
		Vector v=other.getAllActivePermission();
		int n=v.size();
		for(int i=0; i<n; i++){
			otherperm=(Permission)v.elementAt(i);

			if(!Types.containsKey(otherperm.Type)){
				Types.put(new String(otherperm.Type),new TreeMap());
			}
			TreeMap items=(TreeMap)Types.get(otherperm.Type);

			if(items.containsKey(otherperm.Name)){
				thisperm=(Permission)items.get(otherperm.Name);
				int level=Math.max(thisperm.Level, otherperm.Level);
				thisperm.Level=level;
				items.put(thisperm.Name, thisperm);
			} else {
				items.put(otherperm.Name, new Permission(otherperm));
			}
			Types.put(otherperm.Type, items);
		}
	}

	/**
		引数のユーザ権限で、当オブジェクトでの種別typeが適用可能かを判定する。
		@param type	種別
		@param userpermissions	ユーザーの権限
		@return	true=許可される、false=不許可
	*/
	public boolean isPermittedWith(String type, Permissions userpermissions){
		boolean ispermitted=false;
		Permission	thisperm;
		int userpermlevel;

		Vector thisperms=this.getActivePermissionsInType(type);
		int n=thisperms.size();
		loopMain:
		for(int i=0; i<n; i++){
			thisperm=(Permission)thisperms.elementAt(i);
			userpermlevel=userpermissions.getPermissionLevel(thisperm.Type, thisperm.Name);
			if(userpermlevel>=thisperm.Level){
				ispermitted=true;
				break loopMain;
			}
		}

		return ispermitted;
	}

	/**
		全てのPermission値を、Permission型のVectorを返す。
	*/
	public Vector getAllPermission()
	{
		Vector v=new Vector();
		TreeMap items;
		Permission perm;
		Iterator it1=Types.values().iterator();
		while(it1.hasNext()){
			items=(TreeMap)it1.next();
			Iterator it2=items.values().iterator();
			while(it2.hasNext()){
				perm=(Permission)it2.next();
				v.addElement(new Permission(perm));
			}
		}
		return v;
	}

	/**
		全ての有効なPermission値を、Permission型のVectorにして返す。
	*/
	public Vector getAllActivePermission()
	{
		Vector v=new Vector();
		TreeMap items;
		Permission perm;
		Iterator it1=Types.values().iterator();
		while(it1.hasNext()){
			items=(TreeMap)it1.next();
			Iterator it2=items.values().iterator();
			while(it2.hasNext()){
				perm=(Permission)it2.next();
				if(perm.Active){
					v.addElement(new Permission(perm));
				}
			}
		}
		return v;
	}

	/**
		指定した種別のPermissionを返す。
	  */
	public Vector getPermissionsInType(String type)
	{
		Vector v=new Vector();
		TreeMap items;
		Permission perm;
		if(Types.containsKey(type.toUpperCase())){
			items=(TreeMap)Types.get(type.toUpperCase());
			Iterator it2=items.values().iterator();
			while(it2.hasNext()){
				perm=(Permission)it2.next();
				v.addElement(new Permission(perm));
			}
		}
		return v;
	}

	/**
		指定した種別の有効なPermissionを全て返す。
	  */
	public Vector getActivePermissionsInType(String type)
	{
		Vector v=new Vector();
		TreeMap items;
		Permission perm;
		if(Types.containsKey(type.toUpperCase())){
			items=(TreeMap)Types.get(type.toUpperCase());
			Iterator it2=items.values().iterator();
			while(it2.hasNext()){
				perm=(Permission)it2.next();
				if(perm.Active){
					v.addElement(new Permission(perm));
				}
			}
		}
		return v;
	}

	/**
		デバグ等のために、現在のPermissionsを文字列として返す。
		@return 文字列
	*/
	public String toString(){
		return "{Permissions: " + Types + "}";
	}

	/**
	 * Writes one Permission.toString per entry, in getAllPermission order, each followed by
	 * UTIL_.CRLF.
	 */
	public String detailAllPermission(){
		StringBuffer sb=new StringBuffer();
		Permission perm;
		Vector v=getAllPermission();
		int n=v.size();
		for(int i=0; i<n; i++){
			perm=(Permission)v.elementAt(i);
			sb.append(perm.toString());
			sb.append(UTIL_.CRLF);
		}
		return sb.toString();
	}
}
