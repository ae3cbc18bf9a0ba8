package ca.quavivex;

/**
 * Exception of the EPM code. Its message is most often a key of the
 * GalErrorMessages catalog; the optional error id tells its kind.
 */
public class GalException extends Exception {

	private String _errorId = null;

	public GalException() {
		super();
	}

	public GalException(String message) {
		super(message);
	}

	public GalException(String errorId, String message) {
		super(message);
		_errorId = errorId;
	}

	/**
	 * @return the error id given at creation, or null
	 */
	public String getErrorId() {
		return _errorId;
	}
}
