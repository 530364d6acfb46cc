package com.sun.mail.gimap;

import e.b.e0;
import e.b.k0;

public class GmailSSLStore extends GmailStore {
  /**
   * Fixes the protocol name to "gimaps" and passes true to GmailStore.
   */
  public GmailSSLStore(e0 session, k0 urlname) {
    super(session, urlname, "gimaps", true);
  }
}
