/*
 * Stores EmailAction rows in the Room database through prepared SQL. The constructor builds one
 * insert adapter and one delete adapter over the shared RoomDatabase. insert and delete each wrap
 * one adapter call in their own transaction. getAll runs a single SELECT and copies each cursor
 * row into a new EmailAction. Deletion matches only on emailActionID, so an action read by getAll
 * can be passed straight back to delete.
 */
package com.pelverel.email2018.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelverel.email2018.data.entity.EmailAction;

import java.util.ArrayList;
import java.util.List;

import static com.pelverel.email2018.data.local.AccountDao_Impl.bindText;
import static com.pelverel.email2018.data.local.AccountDao_Impl.text;

public final class EmailActionDao_Impl implements EmailActionDao {
  /**
   * The database every statement here runs on; both adapters compile their statements against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmailAction> __insertionAdapterOfEmailAction;

  private final EntityDeletionOrUpdateAdapter<EmailAction> __deletionAdapterOfEmailAction;

  public EmailActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmailAction = new EntityInsertionAdapter<EmailAction>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite gives the row the next one.
        return "INSERT OR ABORT INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EmailAction value) {
        // Binding positions follow the column list in the query, 1 for emailActionID through 9 for
        // accountEmail. With OR ABORT, an explicit nonzero id that already exists fails the
        // statement instead of replacing the row. For example, inserting an action with id 5 twice
        // throws on the second call.
        stmt.bindLong(1, value.emailActionID);
        stmt.bindString(2, value.emailId);
        stmt.bindLong(3, value.action);
        // Booleans are stored as 1 or 0; getAll turns any nonzero value back into true.
        stmt.bindLong(4, value.isRead ? 1 : 0);
        stmt.bindLong(5, value.isFlagged ? 1 : 0);
        bindText(stmt, 6, value.fromFolder);
        bindText(stmt, 7, value.toFolder);
        stmt.bindLong(8, value.createTime);
        bindText(stmt, 9, value.accountEmail);
      }
    };
    // Only the key is bound, so every other field of the passed action is ignored. An action whose
    // id matches no row deletes nothing.
    this.__deletionAdapterOfEmailAction = new EntityDeletionOrUpdateAdapter<EmailAction>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EmailAction value) {
        stmt.bindLong(1, value.emailActionID);
      }
    };
  }

  @Override
  public List<EmailAction> getAll() {
    // Taken from Room's statement pool with no arguments. It must be released once the cursor is
    // done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EmailAction ORDER BY emailActionID", 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor, and null passes no cancellation signal. The cursor
    // therefore reads straight from the database and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<EmailAction> _result = new ArrayList<EmailAction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailAction _item = new EmailAction();
        // Columns are looked up by name on every row, so the column order of SELECT * does not
        // matter. A missing column throws.
        _item.emailActionID = _cursor.getLong(_cursor.getColumnIndexOrThrow("emailActionID"));
        _item.emailId = text(_cursor, "emailId");
        _item.action = _cursor.getInt(_cursor.getColumnIndexOrThrow("action"));
        _item.isRead = _cursor.getInt(_cursor.getColumnIndexOrThrow("isRead")) != 0;
        _item.isFlagged = _cursor.getInt(_cursor.getColumnIndexOrThrow("isFlagged")) != 0;
        _item.fromFolder = text(_cursor, "fromFolder");
        _item.toFolder = text(_cursor, "toFolder");
        _item.createTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("createTime"));
        _item.accountEmail = text(_cursor, "accountEmail");
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(EmailAction action) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmailAction.insert(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EmailAction action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here.
      __deletionAdapterOfEmailAction.handle(action);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
