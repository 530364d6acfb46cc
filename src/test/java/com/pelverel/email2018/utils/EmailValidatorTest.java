/*
 * Checks that EmailValidator.isValid accepts one address, even with surrounding spaces, and
 * rejects null, empty and malformed input.
 */
package com.pelverel.email2018.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

    @Test
    public void acceptsPlainAddressesWithSurroundingSpaces() {
        assertTrue(EmailValidator.isValid("anna.berg@mail.example.org"));
        // Leading and trailing spaces are tolerated, as are an apostrophe and a plus sign in the
        // local part.
        assertTrue(EmailValidator.isValid("  o'neil+list@example.com "));
    }

    @Test
    public void rejectsWhatIsNotOneAddress() {
        assertFalse(EmailValidator.isValid(null));
        assertFalse(EmailValidator.isValid(""));
        assertFalse(EmailValidator.isValid("anna"));
        assertFalse(EmailValidator.isValid("anna@example"));
        assertFalse(EmailValidator.isValid("anna@@example.com"));
        assertFalse(EmailValidator.isValid("an na@example.com"));
        assertFalse(EmailValidator.isValid("anna..berg@example.com"));
        // Two addresses joined by a comma are not one valid address.
        assertFalse(EmailValidator.isValid("a@example.com, b@example.com"));
    }
}
