package ca.quavivex.epd.model;

/**
 * An attribute of an LCA object definition (LCA_OBJECTS file): its id, name
 * and type (integer, string, boolean, float).
 */
public class GalLCAObjectAttribute {

	private String id;
	private String name;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
