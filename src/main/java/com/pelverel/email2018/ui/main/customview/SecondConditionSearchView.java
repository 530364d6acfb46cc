/*
 * Holds the unread, flagged and folder filters for a search. Each checkbox change updates its flag
 * and notifies the listener at once. Tapping the folder label opens a folder picker, and the
 * chosen folder updates the label and is reported. The getters return the stored values, which
 * SearchView reads when it builds a search.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.ui.customview.BaseCustomView;
import com.mail.emailapp.easymail2018.R;

public class SecondConditionSearchView extends BaseCustomView {
  AppCompatCheckBox cbUnread;
  AppCompatCheckBox cbFlagged;
  TextView tvFolder;

  private boolean unread = false;

  private boolean flagged = false;

  /**
   * Starts empty and changes only through setFolder, called either from the picker or from
   * SearchView.setFolder.
   */
  private String folder = "";

  public interface SecondConditionListener {
    void onUnreadChanged(boolean unread);

    void onFlaggedChanged(boolean flagged);

    void onFolderChanged(String folder);
  }

  private SecondConditionListener listener;

  public SecondConditionSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.second_condition_search_view;
  }

  @Override
  protected void onInflated() {

  }

  @Override
  protected void bindListeners() {
    // The listener is called without a null check, so setSecondConditionSearchListener must run
    // before a box can be toggled.
    cbUnread.setOnCheckedChangeListener((compoundButton, b) -> {
      unread = b;
      listener.onUnreadChanged(unread);
    });
    cbFlagged.setOnCheckedChangeListener((compoundButton, b) -> {
      flagged = b;
      listener.onFlaggedChanged(flagged);
    });
  }

  public boolean isFlagged() {
    return flagged;
  }

  public boolean isUnread() {
    return unread;
  }

  public String getFolder() {
    return folder;
  }

  public void onViewClicked() {
    // The picker opens on the current folder; setFolder stores and displays the choice before the
    // listener is told.
    FolderSelector folderSelector = FolderSelector.newInstance(folder);
    ViewUtils.showDialog(getContext(), folderSelector, "SearchFolderSelector");
    folderSelector.setListener((folder) -> {
      setFolder(folder);
      listener.onFolderChanged(folder);
    });
  }

  public void setFolder(String folder) {
    this.folder = folder;
    tvFolder.setText(folder);
  }

  public void setSecondConditionSearchListener(SecondConditionListener listener) {
    this.listener = listener;
  }
}
