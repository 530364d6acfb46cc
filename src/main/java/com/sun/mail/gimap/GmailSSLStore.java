/*
 * GmailStore built with the protocol name "gimaps" and the flag true.
 */
package com.sun.mail.gimap;

import javax.mail.Session;
import javax.mail.URLName;

public class GmailSSLStore extends GmailStore {
  public GmailSSLStore(Session session, URLName urlname) {
    super(session, urlname, "gimaps", true);
  }
}
