/*
 * Search term that matches a GmailMessage whose Gmail message id equals the stored number; any
 * other message type, or an exception while reading the id, gives no match.
 */
package com.sun.mail.gimap;

import javax.mail.Message;

/** Search for a specific Gmail message ID. */
public final class GmailMsgIdTerm extends LongTerm {
  private static final long serialVersionUID = -7090909401071626866L;

  public GmailMsgIdTerm(long msgId) {
    super(msgId);
  }

  @Override
  public boolean equals(Object obj) {
    // The class check keeps a thread-id term with the same number from counting as equal.
    if (!(obj instanceof GmailMsgIdTerm)) {
      return false;
    }
    return super.equals(obj);
  }

  @Override
  public boolean match(Message msg) {
    long id;
    try {
      if (msg instanceof GmailMessage) {
        GmailMessage gmsg = (GmailMessage) msg;
        id = gmsg.getMsgId();
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return super.match(id);
  }
}
