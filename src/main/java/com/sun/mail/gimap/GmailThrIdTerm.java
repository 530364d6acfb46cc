/*
 * Search term that matches a GmailMessage whose Gmail thread id equals the stored number; any
 * other message type, or an exception while reading the id, gives no match.
 */
package com.sun.mail.gimap;

import javax.mail.Message;

/** Search for a specific Gmail thread ID. */
public final class GmailThrIdTerm extends LongTerm {
  private static final long serialVersionUID = -4549268502183739744L;

  public GmailThrIdTerm(long thrid) {
    super(thrid);
  }

  @Override
  public boolean equals(Object obj) {
    // The class check keeps a message-id term with the same number from counting as equal.
    if (!(obj instanceof GmailThrIdTerm)) {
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
        id = gmsg.getThrId();
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return super.match(id);
  }
}
