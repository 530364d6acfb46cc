/*
 * Connects BaseDialog's fields to the views of its layout and routes the two buttons' clicks into
 * its handlers. ButterKnife.bind constructs it from the dialog's inflated view, and unbind
 * reverses every step.
 */
package com.pelverel.email2018.ui.setting.signature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mail.emailapp.easymail2018.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  private View btnLeftView;
  private View btnRightView;

  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTile'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    View view;
    // findRequiredView throws an exception naming these members if the layout has no btn_left, so
    // a layout change shows up when the dialog is created.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft', method 'onClick', and method 'onClickLeft'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    btnLeftView = view;
    // A left press runs onClick and then onClickLeft, in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTile = null;
    target.edtContent = null;
    target.btnLeft = null;
    target.btnRight = null;

    // The listeners capture target, so they are removed here to stop clicks reaching the dialog
    // once its views are released.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
