package telvilia.sql;

import java.io.Serializable;

/**
	SQLコマンドの抽象クラス
*/
public abstract class SqlAbstractCommand implements SqlCommand, Serializable
{
	SqlColumnSet	ColumnSet;

	/**
		SqlAbstractCommandの使用目的(プログラムが使用する目的)
	*/
	int PurposeFlag=0;

	/**
		Get the SqlColumnSet of this object.
		@return the SqlColumnSet of this object.
	*/
	public SqlColumnSet getColumnSet(){
		return ColumnSet;
	}

	/**
		更新系かどうかを取得する。
		@return	更新系性質を持っていればtrue、更新系でなければfalse
	*/
	public boolean isUpdateType(){
		return true;
	}

	public abstract String toString();

	public void setMRW(int mrw){};
	public void setMRW(String mrw){};
	public int getMRW(){ return 0; };
	public void setTOUT(int tout){};
	public void setTOUT(String tout){};
	public int getTOUT(){ return 0; };

	/**
		このオブジェクトのイメージ値をSQLとして作成する。
		@return SQL(ただし、発行されないのでSQLとしては誤)
	*/
	public String likeSQL(){ return ""; };

	/**
		このコマンドの「プログラムが使用する目的(PurposeFlag)」を設定する。
		@param purpose プログラムが使用する目的(PurposeFlag)
	*/
	public void setPurpose(int purpose){
		PurposeFlag=purpose;
	}

	/**
		このコマンドの「プログラムが使用する目的(PurposeFlag)」を取得する。
		@return プログラムが使用する目的(PurposeFlag)
	*/
	public int getPurpose(){
		return PurposeFlag;
	}
}
