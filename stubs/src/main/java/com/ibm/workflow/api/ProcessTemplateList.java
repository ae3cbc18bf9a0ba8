/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the one list holding every template. */
package com.ibm.workflow.api;

public class ProcessTemplateList {
	private final ExecutionService service;

	ProcessTemplateList(ExecutionService service) {
		this.service = service;
	}

	public ProcessTemplate[] queryProcessTemplates() throws FmcException {
		return service.queryProcessTemplates(null, null, null);
	}
}
