/*
 * File browser listener that AppUtils.showStorageDialog creates for its storage list. It holds the
 * listed files, the current-folder label, the scanner, the dialog's OK button and the context.
 * Long presses on entries do nothing.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import adapter.FileBrowserAdapter;

import java.util.ArrayList;

public final class StorageSelectListener implements FileBrowserAdapter.FileListener {

    public final ArrayList<StorageScanner.FileItem> files;
    public final TextView pathText;
    public final StorageScanner storageHelper;
    /**
     * Receives the storage dialog's OK button, which starts hidden in that dialog.
     */
    public final TextView backView;
    public final Context context;

    public StorageSelectListener(ArrayList<StorageScanner.FileItem> fileItems, TextView textView, StorageScanner storageScanner, TextView backText, Context context) {
        this.files = fileItems;
        this.pathText = textView;
        this.storageHelper = storageScanner;
        this.backView = backText;
        this.context = context;
    }

    @Override
    public void onItemLongClick(FileBrowserAdapter.FileViewHolder fileViewHolder, final int position) {
    }

}
