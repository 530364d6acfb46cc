/*
 * Shows a small dialog at the top centre of the window where the user picks one mail filter: all,
 * unread, flagged or with attachments. newInstance stores the current filter and the calling
 * screen's name as arguments, and onCreate reads them back. onCreateView binds the views and
 * highlights the current filter's button with the primary text colour and an active icon. In draft
 * mode the unread option and its divider are hidden. A click reports the chosen FolderType to the
 * listener, which comes from an attaching Context or from setFilterListener.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverel.email2018.utils.Logger2;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.ui.base.BaseDialogFragment;
import com.mail.emailapp.easymail2018.R;

public class FilterSelectDialogFragment extends BaseDialogFragment {
	public interface OnFilterSelectListener {
		void onFilterSelected(FolderType type);
	}

	/**
	 * The generated binding injects these views and icons. The eight drawables are loaded once per
	 * binding and stay set after unbind, while the views are nulled.
	 */
	Button btnAll;
	Button btnUnread;
	Button btnFlagged;
	Button btnAttachment;
	View divUnread;
	Drawable icFolderActive;
	Drawable icFolderNomal;
	Drawable icUnreadActive;
	Drawable icUnreadNomal;
	Drawable icFlagActive;
	Drawable icFlagNomal;
	Drawable icAttachActive;
	Drawable icAttachNomal;
	/**
	 * Argument keys shared by newInstance and the read in onCreate.
	 */
	private static String KEY_FILTER_TYPE = "CUR_TYPE_MAIL_PARAMS";
	private static String KEY_CURRENT_SCREEN = "CURR_SCREEN_FRM";
	private OnFilterSelectListener filterListener;
	/**
	 * Null when no arguments were given; in that case no button is shown as active.
	 */
	private FolderType filterType;
	private Unbinder unbinder;
	/**
	 * The screen name passed by the caller; only the exact value checked in isDraftMode changes
	 * the layout.
	 */
	private String currentScreen;

	private void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
		Logger2.log("FilterSelectDialogFragment", "CURR: " + currentScreen);

		// In draft mode the unread button and its divider are removed, and the flagged and
		// attachment buttons get their own selector backgrounds in place of the layout's.
		if (isDraftMode()) {
			ViewUtils.setVisibility(View.GONE, btnUnread, divUnread);
			btnFlagged.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.retangle_white_selector));
			btnAttachment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.retangle_white_light_selector));
		}
	}

	/**
	 * Colour and icon are set in separate calls, each driven by the same comparison, so exactly
	 * one button is active when filterType is one of the four values. For example, FLAGGED gives
	 * btnFlagged the primary text colour and the active flag icon, while the other three get
	 * black_tex_3 text and their normal icons.
	 */
	private void updateButtons() {
		setButtonActive(btnAll, filterType == FolderType.ALL);
		setButtonActive(btnUnread, filterType == FolderType.UN_READ);
		setButtonActive(btnFlagged, filterType == FolderType.FLAGGED);
		setButtonActive(btnAttachment, filterType == FolderType.WITH_ATTACHMENTS);

		setButtonIcon(btnAll, filterType == FolderType.ALL, icFolderActive, icFolderNomal);
		setButtonIcon(btnUnread, filterType == FolderType.UN_READ, icUnreadActive, icUnreadNomal);
		setButtonIcon(btnFlagged, filterType == FolderType.FLAGGED, icFlagActive, icFlagNomal);
		setButtonIcon(btnAttachment, filterType == FolderType.WITH_ATTACHMENTS, icAttachActive, icAttachNomal);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Must match the bind in bindViews; calling unbind twice throws.
		unbinder.unbind();
	}

	@Override public void onDetach() {
		super.onDetach();
		// Stops a later click from reaching a listener that is no longer attached.
		filterListener = null;
	}

	@Override public void onResume() {
		super.onResume();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Window window = requireDialog().getWindow();
		// Applied on each resume: wrap-content keeps the window only as large as its buttons, and
		// the gravity places it at the top centre.
		window.setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			filterType = (FolderType) getArguments().getSerializable(KEY_FILTER_TYPE);
			// The screen name was stored with putSerializable, so it is read back the same way and
			// cast to String.
			currentScreen = (String) getArguments().getSerializable(KEY_CURRENT_SCREEN);
		}
	}

	/**
	 * Each of the four filter ids reports its matching FolderType; when there is no listener, the
	 * report is simply skipped.
	 */
	void onClick(View v) {
		// dismiss runs after every click, whatever the id.
		switch (v.getId()) {
			case R.id.btn_all:
				if (filterListener != null) {
					filterListener.onFilterSelected(FolderType.ALL);
				}
				break;
			case R.id.btn_unread:
				if (filterListener != null) {
					filterListener.onFilterSelected(FolderType.UN_READ);
				}
				break;
			case R.id.btn_flagged:
				if (filterListener != null) {
					filterListener.onFilterSelected(FolderType.FLAGGED);
				}
				break;
			case R.id.btn_attachment:
				if (filterListener != null) {
					filterListener.onFilterSelected(FolderType.WITH_ATTACHMENTS);
				}
				break;
		}
		dismiss();
	}

	public boolean isDraftMode() {
		// Putting the constant first means a null currentScreen gives false instead of throwing.
		return "DraftMailFragment".equals(currentScreen);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// An outside tap closes the dialog without calling the listener.
		requireDialog().setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.all_type_mail_dialog, container, false);
		bindViews(view);
		// updateButtons needs the views that bindViews has just injected, so these two calls must
		// stay in this order.
		updateButtons();
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFilterSelectListener) {
			filterListener = (OnFilterSelectListener) context;
		}
	}

	/**
	 * Either argument may be null. Both go into the Bundle as Serializable values and survive
	 * recreation.
	 */
	public static FilterSelectDialogFragment newInstance(FolderType type, String currentScreen) {
		FilterSelectDialogFragment dialog = new FilterSelectDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_FILTER_TYPE, type);
		bundle.putSerializable(KEY_CURRENT_SCREEN, currentScreen);
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setFilterListener(OnFilterSelectListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * Sets only the left compound drawable, at the icon's intrinsic size; the top, right and
	 * bottom drawables are set to null.
	 */
	public void setButtonIcon(Button b, boolean isActive, Drawable activeIcon, Drawable icon) {
		if (isActive) {
			b.setCompoundDrawablesWithIntrinsicBounds(activeIcon, null, null, null);
		} else {
			b.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
	}

	/**
	 * Uses getActivity(), so it must only run while the fragment is attached.
	 */
	public void setButtonActive(Button b, boolean isActive) {
		if (isActive) {
			b.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
		} else {
			b.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_tex_3));
		}
	}
}
