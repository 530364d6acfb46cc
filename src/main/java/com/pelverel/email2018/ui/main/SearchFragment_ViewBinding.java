/*
 * Binds searchView after the MailFragment binding has filled the inherited views. unbind clears
 * searchView and then the base fields through super. A second call throws.
 */
package com.pelverel.email2018.ui.main;

import android.view.View;

import butterknife.internal.Utils;

import com.pelverel.email2018.ui.main.customview.SearchView;
import com.mail.emailapp.easymail2018.R;

public class SearchFragment_ViewBinding extends MailFragment_ViewBinding {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    super(target, source);
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
