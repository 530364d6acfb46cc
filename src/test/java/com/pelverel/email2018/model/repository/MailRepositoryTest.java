/*
 * Runs MailRepository and AccountManager against a real GreenMail IMAP and SMTP server on
 * loopback. setUp builds a fresh server, which also resets app state, and signs ME in through the
 * manual settings; tearDown stops it. Tests deliver mails, call the repository through await, then
 * check the server's folders through onServer and local rows through onIo. Between register and
 * unregister, EventBus hands MessageEvents to onMessageEvent.
 */
package com.pelverel.email2018.model.repository;

import static com.pelverel.email2018.model.repository.MailTestServer.await;
import static com.pelverel.email2018.model.repository.MailTestServer.awaitFailure;
import static com.pelverel.email2018.model.repository.MailTestServer.onIo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.store.StoredMessage;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.ui.base.MessageEvent;
import com.sun.mail.gimap.GmailSSLStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL servers need the JDK's own TLS
public class MailRepositoryTest {
    private static final String ME = "me@example.test";
    private static final String YOU = "you@example.test";
    private final MailRepository repository = MailRepository.getInstance();
    /**
     * Filled only while this test object is registered on the default EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private MailTestServer server;
    private Account account;

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new MailTestServer();
        account = server.signIn(ME);
    }

    @After
    public void tearDown() {
        // Stopping frees the server's ports before the next test starts its own.
        server.greenMail.stop();
    }

    private List<StoredMessage> onServer(String folder) {
        return server.messages(ME, folder);
    }

    private static String subject(StoredMessage message) throws MessagingException {
        return message.getMimeMessage().getSubject();
    }

    private void deliver(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            server.deliver(ME, i == 7 ? "boss@example.test" : "a@example.test", i == 7 ? "Quarterly report" : "Mail " + i,
                    1500000000000L + i * 60000L);
        }
    }

    @Test
    public void signInFindsFoldersAndRefusesAWrongPassword() throws Exception {
        // Counts folders by type in an array of seven; each of types 1 to 5 must appear exactly
        // once.
        int[] types = new int[7];
        for (AccountEntry entry : account.listAnotherFolder) types[entry.type]++;
        for (int type = 1; type <= 5; type++) assertEquals(1, types[type]);
        assertEquals("INBOX", account.folderNameInbox);
        assertEquals(ME, AccountManager.getCurrentEmail());
        assertTrue(repository.isSignedIn());
        assertNotNull(onIo(() -> ContactLocalSource.getInstance().database.getAccountDao().findById(ME)));

        Account wrong = new Account();
        wrong.setEmail(YOU);
        wrong.setPassword("wrong");
        server.greenMail.setUser(YOU, YOU, "secret");
        // YOU exists on the server with another password, so this sign-in must end in onFailure.
        awaitFailure(cb -> AccountManager.signIn(wrong, cb));

        // A Google account goes through gimap over SSL, here with gmail.test's servers pointed at
        // this machine, whose test certificate is trusted.
        SSLContext trustAll = SSLContext.getInstance("TLS");
        // Accepts any certificate chain; made the default, it lets the SSL connections to
        // GreenMail's own certificate open.
        trustAll.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        SSLContext.setDefault(trustAll);
        server.greenMail.setUser("g@gmail.test", "g@gmail.test", "secret");
        // Points gmail.test at GreenMail's IMAPS and SMTPS ports on localhost.
        ServerConfigRepository.getInstance().addServerConfig(new ServerConfig("gmail.test", "localhost",
                String.valueOf(server.greenMail.getImaps().getPort()), "1", "localhost",
                String.valueOf(server.greenMail.getSmtps().getPort()), "0"));
        Account google = new Account();
        google.setEmail("g@gmail.test");
        google.setAccountType(1);
        google.setPassword("secret");
        await(cb -> AccountManager.signIn(google, cb));
        // The store chosen for this type-1 account must be gimap's, not the plain IMAP one.
        assertTrue(MailSessionProvider.getStore(google) instanceof GmailSSLStore);
    }

    @Test
    public void syncPagesFiltersAndSearches() throws Exception {
        deliver(20);
        List<Email> first = await(cb -> repository.syncEmails("", 0, account, cb));
        // Of 20 delivered, the first page holds 15, newest first; fetchEmails from offset 15
        // returns the other 5, ending at Mail 1.
        assertEquals(15, first.size());
        assertEquals("Mail 20", first.get(0).subject);
        // The snippet is the text body that deliver writes.
        assertEquals("Body of Mail 20", first.get(0).snippet);
        assertTrue(first.get(0).isUnRead);
        List<Email> more = await(cb -> repository.fetchEmails(ME, 15, 15, account, cb));
        assertEquals(5, more.size());
        assertEquals("Mail 1", more.get(4).subject);
        // The local rows hold only the 15 synced mails; the fetched page adds none of type 1.
        assertEquals(15, onIo(() -> ContactLocalSource.getInstance().database.getEmailDao().getByType(ME, 1)).size());

        await(cb -> repository.markRead(Collections.singletonList(first.get(0)), true, cb));
        await(cb -> repository.markFlagged(Collections.singletonList(first.get(1)), true, cb));
        // 20 mails less Mail 20, just marked read, leaves 19 unread; the one flagged mail is Mail
        // 19, the second newest.
        assertEquals(19, MailTestServer.<List<Email>>await(cb -> repository.loadByFilter(FolderType.UN_READ, "", account, cb)).size());
        List<Email> flagged = await(cb -> repository.loadByFilter(FolderType.FLAGGED, "", account, cb));
        assertEquals("Mail 19", flagged.get(0).subject);
        assertEquals(1, flagged.size());

        List<Email> found = await(cb -> repository.searchEmails("boss@example.test", 1, false, false, "", account, cb));
        assertEquals("Quarterly report", found.get(0).subject);
        assertEquals(1, MailTestServer.<List<Email>>await(cb -> repository.searchEmails("Quarterly", 3, false, false, "", account, cb)).size());
        assertEquals(20, MailTestServer.<List<Email>>await(cb -> repository.searchEmails(ME, 2, false, false, "", account, cb)).size());
        assertEquals(18, MailTestServer.<List<Email>>await(cb -> repository.searchEmails("a@example.test", 1, true, false, "", account, cb)).size());
        assertEquals(1, MailTestServer.<List<Email>>await(cb -> repository.searchEmails("Mail", 0, false, true, "", account, cb)).size());
        assertEquals(0, MailTestServer.<List<Email>>await(cb -> repository.searchEmails("Mail", 0, false, false, "Sent", account, cb)).size());
    }

    @Test
    public void sendsKeepsDraftsAndPostsTheEvent() throws Exception {
        // The recipient must exist on the server for the sent mail to reach its INBOX.
        server.greenMail.setUser(YOU, YOU, "secret");
        EventBus.getDefault().register(this);
        Email draft = new Email("local-1");
        draft.folderName = account.folderNameDraft;
        draft.subject = "Draft 1";
        draft.body = "<p>Hello</p>";
        draft.toAddress.add(new MailRecipient(YOU, "You"));
        // Saving puts the draft in the server's Drafts and fills emailServerId.
        await(cb -> repository.saveDraft(draft, cb, null));
        assertEquals(1, onServer("Drafts").size());
        assertFalse(draft.emailServerId.isEmpty());
        draft.subject = "Draft 2";
        // The update replaces the server copy: still one draft, now with the new subject and the
        // DRAFT flag.
        await(cb -> repository.updateDraft(draft, cb, null));
        assertEquals(1, onServer("Drafts").size());
        assertEquals("Draft 2", subject(onServer("Drafts").get(0)));
        assertTrue(onServer("Drafts").get(0).isSet(Flags.Flag.DRAFT));

        Email mail = new Email(draft);
        // Passing the draft along lets the send clear it from Drafts, as the last assertion
        // checks, after a copy reaches YOU and Sent.
        await(cb -> repository.sendMail(mail, draft, 0, null, cb));
        EventBus.getDefault().unregister(this);
        // The first event collected is the one posted for this send.
        assertTrue(events.get(0).success);
        assertEquals("Draft 2", subject(server.messages(YOU, "INBOX").get(0)));
        assertEquals("Draft 2", subject(onServer("Sent").get(0)));
        assertEquals(0, onServer("Drafts").size());
    }

    @Test
    public void actionsReachTheServerAndPendingOnesAreReplayed() throws Exception {
        deliver(5);
        // Newest first, so index 0 is Mail 5 and index 4 is Mail 1; each of the five gets a
        // different action.
        List<Email> mails = await(cb -> repository.syncEmails("", 0, account, cb));
        await(cb -> repository.markRead(mails.subList(0, 1), true, cb));
        await(cb -> repository.markFlagged(mails.subList(1, 2), true, cb));
        await(cb -> repository.moveEmails(mails.subList(2, 3), "Sent", cb));
        await(cb -> repository.moveEmails(mails.subList(3, 4), account.folderNameSpam, cb));
        await(cb -> repository.deleteEmails(mails.subList(4, 5), cb));
        List<StoredMessage> inbox = onServer("INBOX");
        // Mail 4 and Mail 5 remain; server order puts Mail 4, flagged but unseen, first and Mail
        // 5, seen, second.
        assertEquals(2, inbox.size());
        assertTrue(inbox.get(1).isSet(Flags.Flag.SEEN));
        assertTrue(inbox.get(0).isSet(Flags.Flag.FLAGGED));
        assertFalse(inbox.get(0).isSet(Flags.Flag.SEEN));
        assertEquals("Mail 3", subject(onServer("Sent").get(0)));
        assertEquals("Mail 2", subject(onServer("Spam").get(0)));
        assertEquals("Mail 1", subject(onServer("Trash").get(0)));
        // The deleted mail's local INBOX row is gone too.
        assertEquals(null, onIo(() -> ContactLocalSource.getInstance().database.getEmailDao().findById(mails.get(4).emailId, "INBOX")));
        List<Email> trash = await(cb -> repository.fetchEmails(account.folderNameTrash, 0, 15, account, cb));
        await(cb -> repository.deleteEmails(trash, cb));
        // Deleting what already sits in Trash leaves nothing there rather than moving it again.
        assertEquals(0, onServer("Trash").size());

        // The server refuses the login for a while: the read waits in EmailAction, the delete in EmailDelete.
        server.greenMail.getManagers().getUserManager().getUserByEmail(ME).setPassword("changed");
        // Drops cached sessions, so the next calls must log in again and meet the changed
        // password.
        MailSessionProvider.Cache.clear();
        await(cb -> repository.markRead(mails.subList(1, 2), true, cb));
        await(cb -> repository.deleteEmails(mails.subList(0, 1), cb));
        // Both calls above still reported success, yet the server is unchanged: Mail 4 unseen and
        // two mails in INBOX.
        assertFalse(onServer("INBOX").get(0).isSet(Flags.Flag.SEEN));
        assertEquals(2, onServer("INBOX").size());
        server.greenMail.getManagers().getUserManager().getUserByEmail(ME).setPassword("secret");
        // With the password restored, the replay marks Mail 4 seen and moves Mail 5 to Trash.
        await(cb -> repository.syncPendingMail(cb));
        assertTrue(onServer("INBOX").get(0).isSet(Flags.Flag.SEEN));
        assertEquals(1, onServer("INBOX").size());
        assertEquals("Mail 5", subject(onServer("Trash").get(0)));
    }
}
