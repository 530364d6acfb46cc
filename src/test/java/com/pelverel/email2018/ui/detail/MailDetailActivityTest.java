/*
 * Robolectric tests that drive the mail detail screen against the in-process mail test server.
 * setUp signs in, delivers one mail with a file attached and syncs it through MailRepository, so
 * that listed holds the stored Email. open() launches MailDetailActivity with that mail's id and
 * folder as extras, then waits until the attachment list has loaded its single row. The tests go
 * from the rendered header and body to the read flag and the trash move on the server, to the
 * attachment download through DownloadAttachmentActivity and its content URI, and to the contact
 * screen with its compose and search exits. Each next screen is built by hand from the intent the
 * previous one recorded.
 */
package com.pelverel.email2018.ui.detail;

import static com.pelverel.email2018.Screens.row;
import static com.pelverel.email2018.Screens.text;
import static com.pelverel.email2018.model.repository.MailTestServer.await;
import static com.pelverel.email2018.model.repository.MailTestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.AppContainer;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.compose.customview.InputMoreMailsView;
import com.pelverel.email2018.ui.customview.MyLetterTextView;
import com.pelverel.email2018.ui.detail.attachment.DownloadAttachmentActivity;
import com.pelverel.email2018.ui.detail.contact.DetailContactActivity;
import com.pelverel.email2018.ui.detail.contact.search.SearchMailOfAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailDetailActivityTest {
    /**
     * The signed-in address: every delivery goes to it, and the header's To field is expected to
     * show it.
     */
    private static final String ME = "me@example.test";
    private MailTestServer server;
    /**
     * Mail that open() displays; the attachment test reassigns it to a newer mail so that a second
     * open() shows that one instead.
     */
    private Email listed;

    @Before
    public void setUp() throws Exception {
        // Compose's auto-save timer runs on it, and so never past the test.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        server = new MailTestServer();
        Account account = server.signIn(ME);
        server.deliverWithAttachment(ME, "Plans");
        // Only one mail has been delivered before this sync, so the first entry of the synced list
        // is the one the tests open.
        List<Email> emails = await(cb -> MailRepository.getInstance().syncEmails("", 0, account, cb));
        listed = emails.get(0);
    }

    @After
    public void tearDown() {
        // Stopping the server before resetting the RxJava hooks means the next test starts with
        // neither a running server nor the TestScheduler handler.
        server.greenMail.stop();
        RxJavaPlugins.reset();
    }

    private MailDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailDetailActivity.class);
        ArrayList<String> ids = new ArrayList<>();
        ids.add(listed.emailId);
        // A list holding one id leaves no next mail to move to, which is why deleting finishes the
        // screen in the first test.
        intent.putExtra("LIST_MAILS_ID", ids);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", listed.emailId);
        intent.putExtra("pass_email_folder_name", listed.folderName);
        // setup() runs the activity through create, start and resume, but the mail loads
        // asynchronously, so the wait below needs the attachment adapter to report exactly one
        // item before views are read.
        MailDetailActivity activity = Robolectric.buildActivity(MailDetailActivity.class, intent).setup().get();
        idleUntil(() -> {
            RecyclerView attachments = activity.findViewById(R.id.rv_attachments);
            return attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1;
        });
        return activity;
    }

    @Test
    public void opensAMailWithItsHeaderAndBodyAndMarksItRead() throws Exception {
        MailDetailActivity activity = open();
        assertEquals("Plans", text(activity.getWindow().getDecorView(), R.id.tv_subject));
        assertEquals("Ann Lee", ((MyLetterTextView) activity.findViewById(R.id.letter_from)).getText());
        View header = activity.findViewById(R.id.more_info_to_cc_bcc);
        assertEquals(ME, ((MyLetterTextView) header.findViewById(R.id.tv_to_mail)).getText());
        assertEquals(View.VISIBLE, header.findViewById(R.id.more_to_view).getVisibility());
        assertEquals("carl@example.test", ((MyLetterTextView) header.findViewById(R.id.tv_cc_bcc_mail)).getText());
        // The shadow WebView keeps the arguments of the last loadDataWithBaseURL call; its data
        // field is the HTML the screen rendered.
        String body = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_body)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("See the <b>plan</b>"));
        // Opening the mail must set SEEN on the server copy, not only locally, so the check polls
        // the server's INBOX.
        idleUntil(() -> server.messages(ME, "INBOX").get(0).getFlags().contains(Flags.Flag.SEEN));

        // Delete moves it to the trash; with no next mail in the list, the list comes back.
        activity.findViewById(R.id.btn_delete).performClick();
        // The deleted mail has to reach the server's Trash before the screen finishes and hands
        // RESULT_OK back to the list.
        idleUntil(() -> server.messages(ME, "Trash").size() == 1);
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Taps the mail's file and lets the download screen run; the view intent it starts. */
    private static Intent openAttachment(MailDetailActivity activity) {
        View row = row(activity.findViewById(R.id.rv_attachments), 0);
        assertEquals("plan.txt", text(row, R.id.tv_name));
        // Robolectric records started activities instead of launching them, so the download screen
        // is built by hand from the recorded intent.
        row.findViewById(R.id.cv_container).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttachmentActivity.class.getName(), download.getComponent().getClassName());

        DownloadAttachmentActivity downloader = Robolectric.buildActivity(DownloadAttachmentActivity.class, download).setup().get();
        // The download screen finishes once the file is saved; the intent it started last is the
        // viewer intent returned to the caller.
        idleUntil(downloader::isFinishing);
        return shadowOf(downloader).getNextStartedActivity();
    }

    @Test
    public void downloadsAnAttachmentAndOpensItThroughTheFileProvider() throws Exception {
        Intent view = openAttachment(open());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        Uri uri = view.getData();
        assertEquals(DownloadAttachmentActivity.AUTHORITY, uri.getAuthority());
        // Stored files are keyed by folder, then mail id, then file name, e.g.
        // INBOX/<id>/plan.txt, so equal file names in two mails land in different directories.
        String stored = "INBOX/" + listed.emailId + "/plan.txt";
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Attachments/" + stored));
        File file = new File(FileUtils.getAppDirectory(), stored);
        assertEquals("step one", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The attachment storage resolves that relative key to the absolute path of the file just
        // read under the app directory.
        assertEquals(file.getPath(), AppContainer.getInstance().getAttachmentStorage().getSavedPath(stored));

        // Another mail's file of the same name is its own.
        server.deliverWithAttachment(ME, "Plans again");
        // A fresh sync puts the newer mail first, and open() then shows its attachment instead of
        // the first one.
        List<Email> emails = await(cb -> MailRepository.getInstance().syncEmails("", 0, AccountManager.getCurrentAccount(), cb));
        listed = emails.get(0);
        assertNotEquals(uri, openAttachment(open()).getData());
    }

    @Test
    public void aNameInTheHeaderOpensTheContactToWriteToOrSearch() throws Exception {
        MailDetailActivity activity = open();
        MyLetterTextView from = activity.findViewById(R.id.letter_from);
        // The click goes to the tv_content child inside the letter view, which is what starts the
        // contact screen.
        from.findViewById(R.id.tv_content).performClick();
        Intent contactIntent = shadowOf(activity).getNextStartedActivity();
        DetailContactActivity contact = Robolectric.buildActivity(DetailContactActivity.class, contactIntent).setup().get();
        assertEquals("Ann Lee", text(contact.getWindow().getDecorView(), R.id.tv_display_name));
        assertEquals("ann@example.test", text(contact.getWindow().getDecorView(), R.id.tv_address_mail));

        // Tapping the address starts compose with that address as the first To recipient.
        contact.findViewById(R.id.tv_address_mail).performClick();
        Intent composeIntent = shadowOf(contact).getNextStartedActivity();
        ComposeMailActivity compose = Robolectric.buildActivity(ComposeMailActivity.class, composeIntent).setup().get();
        assertEquals("ann@example.test", ((InputMoreMailsView) compose.findViewById(R.id.input_to_mails_view)).getAddressMails().get(0));

        contact.findViewById(R.id.btn_search).performClick();
        Intent searchIntent = shadowOf(contact).getNextStartedActivity();
        SearchMailOfAccountActivity search = Robolectric.buildActivity(SearchMailOfAccountActivity.class, searchIntent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_mails);
        // Search results arrive asynchronously; the one match is the mail from this sender
        // delivered in setUp.
        idleUntil(() -> results.getAdapter().getItemCount() == 1);
        View first = row(results, 0);
        assertEquals("Plans", text(first, R.id.tv_subject));
        first.performClick();
        Intent again = shadowOf(search).getNextStartedActivity();
        // Opening a search result passes the same mail id key as open() does, plus a folder name
        // that must not be empty.
        assertEquals(listed.emailId, again.getStringExtra("PASS_EMAIL_ID_IN_REALM"));
        assertFalse(again.getStringExtra("pass_email_folder_name").isEmpty());
    }
}
