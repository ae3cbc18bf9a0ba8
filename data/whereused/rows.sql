-- Sample rows for the where-used trigger (ca.quavivex.lcalistener.GalWhereUsedTrigger): the LCA document DOC-0001
-- is an input of two process instances, and a third one controls it. EPM writes such rows when an LCA object is
-- attached to an instance; MQ Workflow writes the audit trail (21007: an activity of the controlling instance
-- started; it has no finishing event, so the reply's StatusChangeFlag is False). Run again at will: it replaces them.
DELETE FROM PORTAL.GWFPREREQIO WHERE OBJECTUUID = 'DOC-0001';
INSERT INTO PORTAL.GWFPREREQIO (ID, ACTIVITYUID, PROCESSUID, OBJECTUUID, TYPE, USERNAME, ISINPUT, ISOUTPUT)
	VALUES ('WU-IO-0001', 'WU-ACT-0001', 'WU-PROC-0001', 'DOC-0001', 'ENOVIA_VPMDocFile', 'ADMIN', 'true', 'false');
INSERT INTO PORTAL.GWFPREREQIO (ID, ACTIVITYUID, PROCESSUID, OBJECTUUID, TYPE, USERNAME, ISINPUT, ISOUTPUT)
	VALUES ('WU-IO-0002', 'WU-ACT-0002', 'WU-PROC-0002', 'DOC-0001', 'ENOVIA_VPMDocFile', 'ADMIN', 'true', 'false');
DELETE FROM PORTAL.GWFIOCONTROLLER WHERE OBJECTUUID = 'DOC-0001';
INSERT INTO PORTAL.GWFIOCONTROLLER (OBJECTUUID, PROCESSUID) VALUES ('DOC-0001', 'WU-PROC-0003');
DELETE FROM FMC.AUDIT_TRAIL WHERE PROCESS_ID = 'WU-PROC-0003';
INSERT INTO FMC.AUDIT_TRAIL (CREATED, EVENT, PROCESS_NAME, PROCESS_ID, PROC_TEMPL_NAME, ACTIVITY_NAME)
	VALUES (CURRENT_TIMESTAMP, 21007, 'DocumentReview-0003', 'WU-PROC-0003', 'DocumentReview', 'DocumentReview');
