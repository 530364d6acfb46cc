package com.sun.mail.gimap;

import e.b.n;
import e.b.n0.v;

public final class GmailRawSearchTerm extends v {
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
  public boolean match(n msg) {
    throw new RuntimeException("GmailRawSearchTerm not supported locally");
  }
}
