/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a container read through its leaves. */
package com.ibm.workflow.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadOnlyContainer extends Container {

	ReadOnlyContainer(String struct, HashMap<String, String> values) {
		super(struct, values);
	}

	public int leafCount() throws FmcException {
		return allLeaves().length;
	}

	public ContainerElement[] allLeaves() throws FmcException {
		List<ContainerElement> leaves = new ArrayList<ContainerElement>();
		leaves(structMembers(), leaves);
		return leaves.toArray(new ContainerElement[leaves.size()]);
	}

	private static void leaves(ContainerElement[] elements, List<ContainerElement> leaves) throws FmcException {
		for (ContainerElement e : elements) {
			if (e.isArray()) {
				leaves(e.arrayElements(), leaves);
			} else if (e.isStruct()) {
				leaves(e.structMembers(), leaves);
			} else {
				leaves.add(e);
			}
		}
	}

	public ReadWriteContainer asReadWriteContainer() throws FmcException {
		return new ReadWriteContainer(struct, values);
	}

	public String getString(String qualifiedName) throws FmcException {
		ContainerElement e = getElement(qualifiedName);
		if (e == null) {
			throw new FmcException(112, "The container has no member " + qualifiedName);
		}
		return e.getString();
	}
}
