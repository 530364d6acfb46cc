/*
 * Room-backed ContactDao: getAll maps each Contact row to a MailRecipient, sorted by address, and
 * insertAll writes a whole list in one transaction.
 */
package com.pelverel.email2018.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelverel.email2018.model.entity.MailRecipient;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao_Impl implements ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MailRecipient> __insertionAdapterOfContact;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<MailRecipient>(__db) {
      @Override
      protected String createQuery() {
        // A row for an address that is already stored replaces it, so the last name written wins,
        // even a null one.
        return "INSERT OR REPLACE INTO `Contact` (`email`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MailRecipient value) {
        // The address is bound with bindString, so it must not be null; only the name may be
        // written as NULL.
        stmt.bindString(1, value.address);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
  }

  @Override
  public List<MailRecipient> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Contact ORDER BY email", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, rather than for every row.
      final int _email = _cursor.getColumnIndexOrThrow("email");
      final int _name = _cursor.getColumnIndexOrThrow("name");
      final List<MailRecipient> _result = new ArrayList<MailRecipient>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new MailRecipient(_cursor.getString(_email), _cursor.getString(_name)));
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<MailRecipient> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction: if any bind or insert throws, none of the list is kept. An
      // empty list commits nothing.
      __insertionAdapterOfContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
