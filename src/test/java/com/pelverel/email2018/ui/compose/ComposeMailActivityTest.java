/*
 * Drives the compose, reply and forward screens end to end under Robolectric against a local test
 * mail server, from typing recipients and picking attachments to checking the MIME messages that
 * land in each mailbox. Helpers wrap each UI action with a main-looper idle, and received, detail
 * and the idleUntil calls poll until asynchronous server or database work is visible. A
 * TestScheduler replaces RxJava's computation scheduler, so compose's auto-save timer fires only
 * when a test advances it, and tearDown resets RxJavaPlugins so the handler does not reach other
 * tests. MediaStoreProvider stands in for the media store; its static rows and insert log are
 * filled and read by the gallery and camera tests. Contacts and emails are seeded or checked
 * through ContactLocalSource's database, using onIo.
 */
package com.pelverel.email2018.ui.compose;

import static com.pelverel.email2018.Screens.next;
import static com.pelverel.email2018.Screens.row;
import static com.pelverel.email2018.model.repository.MailTestServer.await;
import static com.pelverel.email2018.model.repository.MailTestServer.idleUntil;
import static com.pelverel.email2018.model.repository.MailTestServer.onIo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.ui.compose.contact.ContactActivity;
import com.pelverel.email2018.ui.compose.customview.AttachFileDialog;
import com.pelverel.email2018.ui.compose.customview.EmailsCompletionViews;
import com.pelverel.email2018.ui.compose.customview.InputMoreMailsView;
import com.pelverel.email2018.ui.detail.MailDetailActivity;
import com.pelverel.email2018.ui.detail.attachment.DownloadAttachmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComposeMailActivityTest {
    private static final String ME = "me@example.test";
    private static final String BOB = "bob@example.test";
    private static final String CARL = "carl@example.test";
    private static final String ANN = "ann@example.test";
    /**
     * The Robolectric application, used as the Context for intents, files, strings and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Compose's 30 s auto-save timer runs on it, and so never past the test. */
    private final TestScheduler clock = new TestScheduler();
    private MailTestServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler returns clock; it is set before any screen
        // is built so the timers created by those screens use it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        server = new MailTestServer();
        account = server.signIn(ME);
        // Gives each recipient a mailbox with password "secret", so the server keeps mail sent to
        // them and server.messages can read it.
        for (String user : new String[]{BOB, CARL, ANN, "dan@example.test"}) {
            server.greenMail.setUser(user, user, "secret");
        }
        // Grants the media permissions up front so the gallery can query images and video without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        server.greenMail.stop();
        RxJavaPlugins.reset();
    }

    /**
     * setup takes the activity through create, start and resume; the extra idle runs whatever the
     * screen posted while doing so.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ComposeMailActivity compose() {
        return open(ComposeMailActivity.class, new Intent(app, ComposeMailActivity.class));
    }

    /** Hands the picker's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity picker) {
        // The result is paired with the intent the caller started; getNextStartedActivity removes
        // that intent from the queue, so each started screen is answered once.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(InputMoreMailsView field, String text) {
        ((EmailsCompletionViews) field.findViewById(R.id.searchView)).append(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ComposeMailActivity compose) {
        shadowOf(compose).clickMenuItem(R.id.action_send);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MimeMessage received(String user, String folder) throws Exception {
        // Polls until the folder holds exactly one message, then returns it; the tests send at
        // most one message to each user's folder.
        idleUntil(() -> server.messages(user, folder).size() == 1);
        return server.messages(user, folder).get(0).getMimeMessage();
    }

    /**
     * Walks the top-level parts of a multipart message; a null fileName picks the first part
     * without a file name, normally the text body. Returns null when nothing matches.
     */
    private static String part(MimeMessage message, String fileName) throws Exception {
        Multipart parts = (Multipart) message.getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            Part part = parts.getBodyPart(i);
            if (fileName == null ? part.getFileName() == null : fileName.equals(part.getFileName())) {
                return String.valueOf(part.getContent());
            }
        }
        return null;
    }

    /** Waits for the body the screen loads from the server, which reply and forward read back. */
    private MailDetailActivity detail(Email mail) {
        MailDetailActivity screen = open(MailDetailActivity.class, new Intent(app, MailDetailActivity.class)
                .putExtra("PASS_EMAIL_ID_IN_REALM", mail.emailId).putExtra("pass_email_folder_name", mail.folderName));
        // Polls the stored Email row through onIo until its body is filled in, which happens only
        // after the screen has loaded it from the server.
        idleUntil(() -> onIo(() -> ContactLocalSource.getInstance().database.getEmailDao()
                .findById(mail.emailId, mail.folderName)).body != null);
        return screen;
    }

    private AttachFileDialog attachDialog(ComposeMailActivity compose) {
        click(compose.findViewById(R.id.img_clip));
        // Clicking the clip shows the dialog, and it is then looked up by its fragment tag; the
        // caller needs the dialog's view to press its buttons.
        return (AttachFileDialog) compose.getSupportFragmentManager().findFragmentByTag("AttachFileDialog");
    }

    @Test
    public void sendsToTwoRecipientsWithTheSignatureAndAFileFromTheFileManager() throws Exception {
        // Written to external storage so the file manager screen lists it.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "bring maps".getBytes("UTF-8"));
        // Saved before compose opens, and the check on the received body below shows that it is
        // appended.
        AccountManager.saveSignature("Ann's phone");
        ComposeMailActivity compose = compose();
        type(compose.inputToMailsView, BOB + " ");
        type(compose.inputToMailsView, CARL);
        compose.edtSubject.setText("Trip");
        compose.edtComposeMail.setText("Meet at nine");

        click(attachDialog(compose).getView().findViewById(R.id.btn_file));
        FilesMangerActivity files = next(compose, FilesMangerActivity.class);
        RecyclerView list = files.findViewById(R.id.rv_files);
        // Scans every row and clicks only the one named notes.txt, so the check does not depend on
        // the list's order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("notes.txt")) click(row);
        }
        shadowOf(files).clickMenuItem(R.id.action_done);
        returnResult(compose, files);
        // Returning the picked file shows the attachment strip with the file's name in its first
        // row.
        assertEquals(View.VISIBLE, compose.lnlAttachFiles.getVisibility());
        assertEquals("notes.txt", ((TextView) row(compose.rvAttachFiles, 0).findViewById(R.id.tv_name)).getText().toString());

        send(compose);
        assertTrue(compose.isFinishing());
        for (String user : new String[]{BOB, CARL}) {
            MimeMessage mail = received(user, "INBOX");
            assertEquals("Trip", mail.getSubject());
            // Both addresses went into To, so each copy names both recipients.
            assertEquals(2, mail.getAllRecipients().length);
            assertTrue(part(mail, null).contains("Meet at nine") && part(mail, null).contains("Ann's phone"));
            assertEquals("bring maps", part(mail, "notes.txt"));
        }
        // The sent copy also lands in the user's own Sent folder.
        assertEquals("Trip", received(ME, "Sent").getSubject());
        // The recipients are kept as contacts for the suggestions and the picker.
        idleUntil(() -> onIo(() -> ContactLocalSource.getInstance().database.getContactDao().getAll()).size() == 2);
    }

    @Test
    public void aMissingOrBadRecipientAnEmptySubjectAndAnEmptyBodyEachStopTheSend() throws Exception {
        ComposeMailActivity compose = compose();
        // An empty To field raises an alert, while an address that does not parse raises only a
        // toast; the field is then cleared before a valid address is typed.
        send(compose);
        assertEquals(app.getString(R.string.msg_empty_to_address_recipient),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(compose.inputToMailsView, "not-an-address");
        send(compose);
        assertEquals(app.getString(R.string.msg_incorrect_mail_to), ShadowToast.getTextOfLatestToast());
        ((TextView) compose.inputToMailsView.findViewById(R.id.searchView)).getEditableText().clear();
        type(compose.inputToMailsView, BOB + " ");

        send(compose);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_empty_subject_mail), shadowOf(dialog).getMessage().toString());
        // The negative button closes the warning and leaves the user editing, so the subject can
        // be filled in.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        compose.edtSubject.setText("Hello");
        send(compose);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_empty_body_mail), shadowOf(dialog).getMessage().toString());
        // Up to here every warning has stopped the send: the screen is still open and nothing has
        // reached the server.
        assertFalse(compose.isFinishing());
        assertTrue(server.messages(BOB, "INBOX").isEmpty());
        // Sending anyway from the dialog sends.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Hello", received(BOB, "INBOX").getSubject());
    }

    /** The device's media store, with the rows that a test puts in. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows returned for image queries, each matching the columns of the projection the gallery
         * asks for; static so a test can set them before the screen queries.
         */
        static Object[][] images = new Object[0][];
        /**
         * DATA path of each inserted row; insert returns null because no test reads the returned
         * Uri.
         */
        static final List<String> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only image URIs get rows; any other query gets an empty cursor with the requested
            // columns.
            if (uri.getPath().contains("images")) for (Object[] row : images) cursor.addRow(row);
            return cursor;
        }
    }

    @Test
    public void picksFromTheGalleryWithinTheSizeLimitAndRemovesAnAttachment() throws Exception {
        File small = new File(app.getFilesDir(), "small.jpg");
        Files.write(small.toPath(), new byte[]{1, 2, 3});
        // The first row's size is AttachmentLimits.MAX_TOTAL_SIZE + 1, one byte over the limit,
        // while the second points at the 3-byte file written above.
        MediaStoreProvider.images = new Object[][]{
                {1L, "big.jpg", "/sdcard/big.jpg", AttachmentLimits.MAX_TOTAL_SIZE + 1, 2L},
                {2L, "small.jpg", small.getPath(), 3L, 1L}};
        // Registered under the authority "media", so the screens' MediaStore queries and inserts
        // reach this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        ComposeMailActivity compose = compose();
        click(attachDialog(compose).getView().findViewById(R.id.btn_image_video));
        // Built from a peek of compose's started intent, which stays queued for returnResult; the
        // controller is kept so the gallery can be paused and resumed later.
        ActivityController<AllMediaActivity> shown = Robolectric.buildActivity(AllMediaActivity.class,
                shadowOf(compose).peekNextStartedActivity()).setup();
        AllMediaActivity gallery = shown.get();
        RecyclerView grid = gallery.findViewById(R.id.rv_media);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getVisibility() == View.VISIBLE);

        // Newest first: the big one, over the limit, cannot be taken.
        click(row(grid, 0));
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        // Done with only the oversized item picked keeps the gallery open and shows a toast ending
        // with the limit text.
        assertFalse(gallery.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(AttachmentLimits.getLimitText()));
        // The first click unpicks the big item and the second picks the small one.
        click(row(grid, 0));
        click(row(grid, 1));
        // Left and come back to, the grid reloads and keeps the pick.
        shown.pause().stop().restart().start().resume();
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.imv_check).getVisibility());
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        returnResult(compose, gallery);
        assertEquals(1, compose.rvAttachFiles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, compose.lnlAttachFiles.getVisibility());

        // Tapping an attachment goes through DownloadAttachmentActivity, which then starts an
        // ACTION_VIEW intent for the file's path.
        click(row(compose.rvAttachFiles, 0).findViewById(R.id.cv_container));
        Activity viewer = next(compose, DownloadAttachmentActivity.class);
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/small.jpg"));
        click(row(compose.rvAttachFiles, 0).findViewById(R.id.btn_delete));
        assertEquals(0, compose.rvAttachFiles.getAdapter().getItemCount());
        assertEquals(View.GONE, compose.lnlAttachFiles.getVisibility());

        // A file from another app over the limit is refused too.
        File big = new File(app.getFilesDir(), "big.bin");
        // setLength makes the file one byte over the limit without writing its bytes.
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(AttachmentLimits.MAX_TOTAL_SIZE + 1);
        }
        click(attachDialog(compose).getView().findViewById(R.id.btn_from_other_app));
        // The result is delivered straight to compose; the oversized file is refused and the list
        // stays empty.
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(big)));
        assertEquals(0, compose.rvAttachFiles.getAdapter().getItemCount());
    }

    @Test
    public void aGalleryItemWithoutANameIsAttachedWithTheIconOfItsType() throws Exception {
        File notes = new File(app.getFilesDir(), "notes.pdf");
        Files.write(notes.toPath(), new byte[]{1, 2, 3});
        // The row's name column is null, and its path points at a .pdf file.
        MediaStoreProvider.images = new Object[][]{{1L, null, notes.getPath(), 3L, 1L}};
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        ComposeMailActivity compose = compose();
        click(attachDialog(compose).getView().findViewById(R.id.btn_image_video));
        AllMediaActivity gallery = next(compose, AllMediaActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.rv_media);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0));
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        returnResult(compose, gallery);
        ImageView icon = row(compose.rvAttachFiles, 0).findViewById(R.id.imv_thumbnail);
        // With no name to go by, the attachment row shows the generic ic_attach_file drawable.
        assertEquals(R.drawable.ic_attach_file, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachPhotoTakenGetsAFileOfItsOwn() throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the take-photo button finds one
        // to launch.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter shoot = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoot.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, shoot);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // The list is static, so it is emptied before this test counts inserts.
        MediaStoreProvider.inserted.clear();
        ComposeMailActivity compose = compose();
        click(attachDialog(compose).getView().findViewById(R.id.btn_take_photo));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(compose).getNextStartedActivity().getAction());
        Thread.sleep(2); // the next photo, a moment later
        click(attachDialog(compose).getView().findViewById(R.id.btn_take_photo));
        assertEquals(2, MediaStoreProvider.inserted.size());
        // Each capture inserts its own media row with a different file path.
        assertNotEquals(MediaStoreProvider.inserted.get(0), MediaStoreProvider.inserted.get(1));
    }

    @Test
    public void theContactPickerItsSearchAndTheSuggestionsFillTheRecipients() throws Exception {
        // Contacts are stored before compose opens so the picker and the suggestions can find
        // them.
        onIo(() -> {
            ContactLocalSource.getInstance().database.getContactDao().insertAll(Arrays.asList(
                    new MailRecipient("zoe@example.test", "Zoe"), new MailRecipient("adam@example.test", "Adam")));
            return null;
        });
        ComposeMailActivity compose = compose();
        click(compose.inputToMailsView.findViewById(R.id.btn_add_suggess));
        ContactActivity picker = next(compose, ContactActivity.class);
        ListView contacts = picker.findViewById(R.id.lv_contacts);
        idleUntil(() -> contacts.getAdapter().getCount() == 2);
        // Clicking position 0 picks Adam, although Adam was inserted second, so the picker lists
        // contacts sorted by name.
        contacts.performItemClick(null, 0, 0);
        returnResult(compose, picker);
        assertEquals(Collections.singletonList("adam@example.test"), compose.inputToMailsView.getAddressMails());

        // Typing part of a name in Cc suggests the contact; focus there also shows Bcc.
        EmailsCompletionViews cc = compose.inputCcMailsView.findViewById(R.id.searchView);
        // The Cc field gets focus before the text arrives; that focus is also what brings up the
        // Bcc field checked below.
        cc.requestFocus();
        cc.append("zo");
        idleUntil(() -> cc.getAdapter().getCount() == 1);
        // The suggestion list lives in AutoCompleteTextView's private mPopup, read by reflection
        // so its first item can be clicked.
        cc.showDropDown();
        ((ListPopupWindow) ReflectionHelpers.getField(cc, "mPopup")).getListView().performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("zoe@example.test"), compose.inputCcMailsView.getAddressMails());
        assertEquals(View.VISIBLE, compose.inputBccMailsView.getVisibility());

        click(compose.inputBccMailsView.findViewById(R.id.btn_add_suggess));
        picker = next(compose, ContactActivity.class);
        // The search menu item opens the search screen from inside the picker, so its result goes
        // back through the picker to compose.
        shadowOf(picker).clickMenuItem(R.id.action_search);
        AllSuggessAccountMailActivity search = next(picker, AllSuggessAccountMailActivity.class);
        idleUntil(() -> search.rvAllAccounts.getAdapter().getItemCount() == 2);
        // Filtering happens at once, so the count is checked without waiting.
        search.mySearchView.getSearchView().setText("zo");
        assertEquals(1, search.rvAllAccounts.getAdapter().getItemCount());
        click(row(search.rvAllAccounts, 0).findViewById(R.id.cv_container));
        // Results go back in the order the screens were opened: first search to picker, then
        // picker to compose.
        returnResult(picker, search);
        returnResult(compose, picker);
        assertEquals(Collections.singletonList("zoe@example.test"), compose.inputBccMailsView.getAddressMails());
    }

    @Test
    public void theContactListKeepsItsLetterHeadersWhenScrolledBackUp() throws Exception {
        List<MailRecipient> contacts = new ArrayList<>();
        // Twenty names start with "Amy" and twenty with "Zoe", so the list holds two letter
        // groups.
        for (int i = 0; i < 40; i++) {
            contacts.add(new MailRecipient("c" + i + "@example.test", (i < 20 ? "Amy " : "Zoe ") + i));
        }
        onIo(() -> {
            ContactLocalSource.getInstance().database.getContactDao().insertAll(contacts);
            return null;
        });
        AllSuggessAccountMailActivity search = open(AllSuggessAccountMailActivity.class,
                new Intent(app, AllSuggessAccountMailActivity.class));
        RecyclerView list = search.rvAllAccounts;
        idleUntil(() -> list.getAdapter().getItemCount() == 40);
        // Getting row 0 lays the list out first; scrolling far down and back up then makes rows
        // get recycled and bound again.
        row(list, 0); // laid out, then scrolled to the end and back
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        // The first row of a letter group shows its header; the second row of the same group keeps
        // the header's space but hides it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_alphabet).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.tv_alphabet).getVisibility());
    }

    @Test
    public void aDraftIsAutoSavedKeptInDraftsOnTheServerAndContinued() throws Exception {
        ComposeMailActivity compose = compose();
        type(compose.inputToMailsView, BOB + " ");
        compose.edtSubject.setText("Plan");
        compose.edtComposeMail.setText("first words");
        // Advancing the test clock by 30 s fires the auto-save timer, which stores the draft in
        // the local database.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // The draft is read back from the database through getByType for the user's address.
        Callable<List<Email>> drafts = () -> ContactLocalSource.getInstance().database.getEmailDao().getByType(ME, 4);
        idleUntil(() -> onIo(drafts).size() == 1);
        assertEquals("Plan", onIo(drafts).get(0).subject);
        // Auto-save keeps the draft only on the device; the server's Drafts folder is still empty.
        assertTrue(server.messages(ME, "Drafts").isEmpty());

        // Back with changes keeps the draft on the server.
        compose.edtComposeMail.append(", more");
        // Going back with changed text uploads the draft to the server's Drafts folder and closes
        // compose.
        compose.onBackPressed();
        assertTrue(compose.isFinishing());
        assertEquals("Plan", received(ME, "Drafts").getSubject());

        // Opened from the Drafts list, it continues in compose and goes out from there.
        List<Email> listed = await(cb -> MailRepository.getInstance().syncEmails("Drafts", 0, account, cb));
        MailDetailActivity detail = detail(listed.get(0));
        // The detail screen opens compose for the draft by itself, so the test waits until it has
        // started another screen.
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ComposeMailActivity again = next(detail, ComposeMailActivity.class);
        idleUntil(() -> again.edtSubject.getText().length() > 0);
        assertEquals("Plan", again.edtSubject.getText().toString());
        // Trimmed because the text is compared without whitespace at either end; the appended ",
        // more" shows the saved version was loaded.
        assertEquals("first words, more", again.edtComposeMail.getText().toString().trim());
        assertEquals(Collections.singletonList(BOB), again.inputToMailsView.getAddressMails());
        send(again);
        assertEquals("Plan", received(BOB, "INBOX").getSubject());
        // Sending the continued draft also removes it from the server's Drafts folder.
        idleUntil(() -> server.messages(ME, "Drafts").isEmpty());
    }

    @Test
    public void aDraftMadeElsewhereContinuesWithTheBodyFromTheServer() throws Exception {
        // The message is stored straight into the user's IMAP Drafts folder without going through
        // SMTP, so the device has no copy until it syncs.
        MimeMessage made = new MimeMessage((Session) null);
        made.setRecipients(Message.RecipientType.TO, BOB);
        made.setSubject("Plan");
        made.setText("first words");
        server.greenMail.getManagers().getImapHostManager().getFolder(
                server.greenMail.getManagers().getUserManager().getUserByEmail(ME), "Drafts").store(made);
        List<Email> listed = await(cb -> MailRepository.getInstance().syncEmails("Drafts", 0, account, cb));
        MailDetailActivity detail = detail(listed.get(0));
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ComposeMailActivity again = next(detail, ComposeMailActivity.class);
        idleUntil(() -> again.edtSubject.getText().length() > 0);
        // The body can only have come from the server, because the device never stored this draft
        // itself.
        assertEquals("first words", again.edtComposeMail.getText().toString().trim());
    }

    @Test
    public void repliesRepliesAllWithoutTheUserAndForwardsWithTheAttachment() throws Exception {
        // The incoming mail is titled "Re: Plans" and carries an attachment; replying turns the
        // subject into "Re[2]: Plans".
        server.deliverWithAttachment(ME, "Re: Plans");
        List<Email> inbox = await(cb -> MailRepository.getInstance().syncEmails("", 0, account, cb));
        MailDetailActivity detail = detail(inbox.get(0));

        click(detail.findViewById(R.id.btn_reply));
        ReplyActivity reply = next(detail, ReplyActivity.class);
        assertEquals("Re[2]: Plans", reply.edtSubject.getText().toString());
        // A plain reply goes to ANN only and leaves Cc empty.
        assertEquals(Collections.singletonList(ANN), reply.inputToMailsView.getAddressMails());
        assertTrue(reply.inputCcMailsView.isEmpty());

        click(detail.findViewById(R.id.btn_reply_all));
        ReplyActivity all = next(detail, ReplyActivity.class);
        assertEquals(Collections.singletonList(ANN), all.inputToMailsView.getAddressMails());
        // Reply all keeps ANN in To and puts the other recipients in Cc, without the user's own
        // address.
        assertEquals(Arrays.asList(BOB, CARL), all.inputCcMailsView.getAddressMails());
        all.edtComposeMail.setText("Fine by me");
        send(all);
        for (String user : new String[]{ANN, BOB, CARL}) {
            MimeMessage mail = received(user, "INBOX");
            assertEquals("Re[2]: Plans", mail.getSubject());
            String body = String.valueOf(mail.getContent());
            // Each copy carries the new text and the quoted original, HTML tags included.
            assertTrue(body, body.contains("Fine by me") && body.contains("See the <b>plan</b>"));
        }
        // A reply to the user's own sent mail goes to its recipients again.
        received(ME, "Sent");
        List<Email> sent = await(cb -> MailRepository.getInstance().syncEmails("Sent", 0, account, cb));
        MailDetailActivity mine = detail(sent.get(0));
        click(mine.findViewById(R.id.btn_reply));
        ReplyActivity again = next(mine, ReplyActivity.class);
        assertEquals(Collections.singletonList(ANN), again.inputToMailsView.getAddressMails());
        // Replying again bumps the counter: "Re[2]: Plans" becomes "Re[3]: Plans", and the reply
        // goes back to ANN.
        assertEquals("Re[3]: Plans", again.edtSubject.getText().toString());

        click(detail.findViewById(R.id.btn_forward));
        ForwardActivity forward = next(detail, ForwardActivity.class);
        // Forwarding prefixes "Fwd: " to the whole subject instead of counting, and brings the
        // original attachment along.
        assertEquals("Fwd: Re: Plans", forward.edtSubject.getText().toString());
        assertEquals(1, forward.rvAttachFiles.getAdapter().getItemCount());
        type(forward.inputToMailsView, "dan@example.test ");
        send(forward);
        MimeMessage forwarded = received("dan@example.test", "INBOX");
        assertEquals("step one", part(forwarded, "plan.txt"));
        assertTrue(part(forwarded, null).contains("See the <b>plan</b>"));

        // Back from a forward asks, then keeps it in Drafts with the attachment brought onto the device.
        click(detail.findViewById(R.id.btn_forward));
        forward = next(detail, ForwardActivity.class);
        forward.onBackPressed();
        // Backing out of a forward shows a dialog; its positive button keeps the forward as a
        // draft.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        MimeMessage draft = received(ME, "Drafts");
        assertEquals("Fwd: Re: Plans", draft.getSubject());
        // The stored draft holds the attachment's real contents, so it was fetched onto the device
        // before saving.
        assertEquals("step one", part(draft, "plan.txt"));
    }

    @Test
    public void aSharedFileAndAMailtoLinkOpenComposeFilledIn() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A share intent carrying a recipient, a subject, text and a file stream.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{BOB})
                .putExtra(Intent.EXTRA_SUBJECT, "Photo")
                .putExtra(Intent.EXTRA_TEXT, "Look at this")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        // The manifest makes compose the activity that resolves this share, and, below, the mailto
        // link.
        assertEquals(ComposeMailActivity.class.getName(),
                app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        ComposeMailActivity compose = open(ComposeMailActivity.class, share);
        assertEquals(Collections.singletonList(BOB), compose.inputToMailsView.getAddressMails());
        assertEquals("Photo", compose.edtSubject.getText().toString());
        assertEquals("Look at this", compose.edtComposeMail.getText().toString());
        assertEquals(1, compose.rvAttachFiles.getAdapter().getItemCount());
        // The clip then opens its dialog, and the share is not filled in again.
        assertNotNull(attachDialog(compose));
        assertEquals("Look at this", compose.edtComposeMail.getText().toString());

        // A mailto link fills the To field with its address.
        Intent mailto = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:zoe@example.test"));
        assertEquals(ComposeMailActivity.class.getName(),
                app.getPackageManager().resolveActivity(mailto, 0).activityInfo.name);
        compose = open(ComposeMailActivity.class, mailto);
        assertEquals(Collections.singletonList("zoe@example.test"), compose.inputToMailsView.getAddressMails());
    }

    @Test
    public void attachesAFileThatAnotherAppHandsOnThroughItsProvider() throws Exception {
        File shared = new File(app.getCacheDir(), "report.txt");
        Files.write(shared.toPath(), "figures".getBytes("UTF-8"));
        ComposeMailActivity compose = compose();
        click(attachDialog(compose).getView().findViewById(R.id.btn_from_other_app));
        // The file is handed over as a content URI from the app's own FileProvider authority.
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(FileProvider.getUriForFile(app, DownloadAttachmentActivity.AUTHORITY, shared)));
        assertEquals(1, compose.rvAttachFiles.getAdapter().getItemCount());
        // The picked file is copied under "Email Client" in the app's files directory.
        File copy = new File(app.getFilesDir(), "Email Client/report.txt");
        assertEquals("figures", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        // Another file of the same name, picked later, is copied over the first.
        Files.write(shared.toPath(), "new figures".getBytes("UTF-8"));
        click(attachDialog(compose).getView().findViewById(R.id.btn_from_other_app));
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(FileProvider.getUriForFile(app, DownloadAttachmentActivity.AUTHORITY, shared)));
        // A second pick with the same name overwrites that copy, so it now holds the new text.
        assertEquals("new figures", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }
}
