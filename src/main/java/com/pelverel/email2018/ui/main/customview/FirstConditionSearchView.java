/*
 * A custom row of search-scope buttons (all, from, to, subject) plus a more-conditions button. A
 * scope click sets an int searchType (0 all, 1 from, 2 to, 3 subject), tells the listener, and
 * restyles the buttons so only the matching one is highlighted. The more button only notifies the
 * listener. The layout id comes from getLayoutResource, and the generated binding injects the
 * buttons.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.ui.customview.BaseCustomView;
import com.mail.emailapp.easymail2018.R;

public class FirstConditionSearchView extends BaseCustomView {
	Button btnAll;
	Button btnFrom;
	Button btnTo;
	Button btnSubject;
	ImageButton btnMoreCondition;
	/**
	 * Starts at 0, so the all button is highlighted before any click.
	 */
	private int searchType = 0;

	public interface OnFirstConditionListener {
		void onSearchTypeChanged(int searchType);
		void onMoreConditionClick();
	}

	OnFirstConditionListener listener;

	public FirstConditionSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected int getLayoutResource() {
		return R.layout.first_condition_search_view;
	}

	/**
	 * The codes do not follow the field order: from maps to 1 and to maps to 2. A more-conditions
	 * click leaves searchType unchanged, but the buttons are still restyled.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_all:
				searchType = 0;
				if (listener != null) listener.onSearchTypeChanged(searchType);
				break;
			case R.id.btn_to:
				searchType = 2;
				if (listener != null) listener.onSearchTypeChanged(searchType);
				break;
			case R.id.btn_from:
				searchType = 1;
				if (listener != null) listener.onSearchTypeChanged(searchType);
				break;
			case R.id.btn_subject:
				searchType = 3;
				if (listener != null) listener.onSearchTypeChanged(searchType);
				break;
			case R.id.btn_more_condition:
				if (listener != null) {
					listener.onMoreConditionClick();
				}
				break;
		}
		updateSearchTypeButtons();
	}

	public int getSearchType() {
		return searchType;
	}

	/**
	 * Applies the initial scope, or one set earlier, once the views are available.
	 */
	@Override protected void onViewReady() {
		updateSearchTypeButtons();
	}

	private void updateSearchTypeButtons() {
		applyButtonStyle(btnAll, searchType == 0);
		applyButtonStyle(btnTo, searchType == 2);
		applyButtonStyle(btnFrom, searchType == 1);
		applyButtonStyle(btnSubject, searchType == 3);
	}

	/**
	 * Resources are read from the application instance, not from this view's context.
	 */
	private void applyButtonStyle(Button b, boolean isActive) {
		Resources resources = BaseApplication.getInstance().getResources();
		if (isActive) {
			b.setBackground(resources.getDrawable(R.drawable.retangle_blue_border_selector));
			b.setTextColor(resources.getColor(R.color.colorPrimary));
		} else {
			b.setBackground(resources.getDrawable(R.drawable.retangle_transparent_light_selector));
			b.setTextColor(resources.getColor(R.color.dark));
		}

	}

	public void setFirstConditionSearchListener(OnFirstConditionListener listener) {
		this.listener = listener;
	}

	/**
	 * Any int is accepted. A value outside 0–3 leaves every button unhighlighted, and the listener
	 * is not called.
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
		updateSearchTypeButtons();
	}

	/**
	 * btnMoreCondition must already be injected when this is called.
	 */
	public void setArrowButtonDrawable(@DrawableRes int id) {
		btnMoreCondition.setImageDrawable(getResources().getDrawable(id));
	}
}
