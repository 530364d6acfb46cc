/*
 * Lists received mail attachments in a RecyclerView, each row showing a name, a formatted size and
 * a thumbnail or file-type icon. For each attachment, resolveFilePath looks for a saved copy on
 * disk. An image whose copy is found gets the picture layout with its name hidden, and everything
 * else gets the name layout. Binding writes the resolved path and a content URI back into the
 * list's Attachment objects, so the click listener receives an attachment that already carries
 * them.
 */
package com.pelverel.email2018.ui.detail.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelverel.email2018.AppContainer;
import com.pelverel.email2018.data.AttachmentStorage;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.FileUtils;
import com.pelverel.email2018.utils.StringUtils;
import com.pelverel.email2018.utils.ViewUtils;
import com.mail.emailapp.easymail2018.R;

import java.io.File;
import java.util.ArrayList;

public class AttachFilesReceiveAdapter extends RecyclerView.Adapter<AttachFilesReceiveAdapter.MyViewHolder> {
	private ArrayList<Attachment> attachments;
	private Context context;

	private AttachFilesReceiveAdapter.OnAttachClickListener listener;

	/**
	 * View type codes returned by getItemViewType. onCreateViewHolder tests only for typeName, so
	 * any other value gets the picture layout.
	 */
	private int typeName = 1;
	private int typeImage = 2;

	private AttachmentStorage storage;

	public AttachFilesReceiveAdapter(Context context, ArrayList<Attachment> attachments) {

		this.context = context;
		this.attachments = attachments;

		// storage supplies the third place resolveFilePath searches, after the app directory and
		// the download directory.
		this.storage = AppContainer.getInstance().getAttachmentStorage();
	}



	@Override
	public int getItemViewType(int position) {

		// An attachment whose name FileUtils.isImage accepts and whose copy is found gets
		// typeImage. With no copy found, resolveFilePath returns "" and the row gets typeName.
		// This runs resolveFilePath, so each call checks the file system.
		if (FileUtils.isImage(attachments.get(position).getName())) {

			String filePath = this.resolveFilePath(attachments.get(position));
			if (!TextUtils.isEmpty(filePath)) {
					return typeImage;
			} else {
				return typeName;
			}
		} else {
			return typeName;
		}

	}

	@Override

	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		holder.bind(attachments.get(position));
	}

	@Override
	public int getItemCount() {
		if (attachments != null) {
			return attachments.size();
		} else {
			return 0;
		}
	}



	public void setListener(AttachFilesReceiveAdapter.OnAttachClickListener listener) {
		this.listener = listener;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView imvThumbnail;
		TextView tvFileName;
		TextView tvFileSize;
		/**
		 * The attachment last passed to bind; onClick hands this one to the listener, so it
		 * matches the row currently displayed.
		 */
		private Attachment attachment;

		public MyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		private void loadThumbnail(Attachment attachment) {
			// An empty path means no copy was found, so the code drops straight to the icon chosen
			// by name.
			if (!TextUtils.isEmpty(attachment.getPath())){
				File file = new File(attachment.getPath());
				// FileProvider throws IllegalArgumentException when the file lies outside the
				// paths configured for this authority.
				Uri uriForFile = FileProvider.getUriForFile(context, "com.mail.emailapp.easymail2018.provider", file);
				if (uriForFile != null) {
					attachment.contentUri = uriForFile.toString();
				}
				if (FileUtils.isImage(attachment.getPath())) {
					// When AppUtils.isScopedStorage() is true, the content URI is loaded instead of the raw file
					// path.
					if (AppUtils.isScopedStorage()){
						ViewUtils.loadImage(context, uriForFile, imvThumbnail);
					} else {
						ViewUtils.loadImage(context, attachment.getPath(), imvThumbnail);
					}
					// set normal image thumbnail
					return;
				} else if (FileUtils.isVideo(attachment.getPath())) {
					// When no video frame can be extracted, the bitmap stays null and control
					// falls through to the icon chosen by name.
					Bitmap bitmapThumbnail = null;
					if (AppUtils.isScopedStorage()){
						bitmapThumbnail = FileUtils.createVideoThumbnail(context, uriForFile);
					} else {
						bitmapThumbnail = ThumbnailUtils.createVideoThumbnail(attachment.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
					}
					if (bitmapThumbnail != null) {
						// set normal image thumbnail
						imvThumbnail.setImageBitmap(bitmapThumbnail);
						return;
					}
				}
			}

			// Order matters here: the image and video tests come before the suffix tests. The
			// suffix tests are case-sensitive and include no dot, so a name ending in "DOCX" does
			// not match the Word test.
			if (StringUtils.isEmpty(attachment.getName())) {
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
			} else if (FileUtils.isImage(attachment.getName())) {
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_image);
			} else if (attachment.getName().endsWith("apk")) {
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
			} else if (attachment.getName().endsWith("html")) {
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_html);
			} else if (FileUtils.isVideo(attachment.getName())) {
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_video);
			} else if (attachment.getName().endsWith("xls") || attachment.getName().endsWith("xlsx")) {
				this.imvThumbnail.setImageResource(R.drawable.ic_excel);
			} else if (attachment.getName().endsWith("doc") || attachment.getName().endsWith("docx")) {
				this.imvThumbnail.setImageResource(R.drawable.ic_wword);
			} else {
				// icon unknown file
				this.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
			}
		}

		void onClick(View view) {
			switch (view.getId()) {
				case R.id.cv_container:
					// Clicks are dropped while no listener is set.
					if (listener != null) {
						listener.onAttachClick(this.attachment);
					}
					break;
			}
		}

		private void bind(Attachment attachment) {
			this.attachment = attachment;
			// The name is hidden for a nameless attachment and for an image that has a saved copy,
			// which matches the picture layout that getItemViewType chose.
			if (TextUtils.isEmpty(attachment.getName())) {
				this.tvFileName.setVisibility(View.GONE);
			} else {
				if (FileUtils.isImage(attachment.getName())) {

					String filePath = resolveFilePath(attachment);

					if (!TextUtils.isEmpty(filePath)) {
						this.tvFileName.setVisibility(View.GONE);
					} else {
						this.tvFileName.setVisibility(View.VISIBLE);
					}
				} else {
					this.tvFileName.setVisibility(View.VISIBLE);
				}
				this.tvFileName.setText(attachment.getName());
			}


			this.tvFileSize.setText(FileUtils.formatSize(attachment.getSize()));

			// Storing the resolved path, or "" when none is found, is what lets loadThumbnail
			// choose between a real preview and a type icon.
			attachment.setPath(resolveFilePath(attachment));

			loadThumbnail(attachment);
		}

	}

	@Override
	public AttachFilesReceiveAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == typeName) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive_name, parent, false);
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive, parent, false);
		}
		return new AttachFilesReceiveAdapter.MyViewHolder(view);
	}

	/**
	 * Searches in a fixed order and returns the first copy that exists: the app directory, then
	 * the public download directory, then the path recorded by AttachmentStorage, all using
	 * FileUtils.getStoredFileName. Returns "" when no copy exists.
	 */
	public String resolveFilePath(Attachment attachment) {

		// check exists in attachment dir
		String filePath = FileUtils.buildPath(FileUtils.getAppDirectory(), FileUtils.getStoredFileName(attachment));
		if (new File(filePath).exists()) {
			return filePath;
		}

		// check exists in public downloadDir
		String filePathDownload = FileUtils.buildPath(FileUtils.getDownloadDirectory(), FileUtils.getStoredFileName(attachment));



		// On Android 11 and later, the download copy is confirmed with FileUtils.isFileInDir
		// against the public Downloads folder instead of with File.exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

			if (FileUtils.isFileInDir(path, filePathDownload)) {
				return filePathDownload;
			}

		} else {
			if (new File(filePathDownload).exists()) {
				return filePathDownload;
			}
		}

		String filePathAS = storage.getSavedPath(FileUtils.getStoredFileName(attachment));

		File file = new File(filePathAS);
		if (!StringUtils.isEmpty(filePathAS) && (file.exists())) {
			return filePathAS;
		}

		return "";
	}

	public interface OnAttachClickListener {
		void onAttachClick(Attachment attachment);
	}
}
