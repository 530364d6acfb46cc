package com.pelverel.email2018.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one lazily built instance per DAO type. The schema created, dropped and checked below
 * covers the same eight tables that clearAllTables() clears and createInvalidationTracker() lists.
 */
public final class EmailDatabase_Impl extends EmailDatabase {
  /**
   * Each DAO field is volatile, so a thread reading it outside the lock sees a fully constructed
   * object.
   */
  private volatile AccountDao accountDao;

  private volatile EmailDao emailDao;

  private volatile ContactDao contactDao;

  /**
   * This is double-checked locking. The unlocked read serves the common case, and the second null
   * check under the lock stops two racing threads from each creating an AccountDao_Impl. The same
   * pattern repeats in every getter below.
   */
  @Override
  public AccountDao getAccountDao() {
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new AccountDao_Impl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public EmailDao getEmailDao() {
    if (emailDao != null) {
      return emailDao;
    } else {
      synchronized(this) {
        if(emailDao == null) {
          emailDao = new EmailDao_Impl(this);
        }
        return emailDao;
      }
    }
  }

  @Override
  public ContactDao getContactDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new ContactDao_Impl(this);
        }
        return contactDao;
      }
    }
  }

  /**
   * Empties all eight tables. The deletes run between beginTransaction() and endTransaction(),
   * with setTransactionSuccessful() after the last one. endTransaction() sits in finally, so it
   * runs even when a DELETE throws, while setTransactionSuccessful() is then skipped.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // No table declares a foreign key, since every foreign-key set in onValidateSchema() is empty. The order of
      // these deletes therefore carries no constraint.
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `Email`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `BlackContact`");
      _db.execSQL("DELETE FROM `EmailDelete`");
      _db.execSQL("DELETE FROM `EmailAction`");
      _db.execSQL("DELETE FROM `Signature`");
      _db.execSQL("DELETE FROM `RecentSearch`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs SQLite's FULL WAL checkpoint after the block, whether or not a delete failed. The
      // returned result is closed at once because only the side effect is used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rebuilds the database file to reclaim the space freed by the deletes. It runs only
      // when _db.inTransaction() returns false.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * There are no shadow tables and no views, hence the empty maps. The eight names must match the
   * tables created in the open helper below.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Account","Email","Contact","BlackContact","EmailDelete","EmailAction","Signature","RecentSearch");
  }

  /**
   * Builds the open helper. RoomOpenHelper receives the schema callbacks and two hash strings, and the finished
   * configuration is handed to config.sqliteOpenHelperFactory.create(...).
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree with the descriptions in onValidateSchema(). Any
        // difference makes onValidateSchema() report a mismatch for that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `isStartTls` INTEGER NOT NULL, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        // The key is the pair (emailId, folderName), so one emailId can appear once in each
        // folder. Both key columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `subjectRemoveAccent` TEXT, `fromNameRemoveAccent` TEXT, `snippetRemoveAccent` TEXT, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        // With AUTOINCREMENT, SQLite does not reuse an emailDeleteID. Ids keep growing even after
        // clearAllTables() empties the table with DELETE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearch` (`searchString` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`searchString`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at one row however often
        // this runs. The hash string must stay equal to the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92b25c008fb1a862915f613edb8425b4')");
      }

      // Drops every table, then calls onDestructiveMigration(_db) on each entry in mCallbacks. This list must stay in step with
      // the CREATE statements.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `Email`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackContact`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailDelete`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailAction`");
        _db.execSQL("DROP TABLE IF EXISTS `Signature`");
        _db.execSQL("DROP TABLE IF EXISTS `RecentSearch`");
        // mCallbacks may be null, so each loop checks it first. The size is read once, before iterating.
        if (EmailDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (EmailDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned before internalInitInvalidationTracker(_db) runs and before the
      // entries in mCallbacks receive onOpen(_db).
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        EmailDatabase_Impl.this.mDatabase = _db;
        EmailDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (EmailDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table and compares it with the result of TableInfo.read for
      // the same name. The first table that differs returns false with an Expected/Found message,
      // so later tables are never checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(16);
        // The boolean matches each column's NOT NULL flag. The next number matches the column's
        // place in the primary key, with 0 outside it, so accountEmail is key column 1.
        _columnsAccount.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1, null, 1));
        _columnsAccount.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("signedInTime", new TableInfo.Column("signedInTime", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsAccount.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameInbox", new TableInfo.Column("folderNameInbox", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameSent", new TableInfo.Column("folderNameSent", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameDraft", new TableInfo.Column("folderNameDraft", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameSpam", new TableInfo.Column("folderNameSpam", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameTrash", new TableInfo.Column("folderNameTrash", "TEXT", false, 0, null, 1));
        _columnsAccount.put("isStartTls", new TableInfo.Column("isStartTls", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("listAnotherFolder", new TableInfo.Column("listAnotherFolder", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        if (! _infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "Account(com.pelverel.email2018.model.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsEmail = new HashMap<String, TableInfo.Column>(23);
        _columnsEmail.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 1, null, 1));
        _columnsEmail.put("isUnRead", new TableInfo.Column("isUnRead", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("isContainAttachment", new TableInfo.Column("isContainAttachment", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("snippet", new TableInfo.Column("snippet", "TEXT", false, 0, null, 1));
        _columnsEmail.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
        _columnsEmail.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
        _columnsEmail.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsEmail.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0, null, 1));
        _columnsEmail.put("subjectRemoveAccent", new TableInfo.Column("subjectRemoveAccent", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromNameRemoveAccent", new TableInfo.Column("fromNameRemoveAccent", "TEXT", false, 0, null, 1));
        _columnsEmail.put("snippetRemoveAccent", new TableInfo.Column("snippetRemoveAccent", "TEXT", false, 0, null, 1));
        // folderName gets 2 because it is the second column of PRIMARY KEY(emailId, folderName).
        // Swapping the key order in the CREATE statement without changing these numbers makes this
        // check fail.
        _columnsEmail.put("folderName", new TableInfo.Column("folderName", "TEXT", true, 2, null, 1));
        _columnsEmail.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("toAddress", new TableInfo.Column("toAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("ccAddress", new TableInfo.Column("ccAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("bccAddress", new TableInfo.Column("bccAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("attachFiles", new TableInfo.Column("attachFiles", "TEXT", false, 0, null, 1));
        _columnsEmail.put("emailServerId", new TableInfo.Column("emailServerId", "TEXT", false, 0, null, 1));
        _columnsEmail.put("syncWithServerState", new TableInfo.Column("syncWithServerState", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmail = new TableInfo("Email", _columnsEmail, _foreignKeysEmail, _indicesEmail);
        final TableInfo _existingEmail = TableInfo.read(_db, "Email");
        if (! _infoEmail.equals(_existingEmail)) {
          return new RoomOpenHelper.ValidationResult(false, "Email(com.pelverel.email2018.model.entity.Email).\n"
                  + " Expected:\n" + _infoEmail + "\n"
                  + " Found:\n" + _existingEmail);
        }
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(2);
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "Contact(com.pelverel.email2018.data.entity.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsBlackContact = new HashMap<String, TableInfo.Column>(4);
        _columnsBlackContact.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
        _columnsBlackContact.put("blackEmail", new TableInfo.Column("blackEmail", "TEXT", false, 0, null, 1));
        _columnsBlackContact.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
        _columnsBlackContact.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackContact = new TableInfo("BlackContact", _columnsBlackContact, _foreignKeysBlackContact, _indicesBlackContact);
        final TableInfo _existingBlackContact = TableInfo.read(_db, "BlackContact");
        if (! _infoBlackContact.equals(_existingBlackContact)) {
          return new RoomOpenHelper.ValidationResult(false, "BlackContact(com.pelverel.email2018.data.entity.BlackContact).\n"
                  + " Expected:\n" + _infoBlackContact + "\n"
                  + " Found:\n" + _existingBlackContact);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailDelete = new HashMap<String, TableInfo.Column>(5);
        _columnsEmailDelete.put("emailDeleteID", new TableInfo.Column("emailDeleteID", "INTEGER", true, 1, null, 1));
        _columnsEmailDelete.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("apiFolder", new TableInfo.Column("apiFolder", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("deleteTime", new TableInfo.Column("deleteTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailDelete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailDelete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailDelete = new TableInfo("EmailDelete", _columnsEmailDelete, _foreignKeysEmailDelete, _indicesEmailDelete);
        final TableInfo _existingEmailDelete = TableInfo.read(_db, "EmailDelete");
        if (! _infoEmailDelete.equals(_existingEmailDelete)) {
          return new RoomOpenHelper.ValidationResult(false, "EmailDelete(com.pelverel.email2018.data.entity.EmailDelete).\n"
                  + " Expected:\n" + _infoEmailDelete + "\n"
                  + " Found:\n" + _existingEmailDelete);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailAction = new HashMap<String, TableInfo.Column>(9);
        _columnsEmailAction.put("emailActionID", new TableInfo.Column("emailActionID", "INTEGER", true, 1, null, 1));
        _columnsEmailAction.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 0, null, 1));
        _columnsEmailAction.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("fromFolder", new TableInfo.Column("fromFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("toFolder", new TableInfo.Column("toFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailAction = new TableInfo("EmailAction", _columnsEmailAction, _foreignKeysEmailAction, _indicesEmailAction);
        final TableInfo _existingEmailAction = TableInfo.read(_db, "EmailAction");
        if (! _infoEmailAction.equals(_existingEmailAction)) {
          return new RoomOpenHelper.ValidationResult(false, "EmailAction(com.pelverel.email2018.data.entity.EmailAction).\n"
                  + " Expected:\n" + _infoEmailAction + "\n"
                  + " Found:\n" + _existingEmailAction);
        }
        final HashMap<String, TableInfo.Column> _columnsSignature = new HashMap<String, TableInfo.Column>(2);
        _columnsSignature.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1, null, 1));
        _columnsSignature.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSignature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignature = new TableInfo("Signature", _columnsSignature, _foreignKeysSignature, _indicesSignature);
        final TableInfo _existingSignature = TableInfo.read(_db, "Signature");
        if (! _infoSignature.equals(_existingSignature)) {
          return new RoomOpenHelper.ValidationResult(false, "Signature(com.pelverel.email2018.data.entity.Signature).\n"
                  + " Expected:\n" + _infoSignature + "\n"
                  + " Found:\n" + _existingSignature);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentSearch = new HashMap<String, TableInfo.Column>(2);
        _columnsRecentSearch.put("searchString", new TableInfo.Column("searchString", "TEXT", true, 1, null, 1));
        _columnsRecentSearch.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearch = new TableInfo("RecentSearch", _columnsRecentSearch, _foreignKeysRecentSearch, _indicesRecentSearch);
        final TableInfo _existingRecentSearch = TableInfo.read(_db, "RecentSearch");
        if (! _infoRecentSearch.equals(_existingRecentSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentSearch(com.pelverel.email2018.data.entity.RecentSearch).\n"
                  + " Expected:\n" + _infoRecentSearch + "\n"
                  + " Found:\n" + _existingRecentSearch);
        }
        // Every table matched its expected description.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "92b25c008fb1a862915f613edb8425b4", "d8c3fe750dcf67fe94dd3295332b188c");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfig.name(config.name);
    _sqliteConfig.callback(_openHelper);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }
}
