/*
 * IMAPMessage with Gmail-specific data: the message id, thread id and labels are read through
 * getItem with the GmailProtocol fetch items, and setLabels sends a label store command for this
 * message's sequence number. clearCachedLabels removes the labels entry from the cached items, so
 * a later getLabels does not return stale cached labels. setLabels locks the message and then the
 * message cache lock.
 */
package com.sun.mail.gimap;

import com.sun.mail.gimap.protocol.GmailProtocol;
import com.sun.mail.iap.ConnectionException;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import javax.mail.Session;
import javax.mail.FolderClosedException;
import javax.mail.MessagingException;

public class GmailMessage extends IMAPMessage {
  protected GmailMessage(IMAPFolder folder, int msgnum) {
    super(folder, msgnum);
  }

  protected GmailMessage(Session s) {
    super(s);
  }

  public synchronized void clearCachedLabels() {
    if (items != null) {
      items.remove(GmailProtocol.LABELS_ITEM.getName());
    }
  }

  public long getMsgId() throws MessagingException {
    Long v = (Long) getItem(GmailProtocol.MSGID_ITEM);
    if (v != null) {
      return v.longValue();
    }
    // -1 means the message id item was not available.
    return -1;
  }

  public long getThrId() throws MessagingException {
    Long v = (Long) getItem(GmailProtocol.THRID_ITEM);
    if (v != null) {
      return v.longValue();
    }
    // -1 means the thread id item was not available.
    return -1;
  }

  public String[] getLabels() throws MessagingException {
    String[] r = (String[]) getItem(GmailProtocol.LABELS_ITEM);
    if (r != null) {
      // A copy is returned so callers cannot change the cached array; a missing item gives an
      // empty array, never null.
      return r.clone();
    }
    return new String[0];
  }

  public synchronized void setLabels(final String[] labels, final boolean set) throws MessagingException {
    synchronized (getMessageCacheLock()) {
      try {
        GmailProtocol p = (GmailProtocol) getProtocol();
        // An expunged message is rejected before the command is sent.
        checkExpunged();
        // set is passed through unchanged to storeLabels.
        p.storeLabels(getSequenceNumber(), labels, set);
      } catch (ConnectionException cex) {
        // A lost connection surfaces as a closed folder; other protocol errors become a
        // MessagingException that keeps the cause.
        throw new FolderClosedException(folder, cex.getMessage());
      } catch (ProtocolException pex) {
        throw new MessagingException(pex.getMessage(), pex);
      }
    }
  }
}
