// Creates and starts an instance of the sample template RoutingSlip in the workflow stand-in, through EPM's own
// GalCommandHandler, and writes its ids to target/epm/audit-instance.sql as the H2 variables that
// data/audit/audit-rows.sql reads. Run from the repository root with jshell (see the README, AuditListener).
import ca.quavivex.workflow.GalCommandHandler;
import com.ibm.workflow.api.*;
import com.ibm.workflow.api.ServicePackage.*;

Agent agent = new Agent();
agent.setContext(new String[] {}, new java.util.Properties());
ExecutionService service = agent.locate("FMCGRP", "FMCSYS");
service.logon2("ADMIN", "password", SessionMode.PRESENT_HERE, AbsenceIndicator.LEAVE);
String name = "RS" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
java.util.Hashtable<String, String> input = new java.util.Hashtable<String, String>();
input.put("ENORoutingSlipActionUUID", "ECO-0001");
input.put("ENOIO$ENOType__0__", "Document");
input.put("ENOIO$ENOValue__0__", "DOC-0001");
ProcessInstance process = GalCommandHandler.getInstance().createAndStartInstance(service, "RoutingSlip", name, input);
WorkItem item = service.queryWorkItems("PROCESS_NAME = '" + name + "'", null, null)[0];
String vars = "SET @PROCESS_NAME = '" + name + "';\nSET @PROCESS_ID = '" + process.persistentOid() + "';\nSET @ACTIVITY_ID = '" + item.persistentOidOfActivityInstance() + "';\nSET @WORKITEM_ID = '" + item.persistentOid() + "';\n";
java.nio.file.Files.write(java.nio.file.Paths.get("target/epm/audit-instance.sql"), vars.getBytes());
System.out.print(vars);
/exit
