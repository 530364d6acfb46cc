/*
 * Provides the main screen's top bar: a title, a second title line that shows the mail filter or
 * free text, and back, remove-ads, search and filter buttons. Clicks go through onViewClicked,
 * which handles back itself by calling the host MainActivity's onBackPressed. It forwards the
 * other three clicks to the ToolbarListener set with setToolBarListener. onInitViews hides the
 * remove-ads button when AppUtils.isAdFree returns true.
 */
package com.pelverel.email2018.ui.main.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelverel.email2018.common.FolderType;
import com.pelverel.email2018.ui.customview.BaseCustomView;
import com.pelverel.email2018.ui.main.MainActivity;
import com.pelverel.email2018.utils.AppUtils;
import com.mail.emailapp.easymail2018.R;

public class MainToolbar extends BaseCustomView {
    TextView tvTitle;
    Toolbar toolBar;
    LinearLayout lnlTitle;
    TextView tvTitle2;
    ImageButton btnRemoveAds;
    ImageButton btnBack;
    ImageButton btnSearch;
    ImageButton btnFilter;

    public MainToolbar(Context context) {
        super(context);
    }

    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.tool_bar_main;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    @Override
    protected void onInitViews() {
        if (AppUtils.isAdFree()) {
            // Only hides the button and never shows it again, so it reflects the ad-free state at
            // the time this runs.
            if (btnRemoveAds != null) btnRemoveAds.setVisibility(GONE);
        }
    }

    /**
     * setToolBarListener must be called before any click. Back goes back in the host activity.
     * Ids other than these four are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                ((MainActivity) getContext()).onBackPressed();
                break;
            case R.id.btn_remove_ads:
                listener.onRemoveAdsClicked();
                break;
            case R.id.btn_search:
                listener.onSearchClicked();
                break;
            case R.id.btn_filter:
                listener.onFilterClicked();
                break;
        }
    }

    public void setFilterType(FolderType type) {
        // ALL hides the line, while UN_READ, FLAGGED and WITH_ATTACHMENTS set its text. Any other
        // value shows the line with whatever text it held before, for example the previous
        // filter's label.
        tvTitle2.setVisibility(type == FolderType.ALL ? GONE : VISIBLE);
        switch (type) {
            case UN_READ:
                tvTitle2.setText(R.string.unread_mail);
                break;
            case FLAGGED:
                tvTitle2.setText(R.string.flagged_mail);
                break;
            case WITH_ATTACHMENTS:
                tvTitle2.setText(R.string.attach_mail);
                break;
        }
    }

    public void setSecondTitle(String txt) {
        tvTitle2.setText(txt);
        // Null or empty text hides the line.
        tvTitle2.setVisibility(TextUtils.isEmpty(txt) ? GONE : VISIBLE);
    }

    public void setTitle(String txt) {
        tvTitle.setText(txt);
    }

    public void setToolBarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setToolBarListener is called.
     */
    private ToolbarListener listener;

    public interface ToolbarListener {
        void onRemoveAdsClicked();

        void onSearchClicked();

        void onFilterClicked();
    }
}
