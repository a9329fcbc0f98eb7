package app.dialog;

import android.content.Context;
import android.widget.TextView;

import adapter.FileBrowserAdapter;

import java.util.ArrayList;

/**
 * Holds the storage picker's item list, current-folder label, scanner and OK button, as passed in
 * by AppUtils.showStorageDialog.
 */
public final class StorageSelectListener implements FileBrowserAdapter.FileListener {

    public final ArrayList<StorageScanner.FileItem> items;
    public final TextView titleView;
    public final StorageScanner adapter;
    public final TextView okButton;
    public final Context context;

    public StorageSelectListener(ArrayList<StorageScanner.FileItem> arrayList, TextView textView, StorageScanner storageScanner, TextView textView2, Context context) {
        this.items = arrayList;
        this.titleView = textView;
        this.adapter = storageScanner;
        this.okButton = textView2;
        this.context = context;
    }

    @Override
    public void onFileClick(FileBrowserAdapter.FileViewHolder fileViewHolder, final int position) {
    }

}
