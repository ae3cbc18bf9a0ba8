package ca.quavivex.epd.model;

import java.util.ArrayList;

/**
 * An LCA object definition (LCA_OBJECTS file) that the EPD tool imports as a
 * workflow data structure: its id, name, late type and attributes
 * ({@link GalLCAObjectAttribute}).
 */
public class GalLCAObject {

	private String id;
	private String name;
	private String lateType;
	private ArrayList attributes = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLateType() {
		return lateType;
	}

	public void setLateType(String lateType) {
		this.lateType = lateType;
	}

	public ArrayList getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList attributes) {
		this.attributes = attributes;
	}
}
