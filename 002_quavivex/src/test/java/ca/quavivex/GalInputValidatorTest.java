package ca.quavivex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GalInputValidatorTest {

	@Test
	public void nameWithBlanksDigitsAndUnderscoresIsValid() {
		assertTrue(GalInputValidator.isValidName("ECR Review_0042"));
	}

	@Test
	public void nameWithACharacterOfTheWorkflowFiltersIsInvalid() {
		String[] names = {"O'Neil", "a\\b", "ECR*", "ECR?"};
		for (int i = 0; i < names.length; i++) {
			assertFalse(names[i], GalInputValidator.isValidName(names[i]));
		}
	}

	@Test
	public void blankNameIsInvalid() {
		assertFalse(GalInputValidator.isValidName("  "));
	}

	@Test
	public void lettersAndDigitsAreAlphaNumeric() {
		assertTrue(GalInputValidator.isAlphaNumeric("Liste2\u00e9t\u00e9"));
	}

	@Test
	public void textWithABlankIsNotAlphaNumeric() {
		assertFalse(GalInputValidator.isAlphaNumeric("my list"));
	}

	@Test
	public void digitsAreNumeric() {
		assertTrue(GalInputValidator.isNumeric("120"));
	}

	@Test
	public void signedNumberIsNotNumeric() {
		assertFalse(GalInputValidator.isNumeric("-1"));
	}
}
