/*
 * Injects FirstConditionSearchView's four scope buttons and its more-conditions image button from
 * the layout. Every click on any of them goes through a debounced listener to onViewClicked, which
 * tells the buttons apart by id. The binding keeps each clickable view so unbind can remove its
 * listener and null the injected fields; after that the binding is spent.
 */
package com.pelverel.email2018.ui.main.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class FirstConditionSearchView_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value afterwards marks the binding as released.
   */
  private FirstConditionSearchView target;

  /**
   * One slot per clickable view, needed because unbind nulls the target's fields before it
   * detaches the listeners.
   */
  private View allView;
  private View fromView;
  private View toView;
  private View subjectView;
  private View moreConditionView;

  public FirstConditionSearchView_ViewBinding(final FirstConditionSearchView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and each cast throws if the view is not of the
    // field's type; the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_from, "field 'btnFrom' and method 'onViewClicked'");
    target.btnFrom = Utils.castView(view, R.id.btn_from, "field 'btnFrom'", Button.class);
    fromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to, "field 'btnTo' and method 'onViewClicked'");
    target.btnTo = Utils.castView(view, R.id.btn_to, "field 'btnTo'", Button.class);
    toView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subject, "field 'btnSubject' and method 'onViewClicked'");
    target.btnSubject = Utils.castView(view, R.id.btn_subject, "field 'btnSubject'", Button.class);
    subjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_condition, "field 'btnMoreCondition' and method 'onViewClicked'");
    // Cast to ImageButton, matching setArrowButtonDrawable's use of setImageDrawable.
    target.btnMoreCondition = Utils.castView(view, R.id.btn_more_condition, "field 'btnMoreCondition'", ImageButton.class);
    moreConditionView = view;
    // All five listeners pass the clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirstConditionSearchView target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnFrom = null;
    target.btnTo = null;
    target.btnSubject = null;
    target.btnMoreCondition = null;

    allView.setOnClickListener(null);
    allView = null;
    fromView.setOnClickListener(null);
    fromView = null;
    toView.setOnClickListener(null);
    toView = null;
    subjectView.setOnClickListener(null);
    subjectView = null;
    moreConditionView.setOnClickListener(null);
    moreConditionView = null;
  }
}
