/*
 * Lists the attachments of a mail in a RecyclerView, each row showing the name, the formatted size
 * and either a preview or an icon chosen by file type. resolveFilePath finds where the file exists
 * on the device. Its result picks the row layout in getItemViewType and is written back into each
 * Attachment during bind, where bindThumbnail then reads it. Delete and row taps go to an
 * OnAttachFileListener together with the row's Attachment, and the count and total size are
 * summarised for display.
 */
package com.pelverel.email2018.ui.compose.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.AppContainer;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.data.AttachmentStorage;
import com.pelverel.email2018.model.entity.Attachment;
import com.mail.emailapp.easymail2018.R;

import java.io.File;
import java.util.ArrayList;

public class AttachFilesAdapter extends RecyclerView.Adapter<AttachFilesAdapter.MyViewHolder> {
    /**
     * The caller's own list is kept, not a copy.
     */
    private ArrayList<Attachment> attachments;
    private Context context;
    private OnAttachFileListener listener;
    private AttachmentStorage storage;
    /**
     * The two values getItemViewType returns, which onCreateViewHolder maps to row layouts.
     */
    private int viewTypeFileName = 1;
    private int viewTypeThumbnail = 2;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Attachment from the latest bind, passed to the listener on a tap.
         */
        private Attachment attachment;

        ImageView imvThumbnail;

        TextView tvFileName;

        TextView tvFileSize;

        public MyViewHolder( View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void onClick( View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    if (AttachFilesAdapter.this.listener != null) {
                        AttachFilesAdapter.this.listener.onDeleteClick(this.attachment);
                        return;
                    }
                    return;
                case R.id.cv_container:
                    if (AttachFilesAdapter.this.listener != null) {
                        AttachFilesAdapter.this.listener.onFileClick(this.attachment);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        private void bind(Attachment attachment) {
            this.attachment = attachment;
            // The name is hidden when empty, and also for an image whose file was found, since
            // that row shows the picture instead.
            if (TextUtils.isEmpty(attachment.getName())) {
                this.tvFileName.setVisibility(View.GONE);
            } else {
                if (FileUtils.isImage(attachment.getName()) && !TextUtils.isEmpty(AttachFilesAdapter.this.resolveFilePath(attachment))) {
                    this.tvFileName.setVisibility(View.GONE);
                } else {
                    this.tvFileName.setVisibility(View.VISIBLE);
                }
                this.tvFileName.setText(attachment.getName());
            }
            // Overwrites the stored path with the resolved one, "" when nothing was found, before
            // the preview is chosen.
            attachment.setPath(AttachFilesAdapter.this.resolveFilePath(attachment));
            bindThumbnail(attachment);
            this.tvFileSize.setText(FileUtils.formatSize(attachment.getSize()));
        }

        private void bindThumbnail(Attachment attachment) {
            // Images load from the content uri on scoped storage, or show a generic image icon
            // when there is none. Otherwise they load from the file path, and in each case the
            // method ends there.
            if (!TextUtils.isEmpty(attachment.getPath())) {
                if (FileUtils.isImage(attachment.getPath())) {
                    if (AppUtils.isScopedStorage()) {
                        if (attachment.uri != null) {
                            ViewUtils.loadImage(AttachFilesAdapter.this.context, Uri.parse(attachment.uri), this.imvThumbnail);
                        } else {
                            this.imvThumbnail.setImageResource(R.drawable.ic_attach_image);
                        }
                    } else {
                        ViewUtils.loadImage(AttachFilesAdapter.this.context, attachment.getPath(), this.imvThumbnail);
                    }
                    return;
                }
                // Video frames come from the uri or from the path; if no bitmap results, the icon
                // choice below runs.
                if (FileUtils.isVideo(attachment.getPath())) {
                    Bitmap bitmap = null;
                    if (AppUtils.isScopedStorage()) {
                        if (attachment.uri != null) {
                            bitmap = FileUtils.createVideoThumbnail(AttachFilesAdapter.this.context, Uri.parse(attachment.uri));
                        }
                    } else {
                        bitmap = ThumbnailUtils.createVideoThumbnail(attachment.getPath(), 1);
                    }
                    if (bitmap != null) {
                        this.imvThumbnail.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
            // No preview available, so an icon is chosen by file type
            String fileName;
            // sourcePath is used when there is no path.
            if (attachment.getPath() == null) {
                fileName = attachment.sourcePath;
            } else {
                fileName = attachment.getPath();
            }
            // bind() allows a missing name; it then matches no type here.
            String name = attachment.getName() == null ? "" : attachment.getName();
            // The checks run in order and the first match wins. Suffix tests are case-sensitive
            // and need no dot, so "page.html" and "myhtml" both match html. xls and xlsx are
            // tested only on the name; doc and docx are tested on the name, then on fileName.
            if (StringUtils.isEmpty(attachment.getName()) && StringUtils.isEmpty(fileName)) {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
                return;
            } else if (FileUtils.isImage(attachment.getName()) || FileUtils.isImage(fileName)) {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_image);
                return;
            } else if (name.endsWith("apk") || (!TextUtils.isEmpty(fileName) && fileName.endsWith("apk"))) {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
                return;
            } else if (name.endsWith("html") || (!TextUtils.isEmpty(fileName) && fileName.endsWith("html"))) {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_html);
                return;
            } else if (FileUtils.isVideo(attachment.getName()) || FileUtils.isVideo(fileName)) {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_video);
                return;
            } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
                this.imvThumbnail.setImageResource(R.drawable.ic_excel);
                return;
            } else if (name.endsWith("doc") || name.endsWith("docx")) {
                this.imvThumbnail.setImageResource(R.drawable.ic_wword);
                return;
            } else if (!TextUtils.isEmpty(fileName) && (fileName.endsWith("doc") || fileName.endsWith("docx"))) {
                this.imvThumbnail.setImageResource(R.drawable.ic_wword);
                return;
            } else {
                this.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
                return;
            }
        }
    }

    public interface OnAttachFileListener {
        void onDeleteClick(Attachment attachment);

        void onFileClick(Attachment attachment);
    }

    @Override
    public int getItemViewType(int position) {
        // A row uses the thumbnail layout only when the name looks like an image and the file can
        // be found; otherwise it uses the file-name layout.
        if (!FileUtils.isImage(this.attachments.get(position).getName()) || TextUtils.isEmpty(resolveFilePath(this.attachments.get(position)))) {
            return this.viewTypeFileName;
        }
        return this.viewTypeThumbnail;
    }

    public String resolveFilePath(Attachment attachment) {
        // Tries locations in order and returns the first that exists: the attachment's own path,
        // the app directory, the download directory, then the path AttachmentStorage saved for the
        // file name. "" means not found, which callers test with TextUtils.isEmpty.
        String candidate = attachment.getPath();
        if (!TextUtils.isEmpty(candidate) && new File(candidate).exists()) {
            return candidate;
        }
        String candidate1 = FileUtils.buildPath(FileUtils.getAppDirectory(), FileUtils.getFileName(attachment));
        if (new File(candidate1).exists()) {
            return candidate1;
        }
        String candidate2 = FileUtils.buildPath(FileUtils.getDownloadDirectory(), FileUtils.getFileName(attachment));
        // From API level 30 the download candidate is checked with FileUtils.isFileInDir against
        // the public Downloads directory instead of File.exists.
        if (Build.VERSION.SDK_INT >= 30) {
            if (FileUtils.isFileInDir(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), candidate2)) {
                return candidate2;
            }
        } else if (new File(candidate2).exists()) {
            return candidate2;
        }
        // A stored path counts only when it is non-empty and the file exists.
        String candidate3 = this.storage.getSavedPath(FileUtils.getFileName(attachment));
        File file = new File(candidate3);
        if (!StringUtils.isEmpty(candidate3) && file.exists()) {
            return candidate3;
        }
        return "";
    }

    public long getTotalSize() {
        // Adds every getSize value into a long; an empty list gives 0.
        long totalSize = 0;
        for (Attachment attach : this.attachments) {
            totalSize += attach.getSize();
        }
        return totalSize;
    }

    public String getSummary() {
        int stringResourceId;
        // Zero or one attachment uses R.string.file, two or more R.string.files. For example,
        // three attachments join 3, the plural word and the formatted total.
        if (this.attachments.size() < 2) {
            stringResourceId = R.string.file;
        } else {
            stringResourceId = R.string.files;
        }
        return StringUtils.join(this.attachments.size(), this.context.getString(stringResourceId), FileUtils.formatSize(getTotalSize()));
    }

    public AttachFilesAdapter(Context context, ArrayList<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        // AttachmentStorage is fetched once here and used by every resolveFilePath call.
        this.storage = AppContainer.getInstance().getAttachmentStorage();
    }

    @Override
    public AttachFilesAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // viewTypeFileName inflates item_attach_file_name; any other type, such as
        // viewTypeThumbnail, inflates item_attach_file.
        View view = viewType == this.viewTypeFileName ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attach_file_name, parent, false) : LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_attach_file, parent, false);
        return new AttachFilesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachFilesAdapter.MyViewHolder holder, int position) {
        holder.bind(this.attachments.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.attachments != null ? this.attachments.size() : 0;
    }

    public void setListener(OnAttachFileListener onAttachFileListener) {
        // While no listener is set, taps are ignored.
        this.listener = onAttachFileListener;
    }
}
