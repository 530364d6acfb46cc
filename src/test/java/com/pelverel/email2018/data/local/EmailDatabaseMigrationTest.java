/*
 * Writes a version-1 email.db by hand with raw SQL, then opens it through EmailDatabase. It checks
 * that the old account row survives, that Account and Email carry columns the old tables lack, and
 * that a RecentSearch table now exists. The old file must be complete and closed before
 * EmailDatabase.getInstance is first called, which is why setUp clears the cached instance. Every
 * database read runs through MailTestServer.onIo, off the main thread.
 */
package com.pelverel.email2018.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.repository.MailTestServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EmailDatabaseMigrationTest {

    @Before
    public void setUp() throws Exception {
        // Nulls the cached EmailDatabase among other statics, so getInstance below opens the file
        // written here rather than reusing an open database.
        MailTestServer.reset();
    }

    @Test
    public void versionOneDatabaseKeepsAccountsAndGainsNewColumnsAndTable() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("email.db");
        // A fresh Robolectric app may have no databases folder yet, and SQLite cannot create the
        // file without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        old.execSQL("CREATE TABLE `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
        old.execSQL("CREATE TABLE `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        old.execSQL("CREATE TABLE `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        old.execSQL("CREATE TABLE `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        old.execSQL("CREATE TABLE `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        // Only the NOT NULL columns and fullName get values; the numbers just satisfy the
        // constraints.
        old.execSQL("INSERT INTO Account (accountEmail, accountType, signedInTime, fullName) VALUES (?, 4, 5, ?)",
                new Object[]{"old@example.test", "Old Name"});
        // user_version 1 is what marks the file as old, so the next open through EmailDatabase has
        // to migrate it.
        old.setVersion(1);
        // Closing releases the file before EmailDatabase opens it.
        old.close();

        EmailDatabase database = EmailDatabase.getInstance();
        Account account = MailTestServer.onIo(() -> database.getAccountDao().findById("old@example.test"));
        assertEquals("Old Name", account.fullName);
        // The version-1 Account table has no isStartTls column, so this 1 must come from what the
        // migration gives existing rows.
        assertEquals(1, account.isStartTls);

        Email email = new Email("m1");
        email.folderName = "INBOX";
        email.accountEmail = "old@example.test";
        email.type = 1;
        email.subjectRemoveAccent = "cafe";
        // subjectRemoveAccent has no version-1 column either. The insert and read run in one task
        // on the single IO thread, so the read sees the row.
        Email stored = MailTestServer.onIo(() -> {
            database.getEmailDao().insert(email);
            return database.getEmailDao().findById("m1", "INBOX");
        });
        assertEquals("cafe", stored.subjectRemoveAccent);

        boolean hasRecentSearch = MailTestServer.onIo(() -> {
            // moveToFirst is true only when sqlite_master holds a row named RecentSearch; the
            // cursor is closed inside the IO task.
            try (Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE name = 'RecentSearch'", null)) {
                return cursor.moveToFirst();
            }
        });
        assertTrue(hasRecentSearch);
    }
}
