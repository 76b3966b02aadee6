/*
 * Fills a file-picker row from a FileItem: the name and info line, which of two icon views is
 * visible, and the select control with its checked state. Views are looked up once, after the
 * layout is inflated. onDataBound then sets the visibility of every toggled view on each call, so
 * binding a new item leaves nothing shown from the last one.
 */
package fileselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.download3.FileSizeFormatter;
import com.zaltatro.android.R;
import com.zaltatro.android.app.file.widget.FileSelectImageView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.StringUtils2;
import limit.query.FileItem;
import ui.holder.ItemDelegate;

public class FileItemViewHolder
        extends ItemDelegate<FileItem> {

    private View selectLayout;
    private View fileIcon;
    private View fileIconLayout;
    private TextView fileNameView;
    private TextView fileInfoView;
    private FileSelectImageView selectImage;

    public FileItemViewHolder(DelegateFragment context, ViewGroup parent) {
        super(context, R.layout.file_select_fragment_item, parent);

        // Runs after super, which inflates the row layout that findView searches.
        this.bindViews();
    }

    private void bindViews() {
        this.fileIcon = this.findView(R.ViewIdResources.file_icon);
        this.fileIconLayout = this.findView(R.ViewIdResources.file_icon_layout);
        this.fileNameView = (TextView) this.findView(R.ViewIdResources.file_name);
        this.fileInfoView = (TextView) this.findView(R.ViewIdResources.file_info);
        this.selectLayout = this.findView(R.ViewIdResources.file_item_select_layout);
        this.selectImage = (FileSelectImageView) this.findView(R.ViewIdResources.file_item_select);
    }

    @Override
    public void onDataBound(FileItem data) {
        super.onDataBound(data);
        // Custom text is used only when both name and info are non-empty; otherwise the row shows
        // the File's own name.
        if (StringUtils2.isEmpty(data.name) || StringUtils2.isEmpty(data.info)) {
            this.fileNameView.setText(data.file.getName());
            if (!data.file.isDirectory()) {
                // lastModified is in milliseconds and is divided down to whole seconds, so 5999
                // becomes 5; the date and the formatted size are joined by two spaces.
                this.fileInfoView.setText(
                        DateUtils2.formatUnixSeconds(data.file.lastModified() / 1000,
                                "yyyy-MM-dd") + "  " + FileSizeFormatter.formatSize(data.file.length()));

                this.fileInfoView.setVisibility(View.VISIBLE);
            } else {
                // Directories get no info line, and the text is cleared as well as hidden.
                this.fileInfoView.setText("");
                this.fileInfoView.setVisibility(View.GONE);
            }
        } else {
            this.fileNameView.setText(data.name);
            if (!StringUtils2.isEmpty(data.info)) {
                this.fileInfoView.setText(data.info);
                this.fileInfoView.setVisibility(View.VISIBLE);
            } else {
                this.fileInfoView.setVisibility(View.GONE);
            }
        }
        // Directories show fileIcon, and regular files show fileIconLayout instead.
        if (data.file.isDirectory()) {
            this.fileIcon.setVisibility(View.VISIBLE);
            this.fileIconLayout.setVisibility(View.GONE);
        } else {
            this.fileIcon.setVisibility(View.GONE);
            this.fileIconLayout.setVisibility(View.VISIBLE);
        }
        // A directory never shows the select control, even if it is selectable; the checked state
        // is applied only when the control is shown.
        if (!data.selectable || data.file.isDirectory()) {
            this.selectLayout.setVisibility(View.GONE);
        } else {
            this.selectLayout.setVisibility(View.VISIBLE);
            this.selectImage.setSelect(data.selected);
        }
    }
}
