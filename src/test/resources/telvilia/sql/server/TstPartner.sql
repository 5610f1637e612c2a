-- Test table model TstPartner (history table Op_TstPartner, business logic Handler on insert)
CREATE TABLE TstPartner (RID INTEGER NOT NULL PRIMARY KEY, Name VARCHAR(64) NOT NULL, City VARCHAR(64),
 ModByUser INTEGER, DateFirstApp TIMESTAMP, DateLastMod TIMESTAMP);
CALL SEQ_CREATE_PROC('SEQ_TstPartner', 1, 1);
INSERT INTO GlxyTables VALUES ('TstPartner', 'TstPartner', 'partners', 'Op_TstPartner');
INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, AutoIncrementSEQ, IsUniqID, IsUniqName, IsRigidReadOnly) VALUES
 ('TstPartner', 1, 'RID', 'integer', 10, 'n', 'SEQ_TstPartner', 'y', 'n', 'y'),
 ('TstPartner', 2, 'Name', 'varchar', 64, 'n', '', 'n', 'y', 'n'),
 ('TstPartner', 3, 'City', 'varchar', 64, 'y', '', 'n', 'n', 'n'),
 ('TstPartner', 4, 'ModByUser', 'integer', 10, 'y', '', 'n', 'n', 'n'),
 ('TstPartner', 5, 'DateFirstApp', 'datetime', 0, 'y', '', 'n', 'n', 'y'),
 ('TstPartner', 6, 'DateLastMod', 'datetime', 0, 'y', '', 'n', 'n', 'y');
INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, ForLabel, TabNO, InputOrder) VALUES
 ('TstPartner', 'RID', 'ID', 'ID', 1, 1), ('TstPartner', 'Name', 'name', 'name', 1, 2),
 ('TstPartner', 'City', 'city', 'city', 1, 3), ('TstPartner', 'ModByUser', 'by', 'by', 0, 0),
 ('TstPartner', 'DateFirstApp', 'created', 'created', 0, 0), ('TstPartner', 'DateLastMod', 'modified', 'modified', 0, 0);
INSERT INTO GlxyBusinessLogics VALUES ('TstPartner', 1, 1, 'n', 'telvilia.sql.server.LocalJDBCTest$Handler', 'y');
