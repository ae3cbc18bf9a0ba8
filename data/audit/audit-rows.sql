-- Audit trail rows as MQ Workflow writes them (FMC.AUDIT_TRAIL, DB_TABLE_AUDIT of app.properties) for an instance
-- of RoutingSlip: started (21000), activity ready (21006), work item ready (21010), checked out (21022). The times
-- are GMT. The ids are the H2 variables that data/audit/instance.jsh wrote to target/epm/audit-instance.sql.
RUNSCRIPT FROM 'target/epm/audit-instance.sql';

INSERT INTO FMC.AUDIT_TRAIL (CREATED, EVENT, ACTIVITY_TYPE, ACTIVITY_STATE, PROCESS_NAME, PROCESS_ID,
	TOP_LVL_PROC_NAME, TOP_LVL_PROC_ID, PROC_TEMPL_NAME, USER_NAME, ACTIVITY_NAME, ASSOCIATED_OBJECT) VALUES
(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '4' SECOND, 21000, NULL, NULL, @PROCESS_NAME, @PROCESS_ID,
	@PROCESS_NAME, @PROCESS_ID, 'RoutingSlip', 'ADMIN', NULL, NULL),
(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '3' SECOND, 21006, 1, 21200, @PROCESS_NAME, @PROCESS_ID,
	@PROCESS_NAME, @PROCESS_ID, 'RoutingSlip', 'ADMIN', 'UpdateRoutingSlip', @ACTIVITY_ID),
(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '2' SECOND, 21010, 1, 21200, @PROCESS_NAME, @PROCESS_ID,
	@PROCESS_NAME, @PROCESS_ID, 'RoutingSlip', 'USER1', 'UpdateRoutingSlip', @WORKITEM_ID),
(SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '1' SECOND, 21022, 1, 21203, @PROCESS_NAME, @PROCESS_ID,
	@PROCESS_NAME, @PROCESS_ID, 'RoutingSlip', 'USER1', 'UpdateRoutingSlip', @ACTIVITY_ID);

-- The state change of the process (bit value 2: running), as the database trigger on the workflow's process
-- table writes it in a real set-up; the listener reads it into the STATUS of GWFPROCESSHISTORY.
INSERT INTO PORTAL.PROCESS_HIST (CREATED, STATE, PROCESS_NAME)
	VALUES (SYS_EXTRACT_UTC(CURRENT_TIMESTAMP) - INTERVAL '4' SECOND, 2, @PROCESS_NAME);
