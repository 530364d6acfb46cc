/*
 * Runs the current account's mail work: sign-in and folder discovery, listing and searching over
 * IMAP, reading bodies and attachments, sending over SMTP, drafts, and read, flag, move and delete
 * actions. Every public call passes a Callable to run, which works on a pooled thread and posts
 * the result back through the main looper. Server access goes through open, and each caller closes
 * the folder it opened. Actions change the database first; server failures are kept as EmailAction
 * or EmailDelete rows for syncPendingMail. The folder names that discoverFolders stores on the
 * Account are what sending, drafts and deleting rely on.
 */
package com.pelverel.email2018.model.repository;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.core.config.AppConfig;
import com.pelverel.email2018.data.entity.EmailAction;
import com.pelverel.email2018.data.entity.EmailDelete;
import com.pelverel.email2018.data.local.AccountManager;
import com.pelverel.email2018.data.local.ContactLocalSource;
import com.pelverel.email2018.data.local.EmailDao;
import com.pelverel.email2018.data.local.EmailDatabase;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;
import com.pelverel.email2018.model.entity.ServerConfig;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.ui.base.MessageEvent;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.EmailUtils;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewAnimUtils;
import com.sun.mail.gimap.GmailRawSearchTerm;
import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.HeaderTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;
import javax.mail.util.ByteArrayDataSource;

import io.paperdb.Paper;

/**
 * The app's mail over IMAP and SMTP, kept in the database as it goes. Each call works on a
 * background thread and answers on the main thread; an error answers onFailure with its message.
 * A folder argument is the folder's name on the server; empty or the account's address means the
 * inbox. Mail actions as EmailAction keeps them: 1 read, 2 move, 3 flag, 5 delete.
 */
public class MailRepository {
    /**
     * This is the number of mails per page for loadMoreEmails and the ALL filter; syncEmails never
     * asks for fewer than this.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * A search keeps only the last 50 matches by sequence number, which are normally the newest.
     */
    private static final int SEARCH_LIMIT = 50;
    /**
     * The index is the folder type from folderType, 1 inbox to 5 trash. These names are used only
     * to create standard folders that the server lacks, and slot 0 is never read.
     */
    private static final String[] DEFAULT_FOLDERS = {null, "INBOX", "Sent", "Spam", "Drafts", "Trash"};

    private static MailRepository instance;

    /**
     * A cached pool starts threads as needed, so calls run in parallel and their answers can
     * arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * It is synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized MailRepository getInstance() {
        if (instance == null) {
            instance = new MailRepository();
        }
        return instance;
    }

    /**
     * Every exception, checked or not, becomes onFailure. Both answers are delivered on the main
     * thread, and a null callback just drops them.
     */
    private <T> void run(final Callable<T> work, final ResultCallback<T> callback) {
        executor.execute(() -> {
            try {
                final T result = work.call();
                post(() -> {
                    if (callback != null) callback.onSuccess(result);
                });
            } catch (Exception e) {
                Logger2.log("MailRepository", e);
                // A null message, as some exceptions have, is replaced by the exception's toString
                // so the caller always gets text.
                final String message = e.getMessage() == null ? e.toString() : e.getMessage();
                post(() -> {
                    if (callback != null) callback.onFailure(message);
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        // A new Handler tied to the main looper is made on every call, so posting works from any
        // pool thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static EmailDatabase database() {
        // The database is the one ContactLocalSource holds, so contacts and mail share the same
        // EmailDatabase.
        return ContactLocalSource.getInstance().database;
    }

    // Sign-in

    /** True while the current account has a connected IMAP store. */
    public boolean isSignedIn() {
        // This only looks up the session cache under the current address and makes no server round
        // trip.
        return MailSessionProvider.Cache.get(AccountManager.getCurrentEmail()) != null;
    }

    /** Signs in with the account's stored or provider servers. */
    public void signIn(Account account, ResultCallback<Account> callback) {
        // The servers come from MailSessionProvider.getServerConfig for the account.
        signIn(account, MailSessionProvider.getServerConfig(account), callback);
    }

    public void signInManual(Account account, String imapHost, String imapPort, String smtpHost, String smtpPort,
                             boolean ssl, boolean startTls, ResultCallback<Account> callback) {
        // The same switch also goes into the config as "1" or "0", so the first-sign-in rule in
        // signIn arrives at the same value.
        account.isStartTls = startTls ? 1 : 0;
        // The config's id is the domain of the account's address.
        signIn(account, new ServerConfig(EmailUtils.getDomain(account.getEmail()), imapHost, imapPort,
                ssl ? "1" : "0", smtpHost, smtpPort, startTls ? "1" : "0"), callback);
    }

    /**
     * IMAP login, then an SMTP login, then the folders; the account is stored with them. A first
     * sign-in takes the servers' STARTTLS setting.
     */
    private void signIn(final Account account, final ServerConfig config, ResultCallback<Account> callback) {
        run(() -> {
            // Only a first sign-in (signedInTime still 0) takes STARTTLS from the config; later
            // sign-ins keep the account's own value.
            if (account.signedInTime == 0) {
                account.isStartTls = "1".equals(config.startTls) ? 1 : 0;
            }
            // The IMAP login comes first; if it throws, nothing is stored and onFailure gets the
            // message.
            Store store = MailSessionProvider.connect(account, config);
            // The SMTP transport is opened and closed at once just to prove the login works; an
            // SMTP failure stops the sign-in even though IMAP connected.
            MailSessionProvider.getTransport(account, MailSessionProvider.getSession(account, config)).close();
            // This can create folders on the server, so it runs only after both logins have
            // succeeded.
            discoverFolders(store, account);
            // signedInTime is set just before the insert, so an account counts as signed in only
            // once every step above has passed.
            account.signedInTime = System.currentTimeMillis();
            database().getAccountDao().insert(account);
            return account;
        }, callback);
    }

    /** Fills the account's folders; the standard ones the server lacks are made there. */
    private static void discoverFolders(Store store, Account account) throws MessagingException {
        ArrayList<AccountEntry> entries = new ArrayList<>();
        // Slots 1 to 5 hold the full name of the first folder found of that type.
        String[] names = new String[DEFAULT_FOLDERS.length];
        // The pattern "*" lists folders at every depth, not just the top level.
        for (Folder folder : store.getDefaultFolder().list("*")) {
            // Folders that can only hold other folders are skipped.
            if ((folder.getType() & Folder.HOLDS_MESSAGES) == 0) continue;
            int type = folderType(folder);
            // Types 6 and 7 are not below names.length (6) and pass straight through. A second
            // folder of a standard type is turned into 7: if both "Sent" and "Sent Items" exist,
            // whichever is listed second becomes an ordinary folder.
            if (type < names.length) {
                if (names[type] != null) type = 7;
                else names[type] = folder.getFullName();
            }
            entries.add(entry(account, folder, type));
        }
        // Each standard type the server lacks is created under its DEFAULT_FOLDERS name, such as
        // "Trash". A failed create throws and fails the whole sign-in or sync.
        for (int type = 1; type < names.length; type++) {
            if (names[type] == null) {
                Folder folder = store.getFolder(DEFAULT_FOLDERS[type]);
                folder.create(Folder.HOLDS_MESSAGES);
                names[type] = folder.getFullName();
                entries.add(entry(account, folder, type));
            }
        }
        // Collections.sort is stable, so folders are grouped by type with the inbox first, and
        // folders of the same type keep the server's listing order.
        Collections.sort(entries, (a, b) -> a.type - b.type);
        account.listAnotherFolder = entries;
        account.folderNameInbox = names[1];
        account.folderNameSent = names[2];
        account.folderNameSpam = names[3];
        account.folderNameDraft = names[4];
        account.folderNameTrash = names[5];
    }

    private static AccountEntry entry(Account account, Folder folder, int type) throws MessagingException {
        // A top-level folder's parent is the root, whose full name is empty; that empty name is
        // stored as null below.
        String parent = folder.getParent() == null ? null : folder.getParent().getFullName();
        // The inbox is always titled "Inbox" whatever case the server uses; other folders use
        // their last name segment.
        String title = type == 1 ? "Inbox" : folder.getName();
        return new AccountEntry(title, folder.getFullName(), title, TextUtils.isEmpty(parent) ? null : parent,
                account.getEmail(), type);
    }

    /**
     * The checks run in order, so the first match wins. "INBOX" by full name is always 1. "Junk
     * E-mail" gives 3, "Deleted Items" gives 5, and "Sent Spam" gives 2 because the sent check
     * comes before spam. Folders that are not IMAP folders are typed by name only.
     */
    private static int folderType(Folder folder) throws MessagingException {
        if ("INBOX".equalsIgnoreCase(folder.getFullName())) return 1;
        List<String> attributes = folder instanceof IMAPFolder
                ? Arrays.asList(((IMAPFolder) folder).getAttributes()) : new ArrayList<>();
        String name = folder.getName().toLowerCase();
        if (attributes.contains("\\Sent") || name.startsWith("sent")) return 2;
        if (attributes.contains("\\Junk") || name.contains("spam") || name.contains("junk")) return 3;
        if (attributes.contains("\\Drafts") || name.startsWith("draft")) return 4;
        if (attributes.contains("\\Trash") || name.contains("trash") || name.contains("deleted")) return 5;
        return attributes.contains("\\All") || attributes.contains("\\Archive") ? 6 : 7;
    }

    // Lists

    /** A page of the folder from the server, newest first, offset counted from the newest. */
    public void fetchEmails(String folder, int offset, int limit, Account account, ResultCallback<List<Email>> callback) {
        // Nothing here is written to the database; syncEmails, loadMoreEmails and loadByFilter
        // store theirs.
        run(() -> fetchEmailsNow(folder, offset, limit, account), callback);
    }

    public List<Email> fetchEmailsNow(String folderName, int offset, int limit, Account account)
            throws MessagingException, IOException {
        IMAPFolder folder = open(account, folderName, Folder.READ_ONLY);
        try {
            // Sequence numbers run from 1 (oldest) to the count. With 100 mails, offset 15 and
            // limit 15, end is 85 and messages 71 to 85 are read. With 10 mails, offset 0 and
            // limit 15, the start clamps to 1 and messages 1 to 10 are read.
            int end = folder.getMessageCount() - offset;
            if (end < 1) return new ArrayList<>();
            return toEmails(account, folder, folder.getMessages(Math.max(1, end - limit + 1), end));
        } finally {
            // Closing with false expunges nothing, since the folder was only read.
            folder.close(false);
        }
    }

    /** The newest mails of the folder, at least a page and as many as are listed, stored. */
    public void syncEmails(String folder, int listed, Account account, ResultCallback<List<Email>> callback) {
        // Refreshing as many as are already listed keeps a longer list filled: listed 40 reads 40,
        // and listed 5 still reads 15.
        run(() -> store(fetchEmailsNow(folder, 0, Math.max(listed, PAGE_SIZE), account)), callback);
    }

    /** The page of the folder from that offset, stored. */
    public void loadMoreEmails(String folder, int offset, Account account, ResultCallback<List<Email>> callback) {
        run(() -> store(fetchEmailsNow(folder, offset, PAGE_SIZE, account)), callback);
    }

    /** The folder's unread, flagged or with-attachment mails (ALL: the first page), stored. */
    public void loadByFilter(FolderType filter, String folderName, Account account, ResultCallback<List<Email>> callback) {
        run(() -> {
            if (filter == FolderType.ALL) return store(fetchEmailsNow(folderName, 0, PAGE_SIZE, account));
            // Unread means the SEEN flag is off and flagged means FLAGGED is on. Any other filter
            // matches on the Content-Type header, so multipart/mixed mails are taken as the ones
            // with attachments.
            SearchTerm term = filter == FolderType.UN_READ ? new FlagTerm(new Flags(Flags.Flag.SEEN), false)
                    : filter == FolderType.FLAGGED ? new FlagTerm(new Flags(Flags.Flag.FLAGGED), true)
                    : new HeaderTerm("Content-Type", "multipart/mixed");
            // Filter results go through search, so they are capped at SEARCH_LIMIT, while ALL
            // reads one page.
            return store(search(account, folderName, term));
        }, callback);
    }

    /**
     * Server search in the folder: searchType 0 all, 1 from, 2 to, 3 subject; narrowed to unread
     * or flagged mails. Gmail gets the query in its own search syntax.
     */
    public void searchEmails(String text, int searchType, boolean unread, boolean flagged, String folder,
                             Account account, ResultCallback<List<Email>> callback) {
        run(() -> {
            SearchTerm term;
            // Account type 1 is sent Gmail's raw search.
            if (account.getType() == 1) {
                String[] prefix = {"", "from:", "to:", "subject:"};
                // Example: searchType 1, text bob and unread give from:"bob" is:unread. A
                // searchType outside 0 to 3 throws an index error, which run turns into onFailure.
                term = new GmailRawSearchTerm(prefix[searchType] + "\"" + text + "\""
                        + (unread ? " is:unread" : "") + (flagged ? " is:starred" : ""));
            } else {
                SearchTerm[] terms = {new FromStringTerm(text), new RecipientStringTerm(Message.RecipientType.TO, text),
                        new SubjectTerm(text)};
                // Type 0 ORs sender, To recipients, subject and body; types 1 to 3 pick a single
                // term, so 3 is SubjectTerm.
                term = searchType == 0 ? new OrTerm(new OrTerm(terms), new BodyTerm(text)) : terms[searchType - 1];
                // Each narrowing wraps the term in an AndTerm, so unread and flagged together
                // require both.
                if (unread) term = new AndTerm(term, new FlagTerm(new Flags(Flags.Flag.SEEN), false));
                if (flagged) term = new AndTerm(term, new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
            }
            return search(account, folder, term);
        }, callback);
    }

    private List<Email> search(Account account, String folderName, SearchTerm term)
            throws MessagingException, IOException {
        IMAPFolder folder = open(account, folderName, Folder.READ_ONLY);
        try {
            Message[] found = folder.search(term);
            // Matches come back in sequence order, so keeping the tail keeps the newest: with 120
            // matches, indexes 70 to 119 are kept.
            int from = Math.max(0, found.length - SEARCH_LIMIT);
            return toEmails(account, folder, Arrays.copyOfRange(found, from, found.length));
        } finally {
            folder.close(false);
        }
    }

    /** The whole mail: its body and its attachments' names and sizes, stored. */
    public void loadEmailBody(final Email email, ResultCallback<Email> callback) {
        // The account is read on the calling thread, before the work runs, so a change of current
        // account in the meantime does not affect this call.
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            IMAPFolder folder = open(account, email.folderName, Folder.READ_ONLY);
            try {
                // The mail is found by its UID; an emailServerId that is not a number throws, and
                // run reports it.
                Message message = message(folder, email);
                email.body = content(message);
                email.attachFiles = new ArrayList<>();
                collectAttachments(message, email.attachFiles);
                for (Attachment attachment : email.attachFiles) {
                    // The id is built from folder, mail id and file name, so two attachments with
                    // the same name in one mail get the same id.
                    attachment.id = email.folderName + "/" + email.emailId + "/" + attachment.name;
                }
                email.isContainAttachment = !email.attachFiles.isEmpty();
            } finally {
                folder.close(false);
            }
            // Inserting after the folder closes writes the row again, now with its body and
            // attachment list.
            database().getEmailDao().insert(email);
            return email;
        }, callback);
    }

    /** Saves the attachment of that name at its stored name in the directory; its path is set on it. */
    public void downloadAttachment(final Email email, final Attachment attachment, final File directory,
                                   ResultCallback<File> callback) {
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            IMAPFolder folder = open(account, email.folderName, Folder.READ_ONLY);
            try {
                Part part = attachmentPart(folder, email, attachment);
                // The file name comes from FileUtils.getStoredFileName, not from the attachment's
                // raw name.
                File file = new File(directory, FileUtils.getStoredFileName(attachment));
                // The parent is the given directory; it is created if missing, so a fresh download
                // folder works.
                file.getParentFile().mkdirs();
                ((MimeBodyPart) part).saveFile(file);
                // The path is set only on the passed Attachment object; nothing is written to the
                // database here.
                attachment.setPath(file.getPath());
                return file;
            } finally {
                folder.close(false);
            }
        }, callback);
    }

    private static IMAPFolder open(Account account, String folderName, int mode) throws MessagingException {
        if (TextUtils.isEmpty(folderName) || folderName.equals(account.getEmail())) {
            // An empty or address-named folder means the stored inbox name, or "INBOX" when the
            // account has none yet.
            folderName = TextUtils.isEmpty(account.folderNameInbox) ? "INBOX" : account.folderNameInbox;
        }
        IMAPFolder folder = (IMAPFolder) MailSessionProvider.getStore(account).getFolder(folderName);
        // The folder is left open; every caller closes it in a finally block.
        folder.open(mode);
        return folder;
    }

    private static Message message(IMAPFolder folder, Email email) throws MessagingException {
        Message message = folder.getMessageByUID(Long.parseLong(email.emailServerId));
        // A UID can vanish once the mail is expunged or moved, and then getMessageByUID answers
        // null.
        if (message == null) throw new MessagingException("The mail is no longer on the server");
        return message;
    }

    private static List<Email> toEmails(Account account, IMAPFolder folder, Message[] messages)
            throws MessagingException, IOException {
        FetchProfile profile = new FetchProfile();
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.FLAGS);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        profile.add(UIDFolder.FetchProfileItem.UID);
        // One fetch loads envelope, flags, structure and UIDs for every message at once, rather
        // than one round trip per header. The bodies are still read one by one when content builds
        // the snippet.
        folder.fetch(messages, profile);
        int type = 7;
        // The type comes from the account's stored folder list, matched by full name; the last
        // match wins, and unknown folders keep 7.
        for (AccountEntry entry : account.listAnotherFolder == null ? new ArrayList<AccountEntry>() : account.listAnotherFolder) {
            if (entry.name.equals(folder.getFullName())) type = entry.type;
        }
        List<Email> emails = new ArrayList<>();
        // The loop runs from the highest sequence number down, so the list is newest first.
        for (int i = messages.length - 1; i >= 0; i--) {
            emails.add(toEmail(account, folder, type, messages[i]));
        }
        return emails;
    }

    /** A listed mail: its headers, flags and snippet; the body is read when the mail is opened. */
    private static Email toEmail(Account account, IMAPFolder folder, int type, Message message)
            throws MessagingException, IOException {
        // The UID as text becomes both the local id and the server id; actions and replays parse
        // it back.
        Email email = new Email(String.valueOf(folder.getUID(message)));
        email.emailServerId = email.emailId;
        email.accountEmail = account.getEmail();
        email.folderName = folder.getFullName();
        email.type = type;
        email.isUnRead = !message.isSet(Flags.Flag.SEEN);
        email.isFlagged = message.isSet(Flags.Flag.FLAGGED);
        // The sent date is preferred and the received date is the fallback; a mail with neither
        // gets 0.
        Date date = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
        email.dateLong = date == null ? 0 : date.getTime();
        email.date = AppUtils.formatDate(BaseApplication.getAppContext(), email.dateLong);
        email.subject = message.getSubject();
        Address[] from = message.getFrom();
        // Only the first From address is used, and only when it is an InternetAddress.
        if (from != null && from.length > 0 && from[0] instanceof InternetAddress) {
            email.fromAddress = ((InternetAddress) from[0]).getAddress();
            email.fromName = ((InternetAddress) from[0]).getPersonal();
        }
        email.toAddress = recipients(message.getRecipients(Message.RecipientType.TO));
        email.ccAddress = recipients(message.getRecipients(Message.RecipientType.CC));
        email.bccAddress = recipients(message.getRecipients(Message.RecipientType.BCC));
        ArrayList<Attachment> attachments = new ArrayList<>();
        // The attachment list built here serves only the isContainAttachment flag and is then
        // dropped; names and sizes are stored only when the mail is opened.
        collectAttachments(message, attachments);
        email.isContainAttachment = !attachments.isEmpty();
        // The snippet is the whole body parsed by Jsoup into plain text and cut to 100 characters:
        // a 250-character text keeps its first 100.
        String text = Jsoup.parse(content(message)).text();
        email.snippet = text.length() > 100 ? text.substring(0, 100) : text;
        email.subjectRemoveAccent = StringUtils.normalize(email.subject);
        email.fromNameRemoveAccent = StringUtils.normalize(email.fromName);
        email.snippetRemoveAccent = StringUtils.normalize(email.snippet);
        return email;
    }

    private static ArrayList<MailRecipient> recipients(Address[] addresses) {
        // Null input gives an empty list, and addresses that are not InternetAddress are skipped.
        ArrayList<MailRecipient> list = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address instanceof InternetAddress) {
                    list.add(new MailRecipient(((InternetAddress) address).getAddress(), ((InternetAddress) address).getPersonal()));
                }
            }
        }
        return list;
    }

    /** The part's text as HTML: of alternatives the last (richest), of a mixture the first text. */
    private static String content(Part part) throws MessagingException, IOException {
        // Attachment parts give "", so an attached .txt or .html file never becomes the body.
        if (isAttachment(part)) return "";
        if (part.isMimeType("text/html")) return String.valueOf(part.getContent());
        if (part.isMimeType("text/*")) {
            // Plain text is escaped, then its newlines become line breaks: "a<b\nc" becomes
            // "a&lt;b<br>c".
            return TextUtils.htmlEncode(String.valueOf(part.getContent())).replace("\n", "<br>");
        }
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            // In an alternative the last non-empty part wins, so with [plain, html] the html is
            // used. In any other multipart the first non-empty part is used and the loop stops, so
            // with [text, attachment] the text is used.
            boolean alternative = part.isMimeType("multipart/alternative");
            String found = "";
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = content(multipart.getBodyPart(i));
                if (!text.isEmpty()) {
                    found = text;
                    if (!alternative) break;
                }
            }
            return found;
        }
        // Any other type, such as an image, gives no text.
        return "";
    }

    private static boolean isAttachment(Part part) throws MessagingException {
        // A part that has a file name counts as an attachment even when it is not marked as one,
        // so named inline parts are listed too.
        return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null;
    }

    private static void collectAttachments(Part part, List<Attachment> attachments) throws MessagingException, IOException {
        if (isAttachment(part)) {
            Attachment attachment = new Attachment();
            attachment.name = part.getFileName();
            // getSize answers -1 when the size is unknown, which is stored as 0.
            attachment.size = Math.max(part.getSize(), 0);
            attachments.add(attachment);
        } else if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                collectAttachments(multipart.getBodyPart(i), attachments);
            }
        }
    }

    /** The mail's part that holds the attachment; a MessagingException when it has none. */
    private static Part attachmentPart(IMAPFolder folder, Email email, Attachment attachment)
            throws MessagingException, IOException {
        // findPart returns the first part whose file name equals the stored name, so among
        // same-named attachments the first one is used.
        Part part = findPart(message(folder, email), attachment.name);
        if (part == null) throw new MessagingException("No attachment " + attachment.name);
        return part;
    }

    private static Part findPart(Part part, String fileName) throws MessagingException, IOException {
        // A named part that does not match gives null and is not searched inside.
        if (isAttachment(part)) return TextUtils.equals(part.getFileName(), fileName) ? part : null;
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                Part found = findPart(multipart.getBodyPart(i), fileName);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Stores listed mails; a body read before is kept. */
    private static List<Email> store(List<Email> emails) {
        EmailDao dao = database().getEmailDao();
        for (Email email : emails) {
            // The stored row is looked up by id and folder. Listed mails never carry a body, so an
            // opened mail keeps the body and attachments it already has.
            Email stored = dao.findById(email.emailId, email.folderName);
            if (stored != null && TextUtils.isEmpty(email.body)) {
                email.body = stored.body;
                email.attachFiles = stored.attachFiles;
            }
            dao.insert(email);
        }
        return emails;
    }

    // Sending and drafts

    /**
     * Sends over SMTP, then keeps the copy in Sent (Gmail keeps its own) and posts the
     * MessageEvent; after a send, draftCallback reports the draft taken out of Drafts.
     */
    public void sendMail(final Email email, final Email draft, int fromType, final ResultCallback<Boolean> callback,
                         final ResultCallback<Boolean> draftCallback) {
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            // A new session is built for every send from the account's servers.
            Session session = MailSessionProvider.getSession(account, MailSessionProvider.getServerConfig(account));
            MimeMessage message = toMessage(session, account, email);
            Transport transport = MailSessionProvider.getTransport(account, session);
            try {
                // getAllRecipients covers To, Cc and Bcc, so every address is handed to the
                // transport.
                transport.sendMessage(message, message.getAllRecipients());
            } finally {
                // The transport is closed whether or not the send throws.
                transport.close();
            }
            // Account type 1 is skipped here. Every other account appends a copy marked SEEN into
            // folderNameSent, which discoverFolders must have filled.
            if (account.getType() != 1) {
                append(account, account.folderNameSent, message, Flags.Flag.SEEN);
            }
            return true;
        }, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The MessageEvent goes out on the main thread before the caller's callback, and
                // also on failure, with false.
                EventBus.getDefault().post(new MessageEvent(ViewAnimUtils.SEND_MAIL_TYPE, true));
                if (callback != null) callback.onSuccess(result);
                // The draft is removed only after a successful send, in its own run, so
                // draftCallback gets its own answer.
                if (draft != null) deleteDraft(account, draft, draftCallback);
            }

            @Override
            public void onFailure(String message) {
                EventBus.getDefault().post(new MessageEvent(ViewAnimUtils.SEND_MAIL_TYPE, false));
                if (callback != null) callback.onFailure(message);
            }
        });
    }

    private void deleteDraft(final Account account, final Email draft, ResultCallback<Boolean> callback) {
        run(() -> {
            // The local row goes first; if the server step throws, draftCallback gets onFailure
            // with the row already gone.
            database().getEmailDao().delete(draft);
            if (!TextUtils.isEmpty(draft.emailServerId)) {
                // Action 5 from Drafts moves the old draft to Trash, because Drafts is not the
                // Trash folder.
                applyOnServer(account, 5, draft.folderName, new String[]{draft.emailServerId}, true, null);
            }
            return true;
        }, callback);
    }

    /**
     * Stores the draft, then puts it in the server's Drafts; it then goes by its server id.
     * localCallback reports the database step, callback the server's.
     */
    public void saveDraft(Email draft, ResultCallback<Email> callback, ResultCallback<Boolean> localCallback) {
        storeDraft(draft, callback, localCallback);
    }

    /** As saveDraft; the draft's old copy on the server is removed. */
    public void updateDraft(Email draft, ResultCallback<Email> callback, ResultCallback<Boolean> localCallback) {
        storeDraft(draft, callback, localCallback);
    }

    private void storeDraft(final Email draft, ResultCallback<Email> callback,
                            final ResultCallback<Boolean> localCallback) {
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            // A new draft goes to the account's Drafts folder; a draft that already has a folder
            // keeps it.
            if (TextUtils.isEmpty(draft.folderName)) draft.folderName = account.folderNameDraft;
            draft.accountEmail = account.getEmail();
            draft.fromAddress = account.getEmail();
            // Type 4 is the Drafts type that folderType assigns.
            draft.type = 4;
            database().getEmailDao().insert(draft);
            // The local save is reported at once, before any server work, so the caller can go on
            // while the upload runs.
            post(() -> {
                if (localCallback != null) localCallback.onSuccess(true);
            });
            Session session = MailSessionProvider.getSession(account, MailSessionProvider.getServerConfig(account));
            // The new copy is appended with DRAFT and SEEN set, and its UID is kept for the new
            // id.
            long uid = append(account, draft.folderName, toMessage(session, account, draft), Flags.Flag.DRAFT, Flags.Flag.SEEN);
            // The earlier server copy is removed only after the append has succeeded, so a failed
            // upload leaves the old copy in place.
            if (!TextUtils.isEmpty(draft.emailServerId)) {
                applyOnServer(account, 5, draft.folderName, new String[]{draft.emailServerId}, true, null);
            }
            // The row is deleted under its old id before the id changes, so the database does not
            // keep both rows.
            database().getEmailDao().delete(draft);
            draft.emailId = draft.emailServerId = String.valueOf(uid);
            database().getEmailDao().insert(draft);
            return draft;
        }, callback);
    }

    private static MimeMessage toMessage(Session session, Account account, Email email)
            throws MessagingException, IOException {
        MimeMessage message = new MimeMessage(session);
        // The sender is always the current account, with its full name encoded as UTF-8.
        message.setFrom(new InternetAddress(account.getEmail(), account.getFullName(), "UTF-8"));
        message.setRecipients(Message.RecipientType.TO, addresses(email.toAddress));
        message.setRecipients(Message.RecipientType.CC, addresses(email.ccAddress));
        message.setRecipients(Message.RecipientType.BCC, addresses(email.bccAddress));
        message.setSubject(email.subject, "UTF-8");
        message.setSentDate(new Date());
        String body = email.body == null ? "" : email.body;
        // Without attachments the body is a single HTML part. With attachments a MimeMultipart,
        // which is mixed by default, holds the HTML first and then one part per file.
        if (email.attachFiles == null || email.attachFiles.isEmpty()) {
            message.setText(body, "UTF-8", "html");
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body, "UTF-8", "html");
            multipart.addBodyPart(text);
            for (Attachment attachment : email.attachFiles) {
                MimeBodyPart part = new MimeBodyPart();
                if (TextUtils.isEmpty(attachment.getPath())) {
                    // Not on the device (a forwarded one): taken from the mail of email's folder and server id.
                    part.setDataHandler(serverPart(account, email, attachment));
                } else {
                    part.attachFile(attachment.getPath());
                }
                // The name shown in the sent mail comes from FileUtils.getFileName, whatever file
                // the data was read from.
                part.setFileName(FileUtils.getFileName(attachment));
                multipart.addBodyPart(part);
            }
            message.setContent(multipart);
        }
        // saveChanges fills in the headers derived from the content, as needed before the message
        // is sent or appended.
        message.saveChanges();
        return message;
    }

    private static DataHandler serverPart(Account account, Email email, Attachment attachment)
            throws MessagingException, IOException {
        IMAPFolder folder = open(account, email.folderName, Folder.READ_ONLY);
        try {
            Part part = attachmentPart(folder, email, attachment);
            // The whole part is read into memory before the finally block closes the folder, after
            // which its stream could not be read.
            return new DataHandler(new ByteArrayDataSource(part.getInputStream(), part.getContentType()));
        } finally {
            folder.close(false);
        }
    }

    private static InternetAddress[] addresses(List<MailRecipient> recipients) throws UnsupportedEncodingException {
        List<InternetAddress> list = new ArrayList<>();
        if (recipients != null) {
            for (MailRecipient recipient : recipients) {
                // Each recipient's name is encoded as UTF-8; a null list gives an empty array.
                list.add(new InternetAddress(recipient.address, recipient.name, "UTF-8"));
            }
        }
        return list.toArray(new InternetAddress[0]);
    }

    /** Appends the message to the folder with the flags set; answers its new UID. */
    private static long append(Account account, String folderName, MimeMessage message, Flags.Flag... flags)
            throws MessagingException {
        // The flags are set on the message before the append, so the server stores the copy with
        // them.
        for (Flags.Flag flag : flags) {
            message.setFlag(flag, true);
        }
        IMAPFolder folder = (IMAPFolder) MailSessionProvider.getStore(account).getFolder(folderName);
        // On a server with UIDPLUS the append answers the new UID directly; otherwise the entries
        // are null and the fallback below is used.
        AppendUID[] uids = folder.appendUIDMessages(new Message[]{message});
        if (uids != null && uids.length > 0 && uids[0] != null) {
            return uids[0].uid;
        }
        // Servers without UIDPLUS: the newest mail of the folder is this one.
        folder.open(Folder.READ_ONLY);
        try {
            // The highest sequence number is taken as the appended mail.
            return folder.getUID(folder.getMessage(folder.getMessageCount()));
        } finally {
            folder.close(false);
        }
    }

    // Actions

    public void markRead(List<Email> emails, boolean read, ResultCallback<List<Email>> callback) {
        // The action codes follow EmailAction: 1 read, 3 flag, 2 move, 5 delete.
        perform(1, emails, read, null, callback);
    }

    public void markFlagged(List<Email> emails, boolean flagged, ResultCallback<List<Email>> callback) {
        perform(3, emails, flagged, null, callback);
    }

    public void moveEmails(List<Email> emails, String toFolder, ResultCallback<List<Email>> callback) {
        perform(2, emails, true, toFolder, callback);
    }

    /** Into Trash; from Trash, for good. */
    public void deleteEmails(List<Email> emails, ResultCallback<List<Email>> callback) {
        perform(5, emails, true, null, callback);
    }

    /**
     * Changes the database at once, then the server; what the server can't take now is kept in
     * EmailAction or EmailDelete for syncPendingMail.
     */
    private void perform(final int action, final List<Email> emails, final boolean on, final String toFolder,
                         ResultCallback<List<Email>> callback) {
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            Map<String, List<String>> byFolder = new LinkedHashMap<>();
            for (Email email : emails) {
                // Read and flag change the row in place; move and delete remove the row at once,
                // before the server is reached.
                if (action == 1 || action == 3) {
                    if (action == 1) email.isUnRead = !on;
                    else email.isFlagged = on;
                    database().getEmailDao().update(email);
                } else {
                    database().getEmailDao().delete(email);
                }
                // A mail that has no server id exists only locally, so only its database change is
                // made.
                if (TextUtils.isEmpty(email.emailServerId)) continue;
                // The server ids are grouped by folder, one server call per folder, in the order
                // each folder was first seen.
                if (!byFolder.containsKey(email.folderName)) byFolder.put(email.folderName, new ArrayList<>());
                byFolder.get(email.folderName).add(email.emailServerId);
            }
            for (Map.Entry<String, List<String>> entry : byFolder.entrySet()) {
                String[] ids = entry.getValue().toArray(new String[0]);
                try {
                    applyOnServer(account, action, entry.getKey(), ids, on, toFolder);
                } catch (MessagingException e) {
                    Logger2.log("MailRepository pending", action, e);
                    keepPending(account, action, entry.getKey(), ids, on, toFolder);
                }
            }
            return emails;
        }, callback);
    }

    private static void applyOnServer(Account account, int action, String folderName, String[] ids, boolean on,
                                      String toFolder) throws MessagingException {
        if (action == 5) {
            // A delete outside Trash moves the mail to Trash. Inside Trash the target is null, so
            // the mail is only expunged, which removes it for good.
            toFolder = TextUtils.equals(folderName, account.folderNameTrash) ? null : account.folderNameTrash;
        }
        IMAPFolder folder = open(account, folderName, Folder.READ_WRITE);
        // Move and delete take mails out of the folder; read and flag only change flags.
        boolean remove = action != 1 && action != 3;
        try {
            long[] uids = new long[ids.length];
            for (int i = 0; i < ids.length; i++) uids[i] = Long.parseLong(ids[i]);
            List<Message> found = new ArrayList<>();
            // getMessagesByUID gives null for UIDs no longer in the folder; those are dropped, so
            // mails already gone are no error.
            for (Message message : folder.getMessagesByUID(uids)) {
                if (message != null) found.add(message);
            }
            Message[] messages = found.toArray(new Message[0]);
            if (!remove) {
                folder.setFlags(messages, new Flags(action == 1 ? Flags.Flag.SEEN : Flags.Flag.FLAGGED), on);
            } else {
                // A copy followed by the DELETED flag, with the expunge on close, amounts to a
                // move.
                if (toFolder != null) folder.copyMessages(messages, folder.getStore().getFolder(toFolder));
                folder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
            }
        } finally {
            // Only a move or delete expunges when closing.
            folder.close(remove);
        }
    }

    private static void keepPending(Account account, int action, String folderName, String[] ids, boolean on,
                                    String toFolder) {
        // All ids of one failed call share a single timestamp.
        long now = System.currentTimeMillis();
        for (String id : ids) {
            if (action == 5) {
                EmailDelete delete = new EmailDelete();
                delete.emailId = id;
                delete.accountEmail = account.getEmail();
                // Pending deletes keep their source folder, and replay works out whether to move
                // them to Trash or expunge them.
                delete.apiFolder = folderName;
                delete.deleteTime = now;
                database().getEmailDeleteDao().insert(delete);
            } else {
                EmailAction pending = new EmailAction();
                pending.emailId = id;
                pending.action = action;
                // Only a read-on or flag-on sets these, so an unread or unflag is stored as false,
                // and a move leaves both false and keeps toFolder.
                pending.isRead = action == 1 && on;
                pending.isFlagged = action == 3 && on;
                pending.fromFolder = folderName;
                pending.toFolder = toFolder;
                pending.createTime = now;
                pending.accountEmail = account.getEmail();
                database().getEmailActionDao().insert(pending);
            }
        }
    }

    /** Replays the kept actions and deletes on the server; each one done (or whose account is gone) is dropped. */
    public void syncPendingMail(ResultCallback<Boolean> callback) {
        run(() -> {
            for (EmailAction pending : database().getEmailActionDao().getAll()) {
                int action = pending.action;
                // This decodes the stored state: read uses isRead, flag uses isFlagged, and any
                // other action (move) replays with true. A stored flag action with isFlagged false
                // therefore unflags.
                boolean on = action == 1 ? pending.isRead : action != 3 || pending.isFlagged;
                // A failed replay keeps its row for the next call; rows whose account no longer
                // exists are dropped too.
                if (replay(pending.accountEmail, action, pending.fromFolder, pending.emailId, on, pending.toFolder)) {
                    database().getEmailActionDao().delete(pending);
                }
            }
            for (EmailDelete delete : database().getEmailDeleteDao().getAll()) {
                if (replay(delete.accountEmail, 5, delete.apiFolder, delete.emailId, true, null)) {
                    database().getEmailDeleteDao().delete(delete);
                }
            }
            return true;
        }, callback);
    }

    private static boolean replay(String accountEmail, int action, String folderName, String id, boolean on, String toFolder) {
        Account account = database().getAccountDao().findById(accountEmail);
        // With the account gone there is nothing to replay against, so true lets the row be
        // deleted.
        if (account == null) return true;
        try {
            applyOnServer(account, action, folderName, new String[]{id}, on, toFolder);
            return true;
        } catch (MessagingException e) {
            Logger2.log("MailRepository replay", e);
            return false;
        }
    }

    // Start-up tasks

    /** Makes the first valid stored account current; answers whether there was one. */
    public void checkAccounts(ResultCallback<Boolean> callback) {
        run(() -> {
            // The accounts are checked in the order getAll returns them, and the first one
            // AccountManager.isValid accepts becomes current.
            for (Account account : database().getAccountDao().getAll()) {
                if (AccountManager.isValid(account)) {
                    AccountManager.setCurrentAccount(account);
                    return true;
                }
            }
            return false;
        }, callback);
    }

    /** Takes the current account's folders from the server again. */
    public void syncInitialSettings(ResultCallback<Boolean> callback) {
        final Account account = AccountManager.getCurrentAccount();
        run(() -> {
            // An invalid account answers false through onSuccess, not as an error.
            if (AccountManager.isInvalid(account)) return false;
            // Folders the server lacks are created again, and the refreshed names are saved with
            // the account.
            discoverFolders(MailSessionProvider.getStore(account), account);
            AccountManager.saveAccount(account);
            return true;
        }, callback);
    }

    public void loadRemoteConfig(ResultCallback<Boolean> callback) {
        loadConfigValue(AppConfig.KEY_OPEN_AD_ENABLED, AppConfig.getInstance().isOpenAdEnabled(), callback);
    }

    public void fetchAdConfig(ResultCallback<Boolean> callback) {
        loadConfigValue(AppConfig.KEY_AD_ENABLED, AppConfig.getInstance().isAdEnabled(), callback);
    }

    /** The remote value of the key, with the app's own as its default, becomes AppConfig's. */
    private void loadConfigValue(final String key, boolean appDefault, final ResultCallback<Boolean> callback) {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The app's current value is the default, so when nothing is fetched getBoolean answers
        // that same value.
        config.setDefault(key, appDefault);
        config.fetchAndActivate(fetched -> {
            // The value is written to Paper under the same key before AppConfig reloads, so load
            // reads the new value. It is written whatever fetched says.
            Paper.book().write(key, config.getBoolean(key));
            AppConfig.getInstance().load();
            // This answer skips post, so it arrives on the thread that fetchAndActivate calls back
            // on, and no onFailure is ever sent.
            if (callback != null) callback.onSuccess(fetched);
        });
    }

    /** Answers whether a newer version is offered. */
    public void checkAppUpdate(ResultCallback<Boolean> callback) {
        // The check is made for this app's own package name, and only onSuccess is ever called.
        AppUpdateManager.getInstance().checkForUpdate(BaseApplication.getAppContext().getPackageName(), available -> {
            if (callback != null) callback.onSuccess(available);
        });
    }
}
