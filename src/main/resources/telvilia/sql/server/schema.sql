-- ============================================
-- Metadata schema and the Java routines of the DERBY dialect (server type 4).
-- LocalJDBC runs it on a new Derby database (one without GlxyTables),
-- statement by statement: a statement ends on the line that ends with ';'.
-- Logical flags are CHAR(1) 'y'/'n'; <Category> is Glxy, the DAIS tables
-- come with the prefixes Dais and Hro.
-- ============================================

-- Routines behind TO_DATE, TO_CHAR (java.text.SimpleDateFormat patterns), INT2STR and the sequences
CREATE FUNCTION TO_DATE(DATETEXT VARCHAR(64), PATTERN VARCHAR(64)) RETURNS VARCHAR(64)
 LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.toDate';
CREATE FUNCTION TO_CHAR(DATETIME VARCHAR(64), PATTERN VARCHAR(64)) RETURNS VARCHAR(64)
 LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.toChar';
CREATE FUNCTION INT2STR(I INTEGER) RETURNS VARCHAR(20)
 LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL RETURNS NULL ON NULL INPUT
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.int2Str';

-- Sequences: SeqValue is the last value handed out
CREATE TABLE GlxySequences (
	SeqName VARCHAR(128) NOT NULL PRIMARY KEY,
	SeqValue INTEGER NOT NULL,
	SeqStep INTEGER NOT NULL
);
CREATE FUNCTION SEQ_CURRVAL(SEQNAME VARCHAR(128)) RETURNS INTEGER
 LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.seqCurrval';
CREATE PROCEDURE SEQ_CREATE_PROC(IN SEQNAME VARCHAR(128), IN STARTVALUE INTEGER, IN STEP INTEGER)
 LANGUAGE JAVA PARAMETER STYLE JAVA MODIFIES SQL DATA
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.seqCreateProc';
CREATE PROCEDURE SEQ_DROP_PROC(IN SEQNAME VARCHAR(128))
 LANGUAGE JAVA PARAMETER STYLE JAVA MODIFIES SQL DATA
 EXTERNAL NAME 'telvilia.sql.server.DerbyFunctions.seqDropProc';

-- Codes: Type 'PG_Model_Category' lists the categories (Meaning1),
-- Type '0011_1' maps a ColType (Meaning1) to its java.sql.Types code (Meaning2)
CREATE TABLE GlxyInnerCodes (
	RID INTEGER NOT NULL PRIMARY KEY,
	Type VARCHAR(30) NOT NULL,
	Meaning1 VARCHAR(254),
	Meaning2 VARCHAR(254),
	Meaning3 VARCHAR(254)
);

-- Tables of a category; HistoryTableName packs 'Op_x,sign=N,timestamp=true'
CREATE TABLE GlxyTables (
	TableName VARCHAR(128) NOT NULL PRIMARY KEY,
	TableID VARCHAR(30) NOT NULL,
	ForTableDesc VARCHAR(254),
	HistoryTableName VARCHAR(254)
);

-- Table column definitions
CREATE TABLE GlxyTCD (
	TableName VARCHAR(128) NOT NULL,
	ColID INTEGER NOT NULL,
	ColName VARCHAR(128) NOT NULL,
	ColType VARCHAR(30) NOT NULL,
	ColLength INTEGER,
	ColPrec INTEGER,
	ColScale INTEGER,
	ColAllowNulls CHAR(1),
	ColDefaultType VARCHAR(30),
	ColDefaultValue VARCHAR(254),
	AutoIncrementSEQ VARCHAR(128),
	IsUniqID CHAR(1),
	IsUniqName CHAR(1),
	HasDerivedName CHAR(1),
	DerivedName VARCHAR(2000),
	IsCodeInOtherTable CHAR(1),
	OtherTable VARCHAR(128),
	CodeInOtherTable VARCHAR(254),
	NameInOtherTable VARCHAR(254),
	WhereClauseInOtherTable VARCHAR(2000),
	IsRigidReadOnly CHAR(1),
	HasCounter CHAR(1),
	CounterName VARCHAR(128),
	IsRedName CHAR(1),
	RedInfo VARCHAR(2000),
	IndexInfo VARCHAR(2000),
	PRIMARY KEY (TableName, ColID)
);

-- Table column views
CREATE TABLE GlxyTCV (
	TableName VARCHAR(128) NOT NULL,
	FieldName VARCHAR(128) NOT NULL,
	ForDesc VARCHAR(254),
	ForLabel VARCHAR(254),
	ForToolTip VARCHAR(254),
	ForStatus VARCHAR(254),
	ForHelp VARCHAR(2000),
	IsSearchable CHAR(1),
	IsFastSearchable CHAR(1),
	SearchOrder INTEGER,
	TabNO INTEGER,
	ForTabTitle VARCHAR(254),
	LineNoNo INTEGER,
	WithoutLabel CHAR(1),
	IsFirstLabel CHAR(1),
	IsLabelAfterField CHAR(1),
	InputOrder INTEGER,
	DifferentColLength INTEGER,
	EditPicture VARCHAR(254),
	ComponentInfo VARCHAR(2000),
	LayoutInfo VARCHAR(2000),
	IsReadOnly CHAR(1),
	HasRuleInfo CHAR(1),
	RuleInfo VARCHAR(4000),
	HasValidateInfo CHAR(1),
	ValidateInfo VARCHAR(4000),
	HasUniqInfo CHAR(1),
	UniqInfo VARCHAR(2000),
	Dependency VARCHAR(2000),
	PRIMARY KEY (TableName, FieldName)
);

-- Business logic modules per table or flex; Operation 0 view, 1 new, 3 modify, 4 delete
CREATE TABLE GlxyBusinessLogics (
	TableOrFlexName VARCHAR(128) NOT NULL,
	Operation INTEGER NOT NULL,
	LogicOrder INTEGER NOT NULL,
	IsActiveWhenInFlex CHAR(1),
	SwModule VARCHAR(254) NOT NULL,
	IsActive CHAR(1)
);

-- Flex models
CREATE TABLE GlxyFlex (
	FlexName VARCHAR(128) NOT NULL PRIMARY KEY,
	FlexID VARCHAR(30) NOT NULL,
	ForFlexDesc VARCHAR(254),
	HandleAsView CHAR(1)
);
CREATE TABLE GlxyFlexPiece (
	FlexName VARCHAR(128) NOT NULL,
	PieceNO INTEGER NOT NULL,
	TableName VARCHAR(128) NOT NULL,
	FlexWhereClause VARCHAR(2000),
	IsAllFieldsFromTable CHAR(1),
	IsReadOnlyTable CHAR(1),
	IsExcludedTable CHAR(1),
	IsOnlyOneTab CHAR(1),
	IsOnSameTab CHAR(1),
	ForTabTitlePrefix VARCHAR(254),
	ForDescPrefix VARCHAR(254),
	VisibleReadOnlyFields VARCHAR(2000),
	NonVisibleFields VARCHAR(2000),
	ExcludedFields VARCHAR(2000),
	IncludedFieldAssignments VARCHAR(2000),
	IsActuating CHAR(1),
	PRIMARY KEY (FlexName, PieceNO)
);
CREATE TABLE GlxyFlexItem (
	RID INTEGER NOT NULL PRIMARY KEY,
	PieceNO INTEGER NOT NULL,
	FlexName VARCHAR(128) NOT NULL,
	TableName VARCHAR(128) NOT NULL,
	ItemNO INTEGER NOT NULL,
	FieldName VARCHAR(128) NOT NULL
);

-- Key/value store (SqlUtils.GetGlxyProperty/SetGlxyProperty)
CREATE TABLE GlxyProperties (
	RID INTEGER NOT NULL PRIMARY KEY,
	GroupName VARCHAR(64) NOT NULL,
	PropertyName VARCHAR(128) NOT NULL,
	PropertyValue VARCHAR(4000),
	ModByUser INTEGER,
	DateFirstApp TIMESTAMP,
	DateLastMod TIMESTAMP
);

-- Users and organisation (SqlUtils.DetermineUserData, DAIS_)
CREATE TABLE GlxyUser (
	RID INTEGER NOT NULL PRIMARY KEY,
	UserName VARCHAR(64) NOT NULL,
	FirstName VARCHAR(64),
	LastName VARCHAR(64)
);
CREATE TABLE GlxyOrgUnit (
	RID INTEGER NOT NULL PRIMARY KEY,
	Code VARCHAR(30),
	ShortName VARCHAR(64),
	FullName VARCHAR(254)
);
CREATE TABLE GlxyCompany (
	RID INTEGER NOT NULL PRIMARY KEY,
	ShortName VARCHAR(64),
	FullName VARCHAR(254)
);
CREATE TABLE GlxyGroup (
	RID INTEGER NOT NULL PRIMARY KEY,
	ShortName VARCHAR(64),
	FullName VARCHAR(254)
);
CREATE TABLE GlxyCountry (
	RID INTEGER NOT NULL PRIMARY KEY,
	ForShortName VARCHAR(64),
	ForFullName VARCHAR(254),
	Country2Code VARCHAR(2),
	Country3Code VARCHAR(3)
);

-- Translations (LingualOnlineTranslator): one text column per language code
CREATE TABLE GlxyLingualDict (
	TextID VARCHAR(254) NOT NULL,
	DictID VARCHAR(128),
	SwName VARCHAR(64),
	Text_hu VARCHAR(4000),
	Text_en VARCHAR(4000),
	Text_de VARCHAR(4000),
	Text_fr VARCHAR(4000),
	Text_it VARCHAR(4000),
	Text_es VARCHAR(4000),
	Text_bg VARCHAR(4000),
	Text_lt VARCHAR(4000),
	Text_no VARCHAR(4000),
	Text_zh VARCHAR(4000)
);

-- Run errors (AppAssistant.logError_)
CREATE TABLE LogRunError (
	RID INTEGER NOT NULL PRIMARY KEY,
	UserID INTEGER,
	UserName VARCHAR(64),
	FirstName VARCHAR(64),
	LastName VARCHAR(64),
	Host VARCHAR(254),
	IP VARCHAR(64),
	JavaVersion VARCHAR(64),
	DetailInfo VARCHAR(4000),
	ErrorInfo VARCHAR(4000),
	ErrorStackTrace CLOB,
	ErrorTime TIMESTAMP,
	SwName VARCHAR(64),
	SwModul VARCHAR(254),
	SwVersion VARCHAR(64),
	Notes VARCHAR(4000),
	ModByUser INTEGER,
	DateFirstApp TIMESTAMP,
	DateLastMod TIMESTAMP
);

-- Document types of DAIS and HRO
CREATE TABLE DaisDocTypeDef (
	RID INTEGER NOT NULL PRIMARY KEY,
	ForShortName VARCHAR(254),
	Code VARCHAR(30),
	LifeCycle INTEGER
);
CREATE TABLE DaisSubDocTypeDef (
	RID INTEGER NOT NULL PRIMARY KEY,
	ForShortName VARCHAR(254),
	DocTypeID INTEGER,
	LifeCycle INTEGER,
	IsIndexedDataDefInherited CHAR(1)
);
CREATE TABLE DaisDevice (
	RID INTEGER NOT NULL PRIMARY KEY,
	Code VARCHAR(30)
);
CREATE TABLE HroDocTypeDef (
	RID INTEGER NOT NULL PRIMARY KEY,
	ForShortName VARCHAR(254),
	Code VARCHAR(30),
	LifeCycle INTEGER
);
CREATE TABLE HroSubDocTypeDef (
	RID INTEGER NOT NULL PRIMARY KEY,
	ForShortName VARCHAR(254),
	DocTypeID INTEGER,
	LifeCycle INTEGER,
	IsIndexedDataDefInherited CHAR(1)
);
CREATE TABLE HroDevice (
	RID INTEGER NOT NULL PRIMARY KEY,
	Code VARCHAR(30)
);

-- Index data definitions per document type: the TCD/TCV columns plus
-- FieldInIndexedData, DocTypeID, SubDocTypeID (0 = any)
CREATE TABLE DaisIndexDefTCD (
	DocTypeID INTEGER NOT NULL,
	SubDocTypeID INTEGER NOT NULL,
	FieldInIndexedData VARCHAR(128) NOT NULL,
	ColID INTEGER NOT NULL,
	ColName VARCHAR(128) NOT NULL,
	ColType VARCHAR(30) NOT NULL,
	ColLength INTEGER,
	ColPrec INTEGER,
	ColScale INTEGER,
	ColAllowNulls CHAR(1),
	ColDefaultType VARCHAR(30),
	ColDefaultValue VARCHAR(254),
	AutoIncrementSEQ VARCHAR(128),
	IsUniqID CHAR(1),
	IsUniqName CHAR(1),
	HasDerivedName CHAR(1),
	DerivedName VARCHAR(2000),
	IsCodeInOtherTable CHAR(1),
	OtherTable VARCHAR(128),
	CodeInOtherTable VARCHAR(254),
	NameInOtherTable VARCHAR(254),
	WhereClauseInOtherTable VARCHAR(2000),
	IsRigidReadOnly CHAR(1),
	HasCounter CHAR(1),
	CounterName VARCHAR(128),
	IsRedName CHAR(1),
	RedInfo VARCHAR(2000)
);
CREATE TABLE DaisIndexDefTCV (
	DocTypeID INTEGER NOT NULL,
	SubDocTypeID INTEGER NOT NULL,
	FieldInIndexedData VARCHAR(128) NOT NULL,
	FieldName VARCHAR(128),
	ForDesc VARCHAR(254),
	ForLabel VARCHAR(254),
	ForToolTip VARCHAR(254),
	ForStatus VARCHAR(254),
	ForHelp VARCHAR(2000),
	IsSearchable CHAR(1),
	IsFastSearchable CHAR(1),
	SearchOrder INTEGER,
	TabNO INTEGER,
	ForTabTitle VARCHAR(254),
	LineNoNo INTEGER,
	WithoutLabel CHAR(1),
	IsFirstLabel CHAR(1),
	IsLabelAfterField CHAR(1),
	InputOrder INTEGER,
	DifferentColLength INTEGER,
	EditPicture VARCHAR(254),
	ComponentInfo VARCHAR(2000),
	LayoutInfo VARCHAR(2000),
	IsReadOnly CHAR(1),
	HasRuleInfo CHAR(1),
	RuleInfo VARCHAR(4000),
	HasValidateInfo CHAR(1),
	ValidateInfo VARCHAR(4000),
	HasUniqInfo CHAR(1),
	UniqInfo VARCHAR(2000),
	Dependency VARCHAR(2000)
);
CREATE TABLE HroIndexDefTCD AS SELECT * FROM DaisIndexDefTCD WITH NO DATA;
CREATE TABLE HroIndexDefTCV AS SELECT * FROM DaisIndexDefTCV WITH NO DATA;

-- ============================================
-- Seed data
-- ============================================
INSERT INTO GlxyInnerCodes (RID, Type, Meaning1) VALUES (1, 'PG_Model_Category', 'Glxy');
INSERT INTO GlxyInnerCodes (RID, Type, Meaning1, Meaning2, Meaning3) VALUES
 (11, '0011_1', 'char', '1', 'CHAR'),
 (12, '0011_1', 'integer', '4', 'INTEGER'),
 (13, '0011_1', 'bigint', '-5', 'BIGINT'),
 (14, '0011_1', 'float', '6', 'FLOAT'),
 (15, '0011_1', 'decimal', '3', 'DECIMAL'),
 (16, '0011_1', 'varchar', '12', 'VARCHAR'),
 (17, '0011_1', 'date', '91', 'DATE'),
 (18, '0011_1', 'datetime', '93', 'TIMESTAMP'),
 (19, '0011_1', 'text', '-1', 'LONG VARCHAR'),
 (20, '0011_1', 'text - CLOB', '2005', 'CLOB'),
 (21, '0011_1', 'BLOB', '2004', 'BLOB'),
 (22, '0011_1', 'logical', '1', 'CHAR (1)'),
 (23, '0011_1', 'object', '2000', 'BLOB');

-- GlxyProperties as a model
INSERT INTO GlxyTables (TableName, TableID, ForTableDesc, HistoryTableName) VALUES ('GlxyProperties', 'GlxyProp', 'properties', '');
INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, AutoIncrementSEQ, IsUniqID, IsUniqName, IsRigidReadOnly) VALUES
 ('GlxyProperties', 1, 'RID', 'integer', 10, 'n', 'SEQ_GlxyProp', 'y', 'n', 'y'),
 ('GlxyProperties', 2, 'GroupName', 'varchar', 64, 'n', '', 'n', 'n', 'n'),
 ('GlxyProperties', 3, 'PropertyName', 'varchar', 128, 'n', '', 'n', 'y', 'n'),
 ('GlxyProperties', 4, 'PropertyValue', 'varchar', 4000, 'y', '', 'n', 'n', 'n'),
 ('GlxyProperties', 5, 'ModByUser', 'integer', 10, 'y', '', 'n', 'n', 'n'),
 ('GlxyProperties', 6, 'DateFirstApp', 'datetime', 0, 'y', '', 'n', 'n', 'y'),
 ('GlxyProperties', 7, 'DateLastMod', 'datetime', 0, 'y', '', 'n', 'n', 'y');
INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, ForLabel, IsSearchable, SearchOrder, TabNO, InputOrder, IsReadOnly) VALUES
 ('GlxyProperties', 'RID', 'ID', 'ID', 'n', 0, 1, 1, 'y'),
 ('GlxyProperties', 'GroupName', 'group', 'group', 'y', 1, 1, 2, 'n'),
 ('GlxyProperties', 'PropertyName', 'name', 'name', 'y', 2, 1, 3, 'n'),
 ('GlxyProperties', 'PropertyValue', 'value', 'value', 'y', 3, 1, 4, 'n'),
 ('GlxyProperties', 'ModByUser', 'modified by', 'modified by', 'n', 0, 0, 0, 'y'),
 ('GlxyProperties', 'DateFirstApp', 'created', 'created', 'n', 0, 0, 0, 'y'),
 ('GlxyProperties', 'DateLastMod', 'modified', 'modified', 'n', 0, 0, 0, 'y');
CALL SEQ_CREATE_PROC('SEQ_GlxyProp', 1, 1);

-- LogRunError as a model
INSERT INTO GlxyTables (TableName, TableID, ForTableDesc, HistoryTableName) VALUES ('LogRunError', 'LogRunErr', 'run errors', '');
INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, AutoIncrementSEQ, IsUniqID, IsUniqName, IsRigidReadOnly) VALUES
 ('LogRunError', 1, 'RID', 'integer', 10, 'n', 'SEQ_LogRunErr', 'y', 'n', 'y'),
 ('LogRunError', 2, 'UserID', 'integer', 10, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 3, 'UserName', 'varchar', 64, 'y', '', 'n', 'y', 'n'),
 ('LogRunError', 4, 'FirstName', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 5, 'LastName', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 6, 'Host', 'varchar', 254, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 7, 'IP', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 8, 'JavaVersion', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 9, 'DetailInfo', 'varchar', 4000, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 10, 'ErrorInfo', 'varchar', 4000, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 11, 'ErrorStackTrace', 'text - CLOB', 0, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 12, 'ErrorTime', 'datetime', 0, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 13, 'SwName', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 14, 'SwModul', 'varchar', 254, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 15, 'SwVersion', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 16, 'Notes', 'varchar', 4000, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 17, 'ModByUser', 'integer', 10, 'y', '', 'n', 'n', 'n'),
 ('LogRunError', 18, 'DateFirstApp', 'datetime', 0, 'y', '', 'n', 'n', 'y'),
 ('LogRunError', 19, 'DateLastMod', 'datetime', 0, 'y', '', 'n', 'n', 'y');
CALL SEQ_CREATE_PROC('SEQ_LogRunErr', 1, 1);
