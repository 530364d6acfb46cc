/*
 * Shows device media in a three-column grid and lets the user pick items to attach, returning the
 * picks as the activity result. onResume clears the grid and starts a MediaLoadTask, which reports
 * items one at a time through onMediaLoaded and later calls refreshEmptyState to sort the list and
 * show either the grid or the empty view. Picks stay in selectedMedia across reloads, and
 * onMediaToggled and the Done action both check the selection against AttachmentLimits.
 * setupMediaList runs in onCreate and must come before onResume, which uses allMedia and the
 * adapter.
 */
package com.pelverel.email2018.ui.compose;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.model.entity.MediaItem;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.compose.adapter.MediaAdapter;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;
import java.util.Collections;

public class AllMediaActivity extends BaseActivity implements MediaAdapter.OnMediaSelectedListener, MediaLoadTask.OnMediaLoadListener {

    /**
     * Filled by AllMediaActivity_ViewBinding when ButterKnife.bind runs in onCreate;
     * package-private so that binder can assign them.
     */
    RecyclerView rvMedia;
    TextView tvQuantitySelect;
    TextView tvAllSize;
    View lnlInfoSelectFile;
    FrameLayout viewBannerAds;
    View viewEmpty;
    FrameLayout emptyAds;
    Toolbar mToolbar;

    private MediaLoadTask mediaLoadTask;
    private MediaAdapter mediaAdapter;
    /**
     * The list the adapter shows; cleared on each resume and refilled by the load task.
     */
    private ArrayList<MediaItem> allMedia;
    /**
     * The user's picks; kept across reloads and returned as the "media_select" extra.
     */
    private ArrayList<MediaItem> selectedMedia;

    private void setupMediaList() {
        rvMedia.setNestedScrollingEnabled(true);
        allMedia = new ArrayList<>();
        selectedMedia = new ArrayList<>();

        mediaAdapter = new MediaAdapter(this, allMedia);
        mediaAdapter.setOnMediaSelectedListener(this);
        rvMedia.setAdapter(mediaAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvMedia.setLayoutManager(layoutManager);
    }

    /**
     * Sums the sizes of selectedMedia with FileUtils.getTotalSize; when AttachmentLimits rejects
     * the total, shows a toast with the limit text and returns true.
     */
    private boolean isOverAttachmentLimit() {
        if (!AttachmentLimits.isWithinLimit(FileUtils.getTotalSize(selectedMedia))) {
            ToastUtils.showToast(StringUtils.join(getString(R.string.msg_over_size_attach_files), AttachmentLimits.getLimitText()));
            return true;
        }
        return false;
    }

    /**
     * Notifies only for an index inside allMedia, and any exception from the adapter is caught
     * here so a load callback does not end the activity.
     */
    private void notifyMediaInserted(int index) {
        if (index >= 0 && index < allMedia.size()) {
            try {
                mediaAdapter.notifyItemInserted(index);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Clears the listener before cancelling, so the task no longer refers to this activity, then
     * drops the field; does nothing when no load is running.
     */
    public void cancelMediaLoad() {

        if (mediaLoadTask != null) {
            mediaLoadTask.setOnMediaLoadListener(null);
            mediaLoadTask.cancel(true);
            mediaLoadTask = null;
        }
    }

    // Starts an AsyncTask that loads the media items.
    public void startMediaLoad() {
        // Any earlier load is stopped first so only one task adds to allMedia;
        // THREAD_POOL_EXECUTOR runs it on the shared pool instead of the serial default executor.
        cancelMediaLoad();

        mediaLoadTask = new MediaLoadTask(this);
        mediaLoadTask.setOnMediaLoadListener(this);
        mediaLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onMediaToggled(MediaItem mediaItem) {
        // Unselecting never checks the limit; selecting does, and the item stays unselected when
        // the check fails.
        if (mediaItem.isSelected()) {
            // remove item if already selected
            selectedMedia.remove(mediaItem);
            mediaItem.setSelected(false);
        } else {
            if (isOverAttachmentLimit()) {
                return;
            }
            // add item if not already selected
            selectedMedia.add(mediaItem);
            mediaItem.setSelected(true);
        }

        // The info bar is hidden when nothing is picked; with two picks the count shows the
        // msg_select text, then " 2, ", followed by the formatted total size.
        lnlInfoSelectFile.setVisibility(selectedMedia.isEmpty() ? View.GONE : View.VISIBLE);
        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedMedia.size() + ", ");
        tvAllSize.setText(FileUtils.formatTotalSize(selectedMedia));

        // A full refresh redraws the toggled item's selected state.
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaLoaded(MediaItem mediaItem) {
        // An item picked before a reload is the same media: the reloaded copy takes its place.
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (mediaItem.getUri().equals(selectedMedia.get(i).getUri())) {
                mediaItem.setSelected(true);
                selectedMedia.set(i, mediaItem);
            }
        }
        // New items go to the end, so the inserted position is the last index: the fifth item
        // arrives as index 4.
        allMedia.add(mediaItem);
        try {
            notifyMediaInserted(allMedia.size() - 1);
        } catch (Exception ex) {}
    }

    @Override
    public void refreshEmptyState() {
        // Sorting uses MediaItem's natural order and moves items around, hence the full
        // notifyDataSetChanged instead of per-item updates.
        Collections.sort(allMedia);
        mediaAdapter.notifyDataSetChanged();
        if (allMedia != null && allMedia.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
            rvMedia.setVisibility(View.VISIBLE);
        } else {
            rvMedia.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_media_compose);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_all_media));
        setupMediaList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the load and clears the adapter's listener so neither callback path keeps pointing
        // at this activity.
        cancelMediaLoad();
        mediaAdapter.setOnMediaSelectedListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_done) {

            // check if selection is over the attachment limit
            if (isOverAttachmentLimit()) {
                return true;
            }

            // selectedMedia is an ArrayList and goes in as Serializable under "media_select"; the
            // caller receives it with RESULT_OK.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("media_select", selectedMedia);
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the media from scratch. selectedMedia is kept, and allMedia is
        // rebuilt with the kept picks marked again.
        allMedia.clear();
        mediaAdapter.notifyDataSetChanged();
        startMediaLoad();
    }
}
