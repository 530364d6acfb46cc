/*
 * Binds a SearchView to its inflated layout. The text box and both condition rows are stored in
 * the view's fields. Clicks on the search and close buttons both go to the view's onViewClicked,
 * which picks the action by id. unbind nulls those fields, detaches both listeners and throws if
 * repeated.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View viewBtnSearch;

  private View viewBtnClose;

  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatAutoCompleteTextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = view;
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.firstConditionSearch = Utils.findRequiredViewAsType(source, R.id.first_condition_search, "field 'firstConditionSearch'", FirstConditionSearchView.class);
    target.secondConditionSearch = Utils.findRequiredViewAsType(source, R.id.second_condition_search, "field 'secondConditionSearch'", SecondConditionSearchView.class);
    // The close button has no field in SearchView; it is found only to attach the listener, so
    // viewBtnClose is the only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // Cleared first so a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtSearch = null;
    target.mBtnSearch = null;
    target.firstConditionSearch = null;
    target.secondConditionSearch = null;

    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
