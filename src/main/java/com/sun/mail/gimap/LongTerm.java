/*
 * Base search term that holds one long value and compares it exactly through match(long), which
 * subclasses call with the value they read from a message.
 */
package com.sun.mail.gimap;

import javax.mail.search.SearchTerm;

/** Base for other terms that search for long values. */
abstract class LongTerm extends SearchTerm {
  private static final long serialVersionUID = 5285147193246128043L;
  protected long number;

  protected LongTerm(long number) {
    this.number = number;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LongTerm)) {
      return false;
    }
    LongTerm lt = (LongTerm) obj;
    return lt.number == number && super.equals(obj);
  }

  public long getNumber() {
    return number;
  }

  @Override
  public int hashCode() {
    // The cast keeps only the low 32 bits; for example 5000000000 becomes 705032704 before the
    // super hash is added.
    return (int) number + super.hashCode();
  }

  protected boolean match(long num) {
    return num == number;
  }
}
