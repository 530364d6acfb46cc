package com.pelverel.email2018.data.local;

import androidx.room.g_2;
import androidx.room.j;
import androidx.room.l;
import androidx.room.t.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one lazily built instance per DAO type. The schema created, dropped and checked below
 * covers the same eight tables that d() clears and e() lists.
 */
public final class EmailDatabase_Impl extends EmailDatabase {
  /**
   * Each DAO field is volatile, so a thread reading it outside the lock sees a fully constructed
   * object.
   */
  private volatile AccountDao accountDao;

  private volatile BlackContactDao blackContactDao;

  private volatile ContactDao contactDao;

  private volatile EmailDeleteDao emailDeleteDao;

  private volatile SignatureDao signatureDao;

  private volatile EmailActionDao emailActionDao;

  private volatile RecentSearchDao recentSearchDao;

  /**
   * This is double-checked locking. The unlocked read serves the common case, and the second null
   * check under the lock stops two racing threads from each creating an AccountDao_Impl. The same
   * pattern repeats in every getter below.
   */
  @Override
  public AccountDao getFolderDao() {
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
  public EmailDeleteDao getEmailDao() {
    if (emailDeleteDao != null) {
      return emailDeleteDao;
    } else {
      synchronized(this) {
        if(emailDeleteDao == null) {
          emailDeleteDao = new EmailDeleteDao_Impl(this);
        }
        return emailDeleteDao;
      }
    }
  }

  @Override
  public ContactDao getAttachmentDao() {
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

  @Override
  public EmailActionDao getContactDao() {
    if (emailActionDao != null) {
      return emailActionDao;
    } else {
      synchronized(this) {
        if(emailActionDao == null) {
          emailActionDao = new EmailActionDao_Impl(this);
        }
        return emailActionDao;
      }
    }
  }

  @Override
  public BlackContactDao getLabelDao() {
    if (blackContactDao != null) {
      return blackContactDao;
    } else {
      synchronized(this) {
        if(blackContactDao == null) {
          blackContactDao = new BlackContactDao_Impl(this);
        }
        return blackContactDao;
      }
    }
  }

  @Override
  public SignatureDao getRecentSearchDao() {
    if (signatureDao != null) {
      return signatureDao;
    } else {
      synchronized(this) {
        if(signatureDao == null) {
          signatureDao = new SignatureDao_Impl(this);
        }
        return signatureDao;
      }
    }
  }

  @Override
  public RecentSearchDao getSignatureDao() {
    if (recentSearchDao != null) {
      return recentSearchDao;
    } else {
      synchronized(this) {
        if(recentSearchDao == null) {
          recentSearchDao = new RecentSearchDao_Impl(this);
        }
        return recentSearchDao;
      }
    }
  }

  /**
   * Empties all eight tables. The deletes run between super.c() and super.f(), with super.n()
   * after the last one. f() sits in finally, so it runs even when a DELETE throws, while n() is
   * then skipped.
   */
  @Override
  public void d() {
    super.a();
    final b.r.a.b_2 _db = super.i().getWritableDatabase();
    try {
      super.c();
      // No table declares a foreign key, since every foreign-key set in g() is empty. The order of
      // these deletes therefore carries no constraint.
      _db.a("DELETE FROM `Account`");
      _db.a("DELETE FROM `Email`");
      _db.a("DELETE FROM `Contact`");
      _db.a("DELETE FROM `BlackContact`");
      _db.a("DELETE FROM `EmailDelete`");
      _db.a("DELETE FROM `EmailAction`");
      _db.a("DELETE FROM `Signature`");
      _db.a("DELETE FROM `RecentSearch`");
      super.n();
    } finally {
      super.f();
      // Runs SQLite's FULL WAL checkpoint after the block, whether or not a delete failed. The
      // returned result is closed at once because only the side effect is used.
      _db.c("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM rebuilds the database file to reclaim the space freed by the deletes. It runs only
      // when _db.n() returns false.
      if (!_db.n()) {
        _db.a("VACUUM");
      }
    }
  }

  /**
   * There are no shadow tables and no views, hence the empty maps. The eight names must match the
   * tables created in the open helper below.
   */
  @Override
  protected g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "Account","Email","Contact","BlackContact","EmailDelete","EmailAction","Signature","RecentSearch");
  }

  /**
   * Builds the open helper. l receives the schema callbacks and two hash strings, and the finished
   * configuration is handed to config.a.a(...).
   */
  @Override
  protected b.r.a.c_2 a(androidx.room.a_2 config) {
    final l _openHelper = new l(config, new l.a_2(3) {
      @Override
      public void a(b.r.a.b_2 _db) {
        // Column names, types and NOT NULL flags here must agree with the descriptions in g(). Any
        // difference makes g() report a mismatch for that table.
        _db.a("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `isStartTls` INTEGER NOT NULL, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        // The key is the pair (emailId, folderName), so one emailId can appear once in each
        // folder. Both key columns are NOT NULL.
        _db.a("CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `subjectRemoveAccent` TEXT, `fromNameRemoveAccent` TEXT, `snippetRemoveAccent` TEXT, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
        _db.a("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        _db.a("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        // With AUTOINCREMENT, SQLite does not reuse an emailDeleteID. Ids keep growing even after
        // d() empties the table with DELETE.
        _db.a("CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        _db.a("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        _db.a("CREATE TABLE IF NOT EXISTS `RecentSearch` (`searchString` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`searchString`))");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at one row however often
        // this runs. The hash string must stay equal to the first string passed to l below.
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92b25c008fb1a862915f613edb8425b4')");
      }

      // Drops every table, then calls b(_db) on each entry in h. This list must stay in step with
      // the CREATE statements.
      @Override
      public void b(b.r.a.b_2 _db) {
        _db.a("DROP TABLE IF EXISTS `Account`");
        _db.a("DROP TABLE IF EXISTS `Email`");
        _db.a("DROP TABLE IF EXISTS `Contact`");
        _db.a("DROP TABLE IF EXISTS `BlackContact`");
        _db.a("DROP TABLE IF EXISTS `EmailDelete`");
        _db.a("DROP TABLE IF EXISTS `EmailAction`");
        _db.a("DROP TABLE IF EXISTS `Signature`");
        _db.a("DROP TABLE IF EXISTS `RecentSearch`");
        // h may be null, so each loop checks it first. The size is read once, before iterating.
        if (EmailDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j.b_2) EmailDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(b.r.a.b_2 _db) {
        if (EmailDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j.b_2) EmailDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      // Field a is assigned before a(_db) runs and before the entries in h receive c(_db).
      @Override
      public void d(b.r.a.b_2 _db) {
        EmailDatabase_Impl.this.a = _db;
        EmailDatabase_Impl.this.a(_db);
        if (EmailDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = EmailDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j.b_2) EmailDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(b.r.a.b_2 _db) {
      }

      @Override
      public void f(b.r.a.b_2 _db) {
        androidx.room.t.c_2.a(_db);
      }

      // Builds the expected description of each table and compares it with the result of f_2.a for
      // the same name. The first table that differs returns false with an Expected/Found message,
      // so later tables are never checked.
      @Override
      protected l.b_2 g(b.r.a.b_2 _db) {
        final HashMap<String, f_2.a_2> _columnsAccount = new HashMap<String, f_2.a_2>(16);
        // The boolean matches each column's NOT NULL flag. The next number matches the column's
        // place in the primary key, with 0 outside it, so accountEmail is key column 1.
        _columnsAccount.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", true, 1, null, 1));
        _columnsAccount.put("accountType", new f_2.a_2("accountType", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("signedInTime", new f_2.a_2("signedInTime", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("fullName", new f_2.a_2("fullName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("firstName", new f_2.a_2("firstName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("lastName", new f_2.a_2("lastName", "TEXT", false, 0, null, 1));
        _columnsAccount.put("thumbnailUrl", new f_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsAccount.put("password", new f_2.a_2("password", "TEXT", false, 0, null, 1));
        _columnsAccount.put("signature", new f_2.a_2("signature", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameInbox", new f_2.a_2("folderNameInbox", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameSent", new f_2.a_2("folderNameSent", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameDraft", new f_2.a_2("folderNameDraft", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameSpam", new f_2.a_2("folderNameSpam", "TEXT", false, 0, null, 1));
        _columnsAccount.put("folderNameTrash", new f_2.a_2("folderNameTrash", "TEXT", false, 0, null, 1));
        _columnsAccount.put("isStartTls", new f_2.a_2("isStartTls", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("listAnotherFolder", new f_2.a_2("listAnotherFolder", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAccount = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesAccount = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccount = new f_2("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final f_2 _existingAccount = f_2.a(_db, "Account");
        if (! _infoAccount.equals(_existingAccount)) {
          return new l.b_2(false, "Account(com.pelverel.email2018.data.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, f_2.a_2> _columnsEmail = new HashMap<String, f_2.a_2>(23);
        _columnsEmail.put("emailId", new f_2.a_2("emailId", "TEXT", true, 1, null, 1));
        _columnsEmail.put("isUnRead", new f_2.a_2("isUnRead", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("isFlagged", new f_2.a_2("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("isContainAttachment", new f_2.a_2("isContainAttachment", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("dateLong", new f_2.a_2("dateLong", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("snippet", new f_2.a_2("snippet", "TEXT", false, 0, null, 1));
        _columnsEmail.put("subject", new f_2.a_2("subject", "TEXT", false, 0, null, 1));
        _columnsEmail.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", false, 0, null, 1));
        _columnsEmail.put("body", new f_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsEmail.put("date", new f_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromAddress", new f_2.a_2("fromAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromName", new f_2.a_2("fromName", "TEXT", false, 0, null, 1));
        _columnsEmail.put("subjectRemoveAccent", new f_2.a_2("subjectRemoveAccent", "TEXT", false, 0, null, 1));
        _columnsEmail.put("fromNameRemoveAccent", new f_2.a_2("fromNameRemoveAccent", "TEXT", false, 0, null, 1));
        _columnsEmail.put("snippetRemoveAccent", new f_2.a_2("snippetRemoveAccent", "TEXT", false, 0, null, 1));
        // folderName gets 2 because it is the second column of PRIMARY KEY(emailId, folderName).
        // Swapping the key order in the CREATE statement without changing these numbers makes this
        // check fail.
        _columnsEmail.put("folderName", new f_2.a_2("folderName", "TEXT", true, 2, null, 1));
        _columnsEmail.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsEmail.put("toAddress", new f_2.a_2("toAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("ccAddress", new f_2.a_2("ccAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("bccAddress", new f_2.a_2("bccAddress", "TEXT", false, 0, null, 1));
        _columnsEmail.put("attachFiles", new f_2.a_2("attachFiles", "TEXT", false, 0, null, 1));
        _columnsEmail.put("emailServerId", new f_2.a_2("emailServerId", "TEXT", false, 0, null, 1));
        _columnsEmail.put("syncWithServerState", new f_2.a_2("syncWithServerState", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysEmail = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesEmail = new HashSet<f_2.d_2>(0);
        final f_2 _infoEmail = new f_2("Email", _columnsEmail, _foreignKeysEmail, _indicesEmail);
        final f_2 _existingEmail = f_2.a(_db, "Email");
        if (! _infoEmail.equals(_existingEmail)) {
          return new l.b_2(false, "Email(com.pelverel.email2018.data.entity.Email).\n"
                  + " Expected:\n" + _infoEmail + "\n"
                  + " Found:\n" + _existingEmail);
        }
        final HashMap<String, f_2.a_2> _columnsContact = new HashMap<String, f_2.a_2>(2);
        _columnsContact.put("email", new f_2.a_2("email", "TEXT", true, 1, null, 1));
        _columnsContact.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysContact = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesContact = new HashSet<f_2.d_2>(0);
        final f_2 _infoContact = new f_2("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final f_2 _existingContact = f_2.a(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          return new l.b_2(false, "Contact(com.pelverel.email2018.data.entity.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, f_2.a_2> _columnsBlackContact = new HashMap<String, f_2.a_2>(4);
        _columnsBlackContact.put("primaryKey", new f_2.a_2("primaryKey", "TEXT", true, 1, null, 1));
        _columnsBlackContact.put("blackEmail", new f_2.a_2("blackEmail", "TEXT", false, 0, null, 1));
        _columnsBlackContact.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", false, 0, null, 1));
        _columnsBlackContact.put("dateLong", new f_2.a_2("dateLong", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysBlackContact = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesBlackContact = new HashSet<f_2.d_2>(0);
        final f_2 _infoBlackContact = new f_2("BlackContact", _columnsBlackContact, _foreignKeysBlackContact, _indicesBlackContact);
        final f_2 _existingBlackContact = f_2.a(_db, "BlackContact");
        if (! _infoBlackContact.equals(_existingBlackContact)) {
          return new l.b_2(false, "BlackContact(com.pelverel.email2018.data.entity.BlackContact).\n"
                  + " Expected:\n" + _infoBlackContact + "\n"
                  + " Found:\n" + _existingBlackContact);
        }
        final HashMap<String, f_2.a_2> _columnsEmailDelete = new HashMap<String, f_2.a_2>(5);
        _columnsEmailDelete.put("emailDeleteID", new f_2.a_2("emailDeleteID", "INTEGER", true, 1, null, 1));
        _columnsEmailDelete.put("emailId", new f_2.a_2("emailId", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("apiFolder", new f_2.a_2("apiFolder", "TEXT", false, 0, null, 1));
        _columnsEmailDelete.put("deleteTime", new f_2.a_2("deleteTime", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysEmailDelete = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesEmailDelete = new HashSet<f_2.d_2>(0);
        final f_2 _infoEmailDelete = new f_2("EmailDelete", _columnsEmailDelete, _foreignKeysEmailDelete, _indicesEmailDelete);
        final f_2 _existingEmailDelete = f_2.a(_db, "EmailDelete");
        if (! _infoEmailDelete.equals(_existingEmailDelete)) {
          return new l.b_2(false, "EmailDelete(com.pelverel.email2018.data.entity.EmailDelete).\n"
                  + " Expected:\n" + _infoEmailDelete + "\n"
                  + " Found:\n" + _existingEmailDelete);
        }
        final HashMap<String, f_2.a_2> _columnsEmailAction = new HashMap<String, f_2.a_2>(9);
        _columnsEmailAction.put("emailActionID", new f_2.a_2("emailActionID", "INTEGER", true, 1, null, 1));
        _columnsEmailAction.put("emailId", new f_2.a_2("emailId", "TEXT", true, 0, null, 1));
        _columnsEmailAction.put("action", new f_2.a_2("action", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isRead", new f_2.a_2("isRead", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isFlagged", new f_2.a_2("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("fromFolder", new f_2.a_2("fromFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("toFolder", new f_2.a_2("toFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("createTime", new f_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysEmailAction = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesEmailAction = new HashSet<f_2.d_2>(0);
        final f_2 _infoEmailAction = new f_2("EmailAction", _columnsEmailAction, _foreignKeysEmailAction, _indicesEmailAction);
        final f_2 _existingEmailAction = f_2.a(_db, "EmailAction");
        if (! _infoEmailAction.equals(_existingEmailAction)) {
          return new l.b_2(false, "EmailAction(com.pelverel.email2018.data.entity.EmailAction).\n"
                  + " Expected:\n" + _infoEmailAction + "\n"
                  + " Found:\n" + _existingEmailAction);
        }
        final HashMap<String, f_2.a_2> _columnsSignature = new HashMap<String, f_2.a_2>(2);
        _columnsSignature.put("accountEmail", new f_2.a_2("accountEmail", "TEXT", true, 1, null, 1));
        _columnsSignature.put("signature", new f_2.a_2("signature", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysSignature = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesSignature = new HashSet<f_2.d_2>(0);
        final f_2 _infoSignature = new f_2("Signature", _columnsSignature, _foreignKeysSignature, _indicesSignature);
        final f_2 _existingSignature = f_2.a(_db, "Signature");
        if (! _infoSignature.equals(_existingSignature)) {
          return new l.b_2(false, "Signature(com.pelverel.email2018.data.entity.Signature).\n"
                  + " Expected:\n" + _infoSignature + "\n"
                  + " Found:\n" + _existingSignature);
        }
        final HashMap<String, f_2.a_2> _columnsRecentSearch = new HashMap<String, f_2.a_2>(2);
        _columnsRecentSearch.put("searchString", new f_2.a_2("searchString", "TEXT", true, 1, null, 1));
        _columnsRecentSearch.put("time", new f_2.a_2("time", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysRecentSearch = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesRecentSearch = new HashSet<f_2.d_2>(0);
        final f_2 _infoRecentSearch = new f_2("RecentSearch", _columnsRecentSearch, _foreignKeysRecentSearch, _indicesRecentSearch);
        final f_2 _existingRecentSearch = f_2.a(_db, "RecentSearch");
        if (! _infoRecentSearch.equals(_existingRecentSearch)) {
          return new l.b_2(false, "RecentSearch(com.pelverel.email2018.data.entity.RecentSearch).\n"
                  + " Expected:\n" + _infoRecentSearch + "\n"
                  + " Found:\n" + _existingRecentSearch);
        }
        // Every table matched its expected description.
        return new l.b_2(true, null);
      }
    }, "92b25c008fb1a862915f613edb8425b4", "d8c3fe750dcf67fe94dd3295332b188c");
    final b.r.a.c_2.b_2.a_2 _sqliteConfig = b.r.a.c_2.b_2.a(config.b);
    _sqliteConfig.a(config.c);
    _sqliteConfig.a(_openHelper);
    final b.r.a.c_2 _helper = config.a.a(_sqliteConfig.a());
    return _helper;
  }
}
