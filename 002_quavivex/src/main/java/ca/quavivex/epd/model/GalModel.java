package ca.quavivex.epd.model;

/**
 * A workflow model (roles, persons, organizations) that the EPD tool hands to
 * GalEPDUtil.importModel for the workflow's FDL import.
 */
public interface GalModel {

	/**
	 * @return the FDL definitions of the model
	 */
	public String buildModels();
}
