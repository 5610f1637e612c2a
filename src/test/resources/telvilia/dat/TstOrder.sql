-- Test table model TstOrder for the data-entry tests: PartnerID is a code into TstPartner (name
-- shown beside it), Note and Copy are filled by Filler classes, Qty is checked by a Validator,
-- OrderNo must be unique, and a business-logic checker refuses order numbers starting with X.
CREATE TABLE TstOrder (RID INTEGER NOT NULL PRIMARY KEY, OrderNo VARCHAR(10) NOT NULL, PartnerID INTEGER,
 Qty INTEGER, Note VARCHAR(20), Copy VARCHAR(20), ModByUser INTEGER, DateFirstApp TIMESTAMP, DateLastMod TIMESTAMP);
CALL SEQ_CREATE_PROC('SEQ_TstOrder', 1, 1);
INSERT INTO GlxyTables VALUES ('TstOrder', 'TstOrder', 'orders', '');
INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, AutoIncrementSEQ, IsUniqID, IsUniqName,
 IsCodeInOtherTable, OtherTable, CodeInOtherTable, NameInOtherTable, IsRigidReadOnly) VALUES
 ('TstOrder', 1, 'RID', 'integer', 10, 'n', 'SEQ_TstOrder', 'y', 'n', 'n', '', '', '', 'y'),
 ('TstOrder', 2, 'OrderNo', 'varchar', 10, 'n', '', 'n', 'y', 'n', '', '', '', 'n'),
 ('TstOrder', 3, 'PartnerID', 'integer', 10, 'y', '', 'n', 'n', 'y', 'TstPartner', 'RID', 'Name', 'n'),
 ('TstOrder', 4, 'Qty', 'integer', 10, 'y', '', 'n', 'n', 'n', '', '', '', 'n'),
 ('TstOrder', 5, 'Note', 'varchar', 20, 'y', '', 'n', 'n', 'n', '', '', '', 'n'),
 ('TstOrder', 6, 'Copy', 'varchar', 20, 'y', '', 'n', 'n', 'n', '', '', '', 'n'),
 ('TstOrder', 7, 'ModByUser', 'integer', 10, 'y', '', 'n', 'n', 'n', '', '', '', 'n'),
 ('TstOrder', 8, 'DateFirstApp', 'datetime', 0, 'y', '', 'n', 'n', 'n', '', '', '', 'y'),
 ('TstOrder', 9, 'DateLastMod', 'datetime', 0, 'y', '', 'n', 'n', 'n', '', '', '', 'y');
INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, ForLabel, IsSearchable, IsFastSearchable, SearchOrder, TabNO, ForTabTitle,
 LineNoNo, InputOrder, IsReadOnly, HasRuleInfo, RuleInfo, HasValidateInfo, ValidateInfo, HasUniqInfo, UniqInfo) VALUES
 ('TstOrder', 'RID', 'ID', 'ID', 'y', 'n', 2, 1, 'order', 0, 1, 'y', 'n', '', 'n', '', 'n', ''),
 ('TstOrder', 'OrderNo', 'order number', 'number', 'y', 'y', 1, 1, '', 0, 2, 'n', 'n', '', 'n', '', 'y',
  '<PROPERTIES><PROPERTY key=''When'' value=''ifnotempty''/></PROPERTIES>'),
 ('TstOrder', 'PartnerID', 'partner', 'partner', 'n', 'n', 0, 1, '', 0, 3, 'n', 'n', '', 'n', '', 'n', ''),
 ('TstOrder', 'Qty', 'quantity', 'quantity', 'n', 'n', 0, 2, 'amounts', 0, 4, 'n', 'n', '',
  'y', '<PROPERTIES><PROPERTY key=''Validator'' value=''telvilia.dat.DataEntryTest$AtMost100''/></PROPERTIES>', 'n', ''),
 ('TstOrder', 'Note', 'note', 'note', 'n', 'n', 0, 2, '', 5, 5, 'n', 'y',
  '<PROPERTIES><PROPERTY key=''Filler'' value=''telvilia.dat.FillWithValue''/><PROPERTY key=''Value'' value=''by phone''/></PROPERTIES>',
  'n', '', 'n', ''),
 ('TstOrder', 'Copy', 'copy', 'copy', 'n', 'n', 0, 2, '', 5, 6, 'n', 'y',
  '<PROPERTIES><PROPERTY key=''Filler'' value=''telvilia.dat.FillWithOtherInputFields''/><PROPERTY key=''When'' value=''allways''/><PROPERTY key=''Input'' value=''OrderNo''/></PROPERTIES>',
  'n', '', 'n', ''),
 ('TstOrder', 'ModByUser', 'by', 'by', 'n', 'n', 0, 0, '', 0, 0, 'n', 'n', '', 'n', '', 'n', ''),
 ('TstOrder', 'DateFirstApp', 'created', 'created', 'n', 'n', 0, 0, '', 0, 0, 'n', 'n', '', 'n', '', 'n', ''),
 ('TstOrder', 'DateLastMod', 'modified', 'modified', 'n', 'n', 0, 0, '', 0, 0, 'n', 'n', '', 'n', '', 'n', '');
INSERT INTO GlxyBusinessLogics VALUES ('TstOrder', 1, 1, 'n', 'telvilia.dat.DataEntryTest$NoXOrders', 'y');
INSERT INTO TstPartner (RID, Name, City) VALUES (1, 'Kovács', 'Pécs'), (2, 'Szabó', 'Győr')
;
-- partners are searched by name on the lookup layer
UPDATE GlxyTCV SET IsSearchable = 'y', IsFastSearchable = 'y', SearchOrder = 1 WHERE TableName = 'TstPartner' AND FieldName = 'Name'
