package telvilia.sql;

/**
 * このアプリケーションで論理名を使えるようにするためのインターフェース
 * <p>SqlTableModel で扱えるコンポーネントを拡張する，共通インターフェイス</p>
 */
public interface SqlCommand {
    /**
     * Values of the business processing type set by setPurpose.
     */
    public final static int PURPOSE_NOT_SPECIFIED = 0; /* 不特定 */
    public final static int PURPOSE_SIMPLE = 1; /* 単純検索、一覧表示、データベース⇒イメージ、融通の利かないPreparedStatement処理 */
    public final static int PURPOSE_FLEX_ACTUATE = 2; /* その他処理 */
    public final static int PURPOSE_FLEX_DEPENDANT = 3; /* データベース⇒テーブルコンポーネント画面、SQLをバインドパラメータ付きで、再度問い合わせたい */
    public final static int PURPOSE_HISTORY_LOG = 4; /* 履歴Ｄｂ＊開発／保守系＊ */
    public final static int PURPOSE_PROD_BY_BUSINESS_LOGICS = 5; /* 業務Ｄｂ＊開発／保守系＊ */
    public final static int PURPOSE_CALLBACK_TO_BUSINESS_LOGICS = 6; /* 業務Ｄｂ，CheckBox を対象とするコールバック処理 */
    public final static int PURPOSE_VIEW_RECORD = 7; /* 業務Ｄｂ，読取り専用、行更新しない前提、レコードを見なくても複文で集約された結果データが取り出せれば十分 */

    /**
     * The column layout that this command works with.
     */
    public abstract SqlColumnSet getColumnSet();

    public abstract boolean isUpdateType();

    /**
     * Despite the name, this sets the maximum number of rows read.
     */
    public abstract void setMRW(int mrw); /* MRS（Max Read Size) 最大読取件数設定 */

    public abstract int getMRW(); /* MRS（Max Read Size) 最大読取件数取得 */

    /**
     * Timeout value, in seconds.
     */
    public abstract void setTOUT(int tout); /* TOUT（Time Out) タイムアウト時間設定（秒単位） */

    public abstract int getTOUT(); /* TOUT（Time Out) タイムアウト時間取得（秒単位） */

    public abstract String likeSQL();

    public abstract void setPurpose(int purpose); /* PURPOSE：業務記述書上での処理種別設定＊開発／保守系＊ */

    public abstract int getPurpose(); /* PURPOSE：業務記述書上での処理種別取得＊開発／保守系＊ */
} /* Interface SqlCommand */
