/*
 * Stores EmailDelete rows in the Room database in the same way as the action store. One insert
 * adapter and one delete adapter are built once in the constructor. Each write is wrapped in its
 * own transaction, and getAll copies every row into a new EmailDelete. Rows are matched for
 * deletion by emailDeleteID alone.
 */
package com.pelverel.email2018.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelverel.email2018.data.entity.EmailDelete;

import java.util.ArrayList;
import java.util.List;

import static com.pelverel.email2018.data.local.AccountDao_Impl.bindText;
import static com.pelverel.email2018.data.local.AccountDao_Impl.text;

public final class EmailDeleteDao_Impl implements EmailDeleteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmailDelete> __insertionAdapterOfEmailDelete;

  private final EntityDeletionOrUpdateAdapter<EmailDelete> __deletionAdapterOfEmailDelete;

  public EmailDeleteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An explicit nonzero id that already exists makes OR ABORT fail the statement. insert then
    // throws after its transaction rolls back.
    this.__insertionAdapterOfEmailDelete = new EntityInsertionAdapter<EmailDelete>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite gives the row the next one.
        return "INSERT OR ABORT INTO `EmailDelete` (`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EmailDelete value) {
        // Positions follow the column list: 1 is the id, 2 to 4 the text fields, and 5 the time.
        stmt.bindLong(1, value.emailDeleteID);
        bindText(stmt, 2, value.emailId);
        bindText(stmt, 3, value.accountEmail);
        bindText(stmt, 4, value.apiFolder);
        stmt.bindLong(5, value.deleteTime);
      }
    };
    // Only the key decides the match, so fields changed on the object since getAll do not affect
    // which row is removed.
    this.__deletionAdapterOfEmailDelete = new EntityDeletionOrUpdateAdapter<EmailDelete>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EmailDelete value) {
        stmt.bindLong(1, value.emailDeleteID);
      }
    };
  }

  @Override
  public List<EmailDelete> getAll() {
    // Rows come back in ascending emailDeleteID; an empty table gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EmailDelete ORDER BY emailDeleteID", 0);
    __db.assertNotSuspendingTransaction();
    // Room neither copies this cursor nor takes a cancellation signal, so the cursor stays open on
    // the database until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EmailDelete> _result = new ArrayList<EmailDelete>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailDelete _item = new EmailDelete();
        _item.emailDeleteID = _cursor.getLong(_cursor.getColumnIndexOrThrow("emailDeleteID"));
        _item.emailId = text(_cursor, "emailId");
        _item.accountEmail = text(_cursor, "accountEmail");
        _item.apiFolder = text(_cursor, "apiFolder");
        _item.deleteTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("deleteTime"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(EmailDelete delete) {
    __db.assertNotSuspendingTransaction();
    // A throw inside the try skips setTransactionSuccessful, so endTransaction rolls back instead
    // of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmailDelete.insert(delete);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EmailDelete delete) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of removed rows, which is dropped; an id that matches no row
      // removes nothing and raises no error.
      __deletionAdapterOfEmailDelete.handle(delete);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
