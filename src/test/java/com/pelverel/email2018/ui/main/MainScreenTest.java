/*
 * Robolectric tests of the main screen against a GreenMail-backed MailTestServer. Each test signs
 * in under its own address, delivers mail with deliver() or server.deliver, then opens
 * MainActivity through a kept controller so that tearDown can run pause, stop and destroy. The
 * helpers list(), shown(), recycler() and the two row() overloads read the mail list fragment and
 * its adapter. Scrolling and idling come first, so that view holders are laid out before their
 * views are read. Actions start on screen, and their results are checked both in the adapter and
 * on the server via onServer(); idleUntil polls, because loads and server calls finish
 * asynchronously.
 */
package com.pelverel.email2018.ui.main;

import static com.pelverel.email2018.Screens.click;
import static com.pelverel.email2018.Screens.text;
import static com.pelverel.email2018.model.repository.MailTestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.icegreen.greenmail.store.StoredMessage;
import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.Screens;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.model.repository.MailTestServer;
import com.pelverel.email2018.ui.compose.ComposeMailActivity;
import com.pelverel.email2018.ui.customview.AllAccountDialog;
import com.pelverel.email2018.ui.dialog.ConfirmDialogFragment;
import com.pelverel.email2018.ui.main.customview.FilterSelectDialogFragment;
import com.pelverel.email2018.ui.main.customview.FirstConditionSearchView;
import com.pelverel.email2018.ui.main.customview.FolderSelector;
import com.pelverel.email2018.ui.main.customview.MoveToFolderDialog;
import com.pelverel.email2018.ui.main.folder.FolderListFragment2;
import com.pelverel.email2018.ui.main.folder.FolderListFragmentDefault;
import com.pelverel.email2018.ui.signin.SignInHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.mail.Flags;
import javax.mail.MessagingException;

/** The main screen against GreenMail: list, drawer, row actions, filter, selection, search, compose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainScreenTest {
    // One address a test, so that no late answer of an earlier test meets this one's.
    final String ME = "me" + System.nanoTime() + "@example.test";
    /**
     * Set up fresh for each test; every test uses it to deliver mail and to read the server's
     * folders back.
     */
    MailTestServer server;
    /**
     * Set only by open(), so helpers that read the screen fail if called before it.
     */
    MainActivity main;
    /**
     * Kept so that tearDown can run the rest of the lifecycle; a test that destroys the activity
     * itself sets it to null so this happens only once.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new MailTestServer();
        server.signIn(ME);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.greenMail.stop();
    }

    void deliver(int from, int to) throws Exception {
        for (int i = from; i <= to; i++) {
            server.deliver(ME, i == 3 ? "boss@example.test" : "a@example.test", i == 3 ? "Quarterly report" : "Mail " + i,
                    1500000000000L + i * 60000L);
        }
    }

    void open() {
        // setup() brings the activity to resumed, and the mail list fragment is created as part of
        // that.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    MailFragment list() {
        // Whatever fragment sits in frm_container is cast to MailFragment, so the folder fragments
        // the drawer puts there must also be MailFragment instances or this throws.
        return (MailFragment) main.getSupportFragmentManager().findFragmentById(R.id.frm_container);
    }

    List<Email> shown() {
        return list().adapter.getItems();
    }

    RecyclerView recycler() {
        // Takes the first RecyclerView in a depth-first walk of the fragment's view tree.
        return find(list().requireView(), RecyclerView.class);
    }

    /** The row on screen at that position. */
    View row(int position) {
        RecyclerView recycler = recycler();
        // A holder exists only for rows that are laid out, so the list is scrolled there and idled
        // first. The position right after the last mail is the footer row, where the retry button
        // appears.
        recycler.scrollToPosition(position);
        Screens.idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row on screen that shows the mail. */
    View row(String subject) {
        RecyclerView recycler = recycler();
        // Scrolls to the mail's index in the adapter, then scans the attached children by their
        // subject text. Rows without tv_subject, such as the footer, are skipped. A subject with
        // no visible row throws.
        recycler.scrollToPosition(index(subject));
        Screens.idle();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (row.findViewById(R.id.tv_subject) != null && subject.equals(text(row, R.id.tv_subject))) return row;
        }
        throw new AssertionError("no row shows " + subject);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Returns the view itself when it already has the type, otherwise the first match found
        // depth-first among its children, or null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsSyncsPagesRefreshesAndRetries() throws Exception {
        deliver(1, 20);
        open();
        // Fifteen of the twenty mails arrive first, which shows the first page size, newest first.
        idleUntil(() -> shown().size() == 15);
        assertEquals("Mail 20", shown().get(0).subject);
        View first = row(0);
        assertEquals("a@example.test", text(first, R.id.tv_mail_sender));
        assertEquals("Mail 20", text(first, R.id.tv_subject));
        assertEquals("Body of Mail 20", text(first, R.id.tv_short_mail_content));
        // The status icon is shown while a mail is still unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imv_status).getVisibility());

        // The end of the list asks for the next page.
        row(14);
        idleUntil(() -> shown().size() == 20);
        assertEquals("Mail 1", shown().get(19).subject);

        // A pull reloads the newest mails, and keeps the body of one that was opened.
        Email opened = MailTestServer.await(cb -> MailRepository.getInstance().loadEmailBody(shown().get(0), cb));
        deliver(21, 21);
        SwipeRefreshLayout swipe = list().mSwipeRefresh;
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it directly stands in for the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the refresh, the newly delivered Mail 21 heads the list.
        idleUntil(() -> "Mail 21".equals(shown().get(0).subject));

        // Offline, a load ends in a retry row; online again, the retry loads.
        Screens.setOnline(false);
        // While offline, a direct load-more call fails, and the adapter then shows a retry row
        // after the mails instead of loading.
        list().loadMore(2, 21);
        Screens.idle();
        View retry = row(shown().size()).findViewById(R.id.btn_retry);
        assertNotNull(retry);
        Screens.setOnline(true);
        click(retry);
        // The retry succeeds once the device is online again, and the footer no longer carries a
        // retry button.
        idleUntil(() -> row(shown().size()).findViewById(R.id.btn_retry) == null);
        // The stored row looked up by id and folder still holds the body loaded before the
        // refresh.
        assertEquals(opened.body, MailTestServer.onIo(() -> ContactLocalSource.getInstance().database.getEmailDao()
                .findById(opened.emailId, opened.folderName)).body);
    }

    @Test
    public void drawerShowsTheAccountAndOpensItsFolders() throws Exception {
        deliver(1, 2);
        open();
        idleUntil(() -> shown().size() == 2);
        View drawer = main.findViewById(R.id.nav_view_content);
        assertEquals(ME, text(drawer, R.id.tv_mail_address));
        // Without a picture the header draws a round placeholder in a colour unlike its own.
        Canvas canvas = new Canvas(Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888));
        drawer.findViewById(R.id.img_profile_letter).draw(canvas);
        int color = shadowOf(canvas).getDrawnCircle(0).paint.getColor();
        int back = ((ColorDrawable) drawer.findViewById(R.id.img_header_bg).getBackground()).getColor();
        // Only the red and blue channels are compared, and their summed difference must exceed 80
        // for the placeholder to stand out from the header background.
        assertTrue(Math.abs(Color.red(color) - Color.red(back)) + Math.abs(Color.blue(color) - Color.blue(back)) > 80);
        // The list opens on the inbox and says so; a filter picked there ends with a folder switch.
        View toolbar = main.findViewById(R.id.tool_bar);
        assertEquals("Inbox", text(toolbar, R.id.tv_title));
        click(toolbar, R.id.btn_filter);
        // A filter is active when the folder changes, so the checks below show that the switch
        // clears the filter label.
        click(filterDialog().requireView(), R.id.btn_flagged);
        ViewGroup folders = drawer.findViewById(R.id.llFolder);
        assertEquals(5, folders.getChildCount());
        // The second folder row opens Sent, as the title check below confirms, and that row is
        // then marked selected.
        click(folders.getChildAt(1));
        assertTrue(list() instanceof FolderListFragment2);
        assertEquals("Sent", text(toolbar, R.id.tv_title));
        assertEquals(View.GONE, toolbar.findViewById(R.id.tv_title_2).getVisibility());
        assertTrue(folders.getChildAt(1).isSelected());
        // Nothing was sent in this test, so the Sent list loads empty.
        idleUntil(() -> shown().isEmpty());
    }

    @Test
    public void searchTypeTapsBackAndClosingWithNoLeftovers() {
        open();
        // A search-type row with no listener yet still takes a tap.
        FirstConditionSearchView types = new FirstConditionSearchView(main, null);
        click(types, R.id.btn_from);
        // The From button sets search type 1.
        assertEquals(1, types.getSearchType());
        // The toolbar's back leaves the screen, and a closed screen leaves no banner receiver.
        click(main.findViewById(R.id.tool_bar), R.id.btn_back);
        assertTrue(main.isFinishing());
        // The lifecycle is run to destroy here, and controller is cleared so tearDown does not
        // repeat it; the receiver check needs the activity to be gone.
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("ACTION_HIDE_BANNER_ADS")));
    }

    StoredMessage onServer(String folder, String subject) {
        // Returns the first stored message in the server folder with that subject, or null.
        // MessagingException is rethrown unchecked so the helper can be used inside idleUntil
        // lambdas.
        for (StoredMessage message : server.messages(ME, folder)) {
            try {
                if (subject.equals(message.getMimeMessage().getSubject())) return message;
            } catch (MessagingException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Adapter index of the first listed mail with that subject, or -1; waits on it show that a
     * mail has left the list.
     */
    int index(String subject) {
        for (int i = 0; i < shown().size(); i++) {
            if (subject.equals(shown().get(i).subject)) return i;
        }
        return -1;
    }

    @Test
    public void rowActionsFilterAndSelectionReachTheServer() throws Exception {
        deliver(1, 6);
        open();
        idleUntil(() -> shown().size() == 6);
        // The read button must set SEEN on the server and then hide the row's unread icon; both
        // are polled because they happen asynchronously.
        click(row("Mail 6"), R.id.btn_read);
        idleUntil(() -> onServer("INBOX", "Mail 6").isSet(Flags.Flag.SEEN));
        idleUntil(() -> row("Mail 6").findViewById(R.id.imv_status).getVisibility() == View.GONE);
        click(row("Mail 5"), R.id.btn_flag);
        idleUntil(() -> onServer("INBOX", "Mail 5").isSet(Flags.Flag.FLAGGED));
        idleUntil(() -> row("Mail 5").findViewById(R.id.imv_flag).getVisibility() == View.VISIBLE);

        // The filter popup narrows the list and names the filter in the toolbar.
        View toolbar = main.findViewById(R.id.tool_bar);
        // Only Mail 5 was flagged, so the flagged filter leaves one mail. The unread filter leaves
        // five, since Mail 6 was marked read, and the all filter restores six.
        filter(R.id.btn_flagged);
        assertEquals(1, shown().size());
        assertEquals("Mail 5", shown().get(0).subject);
        assertEquals(main.getString(R.string.flagged_mail), text(toolbar, R.id.tv_title_2));
        filter(R.id.btn_unread);
        assertEquals(5, shown().size());
        filter(R.id.btn_all);
        assertEquals(6, shown().size());
        assertEquals(View.GONE, toolbar.findViewById(R.id.tv_title_2).getVisibility());

        // Move (to a folder picked in the dialog), spam and delete take the mail out of the inbox.
        click(row("Mail 4"), R.id.btn_move);
        // The move dialog is found by its tag, and its Sent button picks the target folder.
        click(((MoveToFolderDialog) main.getSupportFragmentManager().findFragmentByTag("MoveToFolderDialog"))
                .requireView(), R.id.btn_sent);
        idleUntil(() -> index("Mail 4") < 0);
        assertNotNull(onServer("Sent", "Mail 4"));
        click(row("Mail 2"), R.id.btn_spam);
        idleUntil(() -> index("Mail 2") < 0);
        assertNotNull(onServer("Spam", "Mail 2"));
        click(row("Mail 1"), R.id.btn_delete);
        idleUntil(() -> index("Mail 1") < 0);
        assertNotNull(onServer("Trash", "Mail 1"));
        // Move, spam and delete each took one mail out of the six, which leaves three in the
        // server's INBOX.
        assertEquals(3, server.messages(ME, "INBOX").size());

        // A long press starts the selection, a tap on an avatar adds to it; the bulk action ends it.
        assertTrue(row("Quarterly report").findViewById(R.id.view_main_container).performLongClick());
        Screens.idle();
        assertNotNull(main.actionMode);
        click(row("Mail 5"), R.id.container_profile);
        assertEquals(2, main.viewModel.selectedEmails.getValue().size());
        // Runs the read action as a menu tap would. The bulk action must mark both mails on the
        // server, close the action mode and clear the selection in both the view model and the
        // adapter.
        assertTrue(main.actionMode.getMenu().performIdentifierAction(R.id.action_read, 0));
        idleUntil(() -> main.actionMode == null);
        assertTrue(onServer("INBOX", "Quarterly report").isSet(Flags.Flag.SEEN));
        assertTrue(onServer("INBOX", "Mail 5").isSet(Flags.Flag.SEEN));
        assertEquals(View.GONE, row("Quarterly report").findViewById(R.id.imv_status).getVisibility());
        assertTrue(main.viewModel.selectedEmails.getValue().isEmpty());
        assertTrue(list().adapter.getSelectedItems().isEmpty());
    }

    /** Picks the filter in the toolbar's popup and waits for the server's answer. */
    void filter(int button) {
        click(main.findViewById(R.id.tool_bar), R.id.btn_filter);
        click(filterDialog().requireView(), button);
        // The horizontal refresh view is shown while a filtered load runs, so its hiding marks the
        // end of the server's answer.
        idleUntil(() -> list().horizontalRefreshView.getVisibility() != View.VISIBLE);
    }

    FilterSelectDialogFragment filterDialog() {
        return (FilterSelectDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterSelectDialogFragment");
    }

    @Test
    public void searchSuggestsContactsSearchesTheServerAndCloses() throws Exception {
        deliver(1, 20);
        open();
        idleUntil(() -> shown().size() == 15);
        click(main.findViewById(R.id.tool_bar), R.id.btn_search);
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
        View view = search.requireView();
        AutoCompleteTextView text = view.findViewById(R.id.edt_search);
        // The senders of the listed mails are suggested while typing.
        idleUntil(() -> text.getAdapter() != null && text.getAdapter().getCount() > 0);
        text.setText("a@");
        idleUntil(() -> text.getAdapter().getCount() == 1);
        assertEquals("a@example.test", ((MailRecipient) text.getAdapter().getItem(0)).address);

        // The report is older than the listed page: the search finds it on the server.
        text.setText("Quarterly");
        click(view, R.id.btn_search);
        idleUntil(() -> search.adapter.getItems().size() == 1);
        assertEquals("Quarterly report", search.adapter.getItems().get(0).subject);
        // Switching the search type reruns the search without a new tap: "boss" matches the
        // report's sender, but no subject, so the subject type empties the results and the from
        // type brings the report back.
        click(view, R.id.btn_from);
        text.setText("boss");
        click(view, R.id.btn_search);
        idleUntil(() -> search.adapter.getItems().size() == 1);
        click(view, R.id.btn_subject);
        idleUntil(() -> search.adapter.getItems().isEmpty());
        click(view, R.id.btn_from);
        idleUntil(() -> search.adapter.getItems().size() == 1);
        ((CompoundButton) view.findViewById(R.id.ckb_flagged)).setChecked(true);
        idleUntil(() -> search.adapter.getItems().isEmpty());
        ((CompoundButton) view.findViewById(R.id.ckb_flagged)).setChecked(false);
        idleUntil(() -> search.adapter.getItems().size() == 1);
        // Another folder than the report's.
        click(view, R.id.tv_folder);
        ViewGroup folders = ((FolderSelector) main.getSupportFragmentManager().findFragmentByTag("SearchFolderSelector"))
                .requireView().findViewById(R.id.llAdd);
        // Folder rows carry an AccountEntry as their tag; the one with type 5 is tapped, and the
        // label check below shows it is Trash, where the report does not lie.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (folders.getChildAt(i).getTag() instanceof AccountEntry
                    && ((AccountEntry) folders.getChildAt(i).getTag()).type == 5) click(folders.getChildAt(i));
        }
        assertEquals("Trash", text(view, R.id.tv_folder));
        idleUntil(() -> search.adapter.getItems().isEmpty());

        // Close empties the text first, then leaves the search.
        click(view, R.id.btn_close);
        assertEquals("", text.getText().toString());
        click(view, R.id.btn_close);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fl_search_container));
        assertEquals("Inbox", text(main.findViewById(R.id.tool_bar), R.id.tv_title));
        idleUntil(() -> shown().size() == 15);
    }

    @Test
    public void composeShowsSendingThenTheSendResult() throws Exception {
        open();
        View compose = null;
        // The compose button is a Button placed beside frm_container in the same parent; the last
        // such child found is tapped.
        ViewGroup content = (ViewGroup) main.findViewById(R.id.frm_container).getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) compose = content.getChildAt(i);
        }
        click(compose);
        // Compose is started for a result, so the returned intent can be fed back below to stand
        // in for a finished compose.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ComposeMailActivity.class.getName(), started.intent.getComponent().getClassName());
        View progress = main.findViewById(R.id.llProgress);
        // The first pass sends with the server up and expects the success text. The second stops
        // the server first and expects the error text. Each pass expects the progress bar to be
        // hidden afterwards.
        for (boolean sent : new boolean[]{true, false}) {
            // A RESULT_OK from compose makes the main screen show the progress bar with the
            // sending text before any send has finished.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertEquals(main.getString(R.string.sending_email), text(main.getWindow().getDecorView(), R.id.tvState));
            if (!sent) server.greenMail.stop();
            Email mail = new Email("local-1");
            mail.subject = "Hello";
            mail.body = "Hi";
            mail.toAddress.add(new MailRecipient(ME, "Me"));
            String[] result = new String[1];
            // The callback reads the status text at the moment the send completes, so the
            // assertion requires the screen to show the send result by then.
            MailRepository.getInstance().sendMail(mail, null, 0, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean ok) {
                    result[0] = text(main.getWindow().getDecorView(), R.id.tvState);
                }

                @Override
                public void onFailure(String message) {
                    result[0] = text(main.getWindow().getDecorView(), R.id.tvState);
                }
            }, null);
            idleUntil(() -> result[0] != null);
            assertEquals(main.getString(sent ? R.string.sent_mail : R.string.sent_mail_error), result[0]);
            Screens.idle();
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    /** The account row of the accounts dialog opened from the drawer. */
    View accountRow(String address) {
        // Every call reopens the accounts dialog from the drawer. It returns the row whose address
        // matches, or otherwise the list view itself.
        click(main.findViewById(R.id.nav_view_content), R.id.btn_all_account_mail);
        RecyclerView rows = ((AllAccountDialog) main.getSupportFragmentManager().findFragmentByTag("AllAccountDialog"))
                .requireView().findViewById(R.id.rv_accounts);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (address.equals(text(rows.getChildAt(i), R.id.tv_email_address))) return rows.getChildAt(i);
        }
        return rows;
    }

    boolean showsOnly(String address, String subject) {
        // True when the drawer names that account and the list holds exactly one mail with that
        // subject.
        return address.equals(text(main.findViewById(R.id.nav_view_content), R.id.tv_mail_address))
                && shown().size() == 1 && subject.equals(shown().get(0).subject);
    }

    @Test
    public void accountsSwitchAddRemoveAndSignOut() throws Exception {
        String you = "you" + System.nanoTime() + "@example.test";
        // Gives the second user a mailbox of their own, Projects, next to the standard folders,
        // before that user signs in.
        server.greenMail.getManagers().getImapHostManager().createMailbox(server.greenMail.setUser(you, you, "secret"), "Projects");
        server.signIn(you);
        server.deliver(ME, "a@example.test", "For me", 1500000000000L);
        server.deliver(you, "a@example.test", "For you", 1500000000000L);
        open();
        // The later sign-in becomes the current account, so the screen opens on "For you" while
        // both accounts are listed.
        idleUntil(() -> showsOnly(you, "For you") && main.viewModel.accounts.getValue().size() == 2);

        // From a folder of the user's own, the switch lands on the other account's inbox.
        ViewGroup folders = main.findViewById(R.id.nav_view_content).findViewById(R.id.llFolder);
        // The last drawer row is the user's own folder, which opens in FolderListFragmentDefault.
        click(folders.getChildAt(folders.getChildCount() - 1));
        assertTrue(list() instanceof FolderListFragmentDefault);
        // The database thread is still busy when the dialog closes: the switch still arrives.
        CountDownLatch busy = new CountDownLatch(1);
        ContactLocalSource.getInstance().saveContacts(new ArrayList<Email>() {
            @Override
            public Iterator<Email> iterator() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.iterator();
            }
        });
        click(accountRow(ME), R.id.cv_container);
        busy.countDown();
        idleUntil(() -> showsOnly(ME, "For me"));
        assertEquals(ME, AccountManager.getCurrentEmail());

        // The add-account entry sits in the dialog's root view rather than in an account row;
        // tapping it starts sign-in for a result with request code 1101.
        click(accountRow(ME).getRootView(), R.id.lnl_add_account);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInHomeActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(1101, add.requestCode);

        // The other account goes from the dialog; signing out of the last one asks for a sign-in.
        click(accountRow(you), R.id.btn_remove);
        // Removing an account waits for the positive button of the confirmation dialog; afterwards
        // one account is left and it stays current.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> main.viewModel.accounts.getValue().size() == 1);
        assertEquals(ME, AccountManager.getCurrentEmail());
        click(main.findViewById(R.id.nav_view_content), R.id.btn_sign_out);
        // The sign-out confirmation is a ConfirmDialogFragment found by type. Once it is accepted
        // for the last account, sign-in is started with request code 111 and the current email
        // becomes empty.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) click(fragment.requireView(), R.id.tv_ok);
        }
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInHomeActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(111, signIn.requestCode);
        assertEquals("", AccountManager.getCurrentEmail());
    }
}
