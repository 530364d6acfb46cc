/*
 * Room-backed AccountDao on the Account table. Reads go through one cursor-to-Account mapper
 * shared by findById and getAll, and writes run a prepared statement inside a transaction. The
 * folder list has no column type of its own, so foldersToText stores it as JSON text and
 * foldersFromText reads it back; both must agree on the keys and on AccountEntry's constructor
 * order.
 */
package com.pelverel.email2018.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelverel.email2018.model.entity.Account;
import com.pelverel.email2018.model.entity.AccountEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes saving an existing address overwrite the whole row. bind fills
        // the sixteen placeholders in the same column order, so a column added here needs a
        // matching bind line and index.
        return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`isStartTls`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account value) {
        // The address and the numeric columns are bound directly; every nullable text field goes
        // through bindText, so null becomes SQL NULL.
        stmt.bindString(1, value.accountEmail);
        stmt.bindLong(2, value.accountType);
        stmt.bindLong(3, value.signedInTime);
        bindText(stmt, 4, value.fullName);
        bindText(stmt, 5, value.firstName);
        bindText(stmt, 6, value.lastName);
        bindText(stmt, 7, value.thumbnailUrl);
        bindText(stmt, 8, value.password);
        bindText(stmt, 9, value.signature);
        bindText(stmt, 10, value.folderNameInbox);
        bindText(stmt, 11, value.folderNameSent);
        bindText(stmt, 12, value.folderNameDraft);
        bindText(stmt, 13, value.folderNameSpam);
        bindText(stmt, 14, value.folderNameTrash);
        stmt.bindLong(15, value.isStartTls);
        bindText(stmt, 16, foldersToText(value.listAnotherFolder));
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Account` WHERE `accountEmail` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindString(1, value.accountEmail);
      }
    };
  }

  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Account findById(String accountEmail) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Account WHERE accountEmail = ?", 1);
    _statement.bindString(1, accountEmail);
    List<Account> _list = query(_statement);
    // Only the first matching row is used. No match gives null, which
    // AccountManager.loadCurrentAccount and loadAccount rely on.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<Account> getAll() {
    // Oldest sign-in comes first, so AccountManager.loadCurrentAccount's fallback picks the
    // account signed in earliest.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Account ORDER BY signedInTime", 0));
  }

  @Override
  public void insert(Account account) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, endTransaction runs without setTransactionSuccessful and the change
    // is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<Account> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count sizes the list. Every column is located by name, and
      // getColumnIndexOrThrow throws if the table lacks one.
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Account _item = new Account();
        _item.accountEmail = text(_cursor, "accountEmail");
        _item.accountType = _cursor.getInt(_cursor.getColumnIndexOrThrow("accountType"));
        _item.signedInTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("signedInTime"));
        _item.fullName = text(_cursor, "fullName");
        _item.firstName = text(_cursor, "firstName");
        _item.lastName = text(_cursor, "lastName");
        _item.thumbnailUrl = text(_cursor, "thumbnailUrl");
        _item.password = text(_cursor, "password");
        _item.signature = text(_cursor, "signature");
        _item.folderNameInbox = text(_cursor, "folderNameInbox");
        _item.folderNameSent = text(_cursor, "folderNameSent");
        _item.folderNameDraft = text(_cursor, "folderNameDraft");
        _item.folderNameSpam = text(_cursor, "folderNameSpam");
        _item.folderNameTrash = text(_cursor, "folderNameTrash");
        _item.isStartTls = _cursor.getInt(_cursor.getColumnIndexOrThrow("isStartTls"));
        _item.listAnotherFolder = foldersFromText(text(_cursor, "listAnotherFolder"));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to Room's pool even when mapping
      // throws; the statement must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  static String text(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  /** The folder list is kept as a JSON array of its entries. */
  static String foldersToText(List<AccountEntry> folders) {
    // A null list is stored as NULL and an empty one as "[]", and foldersFromText turns these back
    // into null and an empty list.
    if (folders == null) {
      return null;
    }
    JSONArray array = new JSONArray();
    try {
      for (AccountEntry entry : folders) {
        // org.json drops a key whose value is null, and optString(key, null) later reads that key
        // back as null, so null fields survive the round trip. For example, an entry with only
        // title "A", name "B" and type 1 is stored as [{"title":"A","name":"B","type":1}].
        array.put(new JSONObject()
                .put("title", entry.title)
                .put("name", entry.name)
                .put("displayName", entry.displayName)
                .put("parent", entry.parent)
                .put("value", entry.value)
                .put("type", entry.type));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return array.toString();
  }

  static ArrayList<AccountEntry> foldersFromText(String text) {
    if (text == null) {
      return null;
    }
    ArrayList<AccountEntry> folders = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) {
        JSONObject o = array.getJSONObject(i);
        // The arguments follow AccountEntry's constructor order. A missing type reads as 0, the
        // same value AccountManager.getFolderType uses for no match.
        folders.add(new AccountEntry(o.optString("title", null), o.optString("name", null),
                o.optString("displayName", null), o.optString("parent", null),
                o.optString("value", null), o.optInt("type")));
      }
    } catch (JSONException e) {
      // Text that is not a JSON array of objects makes the whole read fail with
      // IllegalStateException; no entry is skipped.
      throw new IllegalStateException(e);
    }
    return folders;
  }
}
