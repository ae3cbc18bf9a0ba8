package ca.quavivex;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GalInputValidatorTest {

	/** No dialog takes this branch: the create dialogs give a blank name the ANG name. */
	@Test
	public void blankNameIsInvalid() {
		// A name of only whitespace counts as blank.
		assertFalse(GalInputValidator.isValidName("  "));
	}
}
