/*
 * Lets the user pick files to attach from device folders. A presenter loads folder contents and
 * calls back onFilesLoaded, which refills the adapter's list, marks items already chosen and sets
 * the toolbar title. Tapping a folder asks the presenter to open it. Tapping a file toggles it in
 * selectedFiles, which keeps File objects across folder changes. Back moves up a folder until the
 * root is reached, then closes the screen. The done action returns the selection with RESULT_OK,
 * and onCreate must bind views and build the list before the presenter loads the root folder.
 */
package com.pelverel.email2018.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.pelverel.email2018.utils.AnimationUtils;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.ui.compose.adapter.FilesManagerAdapter;
import com.pelverel.email2018.ui.compose.customview.EmptyRecyclerView;
import com.mail.emailapp.easymail2018.R;

import java.io.File;
import java.util.ArrayList;

public class FilesMangerActivity extends BaseActivity implements FilesManagerAdapter.OnFileSelectedListener, FilesView {

    Toolbar mToolbar;
    View viewEmpty;
    FrameLayout viewLargeNativeAds;
    View lnlInfoFilesSelect;
    TextView tvQuantitySelect;
    TextView tvAllSizeSelect;
    EmptyRecyclerView rvFiles;
    FrameLayout viewBannerAds;

    private FilesManagerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so refreshFiles must change it in place
     * rather than replace it.
     */
    private ArrayList<FileItem> files;
    private FilesPresenter presenter;
    /**
     * Holds the selection across folders; lookups rely on File equality, which compares pathnames.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();


    /**
     * Must run before the first load, because refreshFiles writes into files and notifies adapter.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        files = new ArrayList<>();
        adapter = new FilesManagerAdapter(this, files);
        adapter.setOnFileSelectedListener(this);
        rvFiles.setEmptyView(viewEmpty);
        rvFiles.setLayoutManager(layoutManager);
        rvFiles.setAdapter(adapter);
    }

    // Shows a message and returns true when the selection exceeds the attachment size limit
    private boolean validateAttachSize() {
        // The summed size of every selected file is tested against the shared limit, and the toast
        // appends the limit text to the message.
        if (!AttachmentLimits.isWithinLimit(FileUtils.getTotalSize(selectedFiles))) {
            ToastUtils.showToast(StringUtils.join(getString(R.string.msg_over_size_attach_files), AttachmentLimits.getLimitText()));
            return true;
        }
        return false;
    }

    /**
     * The panel animates only on the change from hidden to visible, so later selections do not
     * replay it; the texts update even when the panel is hidden.
     */
    private void updateSelectionInfo() {
        if (!selectedFiles.isEmpty()) {
            if (lnlInfoFilesSelect.getVisibility() != View.VISIBLE) {
                lnlInfoFilesSelect.setVisibility(View.VISIBLE);
                AnimationUtils.animateView(lnlInfoFilesSelect, true);
            }
        } else {
            lnlInfoFilesSelect.setVisibility(View.GONE);
        }
        // With two files selected this reads the select label followed by " 2, ".
        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedFiles.size() + ", ");
        tvAllSizeSelect.setText(FileUtils.formatTotalSize(selectedFiles));
    }

    public void navigateUp() {
        presenter.navigateUp();
    }

    public boolean isAtRootFolder() {
        return presenter.isAtRootFolder();
    }

    public void loadRootFolder() {
        presenter.loadRootFolder();
    }


    @Override
    public void onFileClick(FileItem file) {
        // Folders are never added to the selection; tapping one only navigates.
        if (file.isDirectory()) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            openFolder(file);

        } else {
            if (!file.isSelected()) {
                // The size check runs on the selection before this file joins it; when it fails,
                // the file stays unselected and nothing is redrawn.
                if (validateAttachSize()) return;
                file.setSelected(true);
                selectedFiles.add(new File(file.getPath()));

            } else {
                file.setSelected(false);
                // A new File built from the same path equals the stored one, so this removes the
                // earlier entry.
                selectedFiles.remove(new File(file.getPath()));
            }
            adapter.notifyDataSetChanged();
            updateSelectionInfo();
        }
    }

    public void openFolder(FileItem folder) {
        presenter.openFolder(folder);
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void showRootFolderState() {
        // The close icon marks that back will leave the screen rather than move up.
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        getSupportActionBar().setTitle("/");
    }


    @Override
    public void onBackPressed() {
        // Back leaves the activity only at the root; anywhere else it climbs one folder.
        if (isAtRootFolder()) {
            super.onBackPressed();
        } else {
            navigateUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_manger_compose);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar button goes through onBackPressed, so it behaves exactly like the hardware
        // back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilesMangerActivity.this.onBackPressed();
            }
        });

        setupRecyclerView();

        presenter = new FilesPresenter();
        // The view is attached before loading, so the presenter has somewhere to deliver
        // onFilesLoaded.
        presenter.attachView(this);

        loadRootFolder();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.files_media_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the adapter no longer calls into this activity after destruction.
        adapter.setOnFileSelectedListener(null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // When over the limit, the same toast shows and the screen stays open with no result
            // set.
            if (validateAttachSize()) {
                return true;
            }
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            // The list goes out as a Serializable extra under "files_select", which the caller
            // must read back with that key.
            bundle.putSerializable("files_select", selectedFiles);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void refreshFiles(ArrayList<FileItem> newFiles) {
        files.clear();
        for (FileItem item : newFiles) {
            // Selection is recomputed from selectedFiles on each load, so returning to a folder
            // shows earlier picks as checked.
            item.setSelected(selectedFiles.contains(new File(item.getPath())));
            files.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilesLoaded(ArrayList<FileItem> files, String currentPath) {
        // At the root, "/" is set first and then replaced by currentPath, so only the close icon
        // from showRootFolderState persists.
        if (presenter.isAtRootFolder()) {
            showRootFolderState();
        }
        refreshFiles(files);
        setToolbarTitle(currentPath);
    }
}
