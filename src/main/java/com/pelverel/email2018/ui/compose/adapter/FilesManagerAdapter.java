package com.pelverel.email2018.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.email2018.ui.compose.FileItem;
import com.pelverel.email2018.utils.FileUtils;
import com.mail.emailapp.easymail2018.R;

import java.util.ArrayList;

/**
 * Rows of the file manager: folders open on a tap, files toggle their check.
 */
public class FilesManagerAdapter extends RecyclerView.Adapter<FilesManagerAdapter.FileViewHolder> {
    private final ArrayList<FileItem> files;
    private OnFileSelectedListener listener;

    public FilesManagerAdapter(Context context, ArrayList<FileItem> files) {
        this.files = files;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface OnFileSelectedListener {
        void onFileClick(FileItem file);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvIcon;
        final TextView tvName;
        final TextView tvSize;
        final CheckBox cbSelect;
        FileItem file;

        FileViewHolder(View view) {
            super(view);
            imvIcon = view.findViewById(R.id.imv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvSize = view.findViewById(R.id.tv_size_file);
            cbSelect = view.findViewById(R.id.cb_select);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onFileClick(file);
            });
        }

        void bind(FileItem file) {
            this.file = file;
            tvName.setText(file.getName());
            imvIcon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_attach_file);
            tvSize.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
            tvSize.setText(FileUtils.formatSize(file.getSize()));
            cbSelect.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
            cbSelect.setChecked(file.isSelected());
        }
    }
}
