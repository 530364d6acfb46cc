/*
 * String search term carrying raw Gmail search text. It cannot be checked on the client: match
 * always throws a RuntimeException.
 */
package com.sun.mail.gimap;

import javax.mail.Message;
import javax.mail.search.StringTerm;

public final class GmailRawSearchTerm extends StringTerm {
  private static final long serialVersionUID = 6284730140424242662L;

  public GmailRawSearchTerm(String arg) {
    super(arg);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GmailRawSearchTerm)) {
      return false;
    }
    return super.equals(obj);
  }

  @Override
  public boolean match(Message msg) {
    throw new RuntimeException("GmailRawSearchTerm not supported locally");
  }
}
