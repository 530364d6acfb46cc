/*
 * A navigation row whose icon, label and tint come from XML attributes and are applied once the
 * layout is inflated. Selection drives its color: setSelected triggers invalidate, which repaints
 * both icon and text with the selected or unselected color.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverel.email2018.ui.customview.BaseCustomView;
import com.mail.emailapp.easymail2018.R;

public class NavigationItem extends BaseCustomView {
  ImageView navIcon;
  TextView navText;

  /**
   * -1 means no resource was given; the apply step and both setters skip it.
   */
  private int iconResId = -1;
  private String titleText = "";
  private int tintResId = -1;

  public NavigationItem(Context context) {
    super(context);
  }

  public NavigationItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.item_navigation;
  }

  @Override
  protected void readStyleAttributes(AttributeSet attrs) {
    TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItem, 0, 0);
    try {
      // titleText becomes null when the title attribute is absent.
      iconResId = styledAttrs.getResourceId(R.styleable.NavigationItem_nav_icon, -1);
      titleText = styledAttrs.getString(R.styleable.NavigationItem_nav_label);
      tintResId = styledAttrs.getResourceId(R.styleable.NavigationItem_nav_tint, -1);
    } finally {
      // Recycled in finally so the TypedArray is returned even if a read throws.
      styledAttrs.recycle();
    }
  }

  @Override
  protected void onInflated() {
    // Applies the values stored by readStyleAttributes; any exception from a resource lookup is
    // swallowed, leaving the row partly set up.
    try {
      if (iconResId != -1) {
        navIcon.setImageDrawable(this.getResources().getDrawable(iconResId));
      }
      if (tintResId != -1) {
        navIcon.setColorFilter(this.getResources().getColor(tintResId));
      }
      navText.setText(titleText);
    } catch (Exception e) {
    }
  }
  public String getTitle() {
    return titleText;
  }

  @Override
  public void invalidate() {
    super.invalidate();
    // Recolors on every invalidate, so once the view is invalidated the selection color replaces
    // any tint from setTint or the nav_tint attribute.
    setTint(isSelected() ? R.color.colorPrimaryDark : R.color.nav_item_unselected);
  }

  public void setNavIcon(int resId) {
    if (resId != -1) {
      navIcon.setImageResource(resId);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    invalidate();
  }

  public void setTint(int resId) {
    if (resId != -1) {
      navIcon.setColorFilter(this.getResources().getColor(resId));
      navText.setTextColor(this.getResources().getColor(resId));
    }
  }

  public void setTitle(String title) {
    titleText = title;
    navText.setText(title);
  }

}
