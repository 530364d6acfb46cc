package com.pelverel.email2018.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.entity.MailRecipient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.pelverel.email2018.data.local.AccountDao_Impl.bindText;
import static com.pelverel.email2018.data.local.AccountDao_Impl.text;

public final class EmailDao_Impl implements EmailDao {
  private static final String COLUMNS = "`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`subjectRemoveAccent`,`fromNameRemoveAccent`,`snippetRemoveAccent`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`emailServerId`,`syncWithServerState`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Email> __insertionAdapterOfEmail;

  private final EntityDeletionOrUpdateAdapter<Email> __updateAdapterOfEmail;

  public EmailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmail = new EntityInsertionAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Email` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Email value) {
        bindEmail(stmt, value);
      }
    };
    this.__updateAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Email` SET `emailId` = ?,`isUnRead` = ?,`isFlagged` = ?,`isContainAttachment` = ?,`dateLong` = ?,`snippet` = ?,`subject` = ?,`accountEmail` = ?,`body` = ?,`date` = ?,`fromAddress` = ?,`fromName` = ?,`subjectRemoveAccent` = ?,`fromNameRemoveAccent` = ?,`snippetRemoveAccent` = ?,`folderName` = ?,`type` = ?,`toAddress` = ?,`ccAddress` = ?,`bccAddress` = ?,`attachFiles` = ?,`emailServerId` = ?,`syncWithServerState` = ? WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Email value) {
        bindEmail(stmt, value);
        stmt.bindString(24, value.emailId);
        stmt.bindString(25, value.folderName);
      }
    };
  }

  private static void bindEmail(SupportSQLiteStatement stmt, Email value) {
    stmt.bindString(1, value.emailId);
    stmt.bindLong(2, value.isUnRead ? 1 : 0);
    stmt.bindLong(3, value.isFlagged ? 1 : 0);
    stmt.bindLong(4, value.isContainAttachment ? 1 : 0);
    stmt.bindLong(5, value.dateLong);
    bindText(stmt, 6, value.snippet);
    bindText(stmt, 7, value.subject);
    bindText(stmt, 8, value.accountEmail);
    bindText(stmt, 9, value.body);
    bindText(stmt, 10, value.date);
    bindText(stmt, 11, value.fromAddress);
    bindText(stmt, 12, value.fromName);
    bindText(stmt, 13, value.subjectRemoveAccent);
    bindText(stmt, 14, value.fromNameRemoveAccent);
    bindText(stmt, 15, value.snippetRemoveAccent);
    stmt.bindString(16, value.folderName);
    stmt.bindLong(17, value.type);
    bindText(stmt, 18, recipientsToText(value.toAddress));
    bindText(stmt, 19, recipientsToText(value.ccAddress));
    bindText(stmt, 20, recipientsToText(value.bccAddress));
    bindText(stmt, 21, attachmentsToText(value.attachFiles));
    bindText(stmt, 22, value.emailServerId);
    stmt.bindLong(23, value.syncWithServerState);
  }

  @Override
  public Email findById(String emailId, String folderName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Email WHERE emailId = ? AND folderName = ?", 2);
    _statement.bindString(1, emailId);
    _statement.bindString(2, folderName);
    List<Email> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<Email> getByType(String accountEmail, int type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Email WHERE accountEmail = ? AND type = ? ORDER BY dateLong DESC", 2);
    _statement.bindString(1, accountEmail);
    _statement.bindLong(2, type);
    return query(_statement);
  }

  @Override
  public void insert(Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmail.insert(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<Email> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item = new Email(text(_cursor, "emailId"));
        _item.isUnRead = _cursor.getInt(_cursor.getColumnIndexOrThrow("isUnRead")) != 0;
        _item.isFlagged = _cursor.getInt(_cursor.getColumnIndexOrThrow("isFlagged")) != 0;
        _item.isContainAttachment = _cursor.getInt(_cursor.getColumnIndexOrThrow("isContainAttachment")) != 0;
        _item.dateLong = _cursor.getLong(_cursor.getColumnIndexOrThrow("dateLong"));
        _item.snippet = text(_cursor, "snippet");
        _item.subject = text(_cursor, "subject");
        _item.accountEmail = text(_cursor, "accountEmail");
        _item.body = text(_cursor, "body");
        _item.date = text(_cursor, "date");
        _item.fromAddress = text(_cursor, "fromAddress");
        _item.fromName = text(_cursor, "fromName");
        _item.subjectRemoveAccent = text(_cursor, "subjectRemoveAccent");
        _item.fromNameRemoveAccent = text(_cursor, "fromNameRemoveAccent");
        _item.snippetRemoveAccent = text(_cursor, "snippetRemoveAccent");
        _item.folderName = text(_cursor, "folderName");
        _item.type = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
        _item.toAddress = recipientsFromText(text(_cursor, "toAddress"));
        _item.ccAddress = recipientsFromText(text(_cursor, "ccAddress"));
        _item.bccAddress = recipientsFromText(text(_cursor, "bccAddress"));
        _item.attachFiles = attachmentsFromText(text(_cursor, "attachFiles"));
        _item.emailServerId = text(_cursor, "emailServerId");
        _item.syncWithServerState = _cursor.getInt(_cursor.getColumnIndexOrThrow("syncWithServerState"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Recipient and attachment lists are kept as JSON arrays of their fields. */
  private static String recipientsToText(List<MailRecipient> list) {
    if (list == null) {
      return null;
    }
    JSONArray array = new JSONArray();
    try {
      for (MailRecipient r : list) {
        array.put(new JSONObject().put("address", r.address).put("name", r.name));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return array.toString();
  }

  private static ArrayList<MailRecipient> recipientsFromText(String text) {
    if (text == null) {
      return null;
    }
    ArrayList<MailRecipient> list = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) {
        JSONObject o = array.getJSONObject(i);
        list.add(new MailRecipient(o.optString("address", null), o.optString("name", null)));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return list;
  }

  private static String attachmentsToText(List<Attachment> list) {
    if (list == null) {
      return null;
    }
    JSONArray array = new JSONArray();
    try {
      for (Attachment a : list) {
        array.put(new JSONObject().put("id", a.id).put("name", a.name).put("path", a.path)
                .put("sourcePath", a.sourcePath).put("uri", a.uri).put("contentUri", a.contentUri)
                .put("thumbnail", a.thumbnail).put("size", a.size));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return array.toString();
  }

  private static ArrayList<Attachment> attachmentsFromText(String text) {
    if (text == null) {
      return null;
    }
    ArrayList<Attachment> list = new ArrayList<>();
    try {
      JSONArray array = new JSONArray(text);
      for (int i = 0; i < array.length(); i++) {
        JSONObject o = array.getJSONObject(i);
        Attachment a = new Attachment();
        a.id = o.optString("id", null);
        a.name = o.optString("name", null);
        a.path = o.optString("path", null);
        a.sourcePath = o.optString("sourcePath", null);
        a.uri = o.optString("uri", null);
        a.contentUri = o.optString("contentUri", null);
        a.thumbnail = o.optString("thumbnail", null);
        a.size = o.optLong("size");
        list.add(a);
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return list;
  }
}
