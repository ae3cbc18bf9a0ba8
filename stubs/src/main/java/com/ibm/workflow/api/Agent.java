/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: locates the workflow server of this program. */
package com.ibm.workflow.api;

import java.util.Properties;

public class Agent {

	public void setConfigurationID(String configurationID) {
	}

	public void setContext(String[] args, Properties props) {
	}

	public void setLocator(int locator) {
	}

	public void setName(String name) {
	}

	public ExecutionService locate(String fmcgrp, String fmcsys) throws FmcException {
		return new ExecutionService();
	}
}
