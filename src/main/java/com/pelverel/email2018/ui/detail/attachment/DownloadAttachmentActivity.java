/*
 * Reads the mail and attachment from the launching intent, shows the attachment's name, and looks
 * for a copy on the device before going to the server. A download is written under the app
 * directory. Its path is then saved under the attachment's stored file name, so a later open finds
 * it through findLocalFile. Both routes end in openFile, which hands the file to another app and
 * finishes this screen; a failed download shows a message and finishes as well.
 */
package com.pelverel.email2018.ui.detail.attachment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelverel.email2018.AppContainer;
import com.pelverel.email2018.data.AttachmentStorage;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.Email;
import com.pelverel.email2018.model.network.callback.ResultCallback;
import com.pelverel.email2018.model.repository.MailRepository;
import com.pelverel.email2018.ui.base.BaseActivity;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.ToastUtils;
import com.mail.emailapp.easymail2018.R;

import java.io.File;

/**
 * Opens one attachment: a file already on the device opens at once; a received one is first
 * downloaded into the attachment folder, remembered in AttachmentStorage, then opened through the
 * app's FileProvider.
 */
public class DownloadAttachmentActivity extends BaseActivity {
    /**
     * Must equal the authority of the FileProvider declared in the app's manifest, or
     * getUriForFile throws for every file.
     */
    public static final String AUTHORITY = "com.mail.emailapp.easymail2018.provider";

    private ProgressBar progressBar;
    private AttachmentStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_attachment);
        progressBar = findViewById(R.id.progress_bar);
        storage = AppContainer.getInstance().getAttachmentStorage();

        Email email = getIntent().getParcelableExtra("SELECTED_EMAIL");
        // The attachment extra must be present, since getName on a null attachment throws before
        // anything else runs.
        Attachment attachment = (Attachment) getIntent().getSerializableExtra("CURR_ATTACH_FILE");
        ((TextView) findViewById(R.id.tv_name)).setText(attachment.getName());

        File local = findLocalFile(attachment);
        if (local != null) {
            openFile(local);
            return;
        }
        // Both callback branches leave the screen, so the spinner is never hidden again.
        progressBar.setVisibility(View.VISIBLE);
        MailRepository.getInstance().downloadAttachment(email, attachment, new File(FileUtils.getAppDirectory()),
                new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // Saving the path before opening lets the next open of the same attachment
                        // skip the download.
                        storage.savePath(FileUtils.getStoredFileName(attachment), file.getAbsolutePath());
                        openFile(file);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(R.string.msg_get_file_not_success);
                        finish();
                    }
                });
    }

    /**
     * Tries the attachment's own path, then its source path, then the path saved after an earlier
     * download, and the first one that names an existing regular file wins. Null or empty
     * candidates and directories are skipped, and null means none was found.
     */
    private File findLocalFile(Attachment attachment) {
        String[] candidates = {attachment.path, attachment.sourcePath,
                storage.getSavedPath(FileUtils.getStoredFileName(attachment))};
        for (String candidate : candidates) {
            if (!TextUtils.isEmpty(candidate) && new File(candidate).isFile()) {
                return new File(candidate);
            }
        }
        return null;
    }

    private void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The receiving app can read the content URI only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.msg_no_app_to_open_file);
        }
        // Runs whether or not an app was found, so the screen never stays open after an attempt.
        finish();
    }
}
