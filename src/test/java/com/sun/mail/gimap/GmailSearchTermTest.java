/*
 * Checks the Gmail search terms of JavaMail's gimap provider against a plain MimeMessage: raw
 * terms are equal when their queries are equal, id terms never match a non-Gmail message, and a
 * raw search refuses to match locally.
 */
package com.sun.mail.gimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class GmailSearchTermTest {
    /**
     * A MimeMessage built from an empty session rather than a Gmail message, so it carries no
     * Gmail ids.
     */
    private final MimeMessage plain = new MimeMessage(Session.getInstance(new Properties()));

    @Test
    public void rawTermsCompareByQuery() {
        assertEquals(new GmailRawSearchTerm("from:a"), new GmailRawSearchTerm("from:a"));
        assertNotEquals(new GmailRawSearchTerm("from:a"), new GmailRawSearchTerm("from:b"));
    }

    @Test
    public void idTermsMatchOnlyGmailMessages() {
        assertFalse(new GmailMsgIdTerm(-1).match(plain));
        assertFalse(new GmailThrIdTerm(-1).match(plain));
    }

    @Test
    public void rawSearchIsServerSideOnly() {
        try {
            new GmailRawSearchTerm("has:attachment").match(plain);
            fail("a raw Gmail search must not match locally");
        } catch (RuntimeException expected) {
            // The exact message is asserted, so any other RuntimeException also fails the test.
            assertEquals("GmailRawSearchTerm not supported locally", expected.getMessage());
        }
    }
}
