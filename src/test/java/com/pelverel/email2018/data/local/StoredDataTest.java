/*
 * Checks what the app keeps on the device: accounts and the current account through
 * AccountManager, and mails and contacts through ContactLocalSource. setUp calls
 * MailTestServer.reset, so each test starts with an empty database and no current account.
 * Callback-style calls become plain results through MailTestServer.await and
 * DataTestSupport.await, which wait until the callback has run.
 */
package com.pelverel.email2018.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.repository.MailTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StoredDataTest {

    @Before
    public void setUp() throws Exception {
        MailTestServer.reset();
    }

    /**
     * Builds an unsaved type-4 account with two folder entries; the tests expect the second to
     * come back with name Sent Items and folder type 2.
     */
    private static Account account(String email) {
        Account account = new Account();
        account.accountEmail = email;
        account.accountType = 4;
        account.fullName = "Ann";
        account.listAnotherFolder = new ArrayList<>(Arrays.asList(
                new AccountEntry("Inbox", "INBOX", "Inbox", null, null, 1),
                new AccountEntry("Sent", "Sent Items", "Sent", null, "Sent Items", 2)));
        return account;
    }

    private static Account load(Account account) {
        // Blocks until loadAccount reports and returns the Account it gives; an onFailure fails
        // the test.
        return MailTestServer.await(cb -> AccountManager.loadAccount(account, cb));
    }

    @Test
    public void accountSavedAndMadeCurrentComesBackAfterRestart() throws Exception {
        Account account = account("ann@example.test");
        AccountManager.saveAccount(account);
        AccountManager.setCurrentAccount(account);
        AccountManager.saveSignature("Regards");

        // A new Account with the same address is loaded, so name, signature and folders can only
        // come from storage.
        Account stored = load(account("ann@example.test"));
        assertEquals("Ann", stored.getDisplayName());
        assertEquals("Regards", stored.signature);
        assertEquals("Sent Items", stored.listAnotherFolder.get(1).name);
        // Folder type 2 resolves to Sent Items through the stored folder list; getFolderType below
        // maps the name back to 2.
        assertEquals("Sent Items", AccountManager.resolveFolderName(stored, 2, null));

        // A restart forgets what was in memory; the current account comes back from the Paper book.
        AccountManager.setCachedAccount(null);
        assertEquals("ann@example.test", AccountManager.getCurrentAccountId());
        assertEquals("Regards", AccountManager.getSignature());
        assertEquals(2, AccountManager.getFolderType("Sent Items"));
        // folders follows listAnotherFolder's order, so index 1 is the Sent entry.
        assertEquals("Sent Items", AccountManager.getInstance().folders.get(1).value);
    }

    @Test
    public void removingTheCurrentAccountLeavesNoneAndLoadFallsBackToAStoredOne() throws Exception {
        Account ann = account("ann@example.test");
        Account bob = account("bob@example.test");
        AccountManager.saveAccount(ann);
        AccountManager.saveAccount(bob);
        AccountManager.setCurrentAccount(ann);

        // Removing the current account does not switch to bob: the current account is left empty,
        // which isInvalid accepts.
        AccountManager.removeAccount(ann);
        assertTrue(AccountManager.isInvalid(AccountManager.getCurrentAccount()));

        // loadCurrentAccount falls back to the one account still stored and makes it current, as
        // getCurrentEmail then shows.
        Account restored = MailTestServer.await(AccountManager::loadCurrentAccount);
        assertEquals("bob@example.test", restored.getEmail());
        assertEquals("bob@example.test", AccountManager.getCurrentEmail());
    }

    @Test
    public void draftStoredThenUpdatedIsFoundWithItsRecipientsAndAttachments() throws Exception {
        ContactLocalSource source = ContactLocalSource.getInstance();
        Email draft = new Email("d1");
        draft.folderName = "Drafts";
        draft.accountEmail = "ann@example.test";
        draft.type = 4;
        draft.subject = "Hello";
        draft.toAddress.add(new MailRecipient("bob@example.test", "Bob"));
        Attachment attachment = new Attachment();
        attachment.name = "a.txt";
        attachment.size = 12;
        draft.attachFiles.add(attachment);
        // The type witness names the callback's result type, which await cannot infer from the
        // lambda.
        DataTestSupport.<Boolean>await(cb -> source.insertMail(draft, cb));

        draft.subject = "Hello again";
        // Same emailId and folderName as the insert, so findMail must return the updated subject.
        DataTestSupport.<Boolean>await(cb -> source.updateMail(draft, cb));

        Email found = DataTestSupport.await(cb -> source.findMail("d1", "Drafts", cb));
        assertEquals("Hello again", found.subject);
        assertEquals("Bob", found.toAddress.get(0).name);
        assertEquals(12, found.attachFiles.get(0).size);
        // Recipients and attachments come back as lists, and ccAddress, never filled, comes back
        // empty rather than null.
        assertTrue(found.ccAddress.isEmpty());

        // Lookups key on emailId together with folder name, so the same id under INBOX finds
        // nothing and the callback gets null.
        assertNull(DataTestSupport.<Email>await(cb -> source.findMail("d1", "INBOX", cb)));
    }

    @Test
    public void storedInboxMailsAndTheirSendersComeBack() throws Exception {
        ContactLocalSource source = ContactLocalSource.getInstance();
        Email inbox = new Email("m1");
        inbox.folderName = "INBOX";
        inbox.accountEmail = "ann@example.test";
        inbox.type = 1;
        inbox.fromAddress = "carl@example.test";
        inbox.fromName = "Carl";
        Email sent = new Email("m2");
        sent.folderName = "Sent";
        sent.accountEmail = "ann@example.test";
        sent.type = 2;
        DataTestSupport.<Boolean>await(cb -> source.insertMail(inbox, cb));
        DataTestSupport.<Boolean>await(cb -> source.insertMail(sent, cb));

        // Only the type-1 mail comes back; the Sent mail with type 2 is left out. isUnRead was
        // never set, so it reads false.
        List<Email> stored = DataTestSupport.await(cb -> source.loadEmails("ann@example.test", 1, cb));
        assertEquals(1, stored.size());
        assertEquals("m1", stored.get(0).emailId);
        assertFalse(stored.get(0).isUnRead);

        // saveContacts takes no callback; the senders of the given mails are expected from
        // loadContacts, Carl with both name and address.
        source.saveContacts(Collections.singletonList(inbox));
        List<MailRecipient> contacts = DataTestSupport.await(source::loadContacts);
        assertEquals("Carl", contacts.get(0).getDisplayName());
        assertEquals("carl@example.test", contacts.get(0).address);
    }
}
