/*
 * Lists the entries of a storage directory as focusable cards, each with a folder or file icon and
 * a name, and lets a click move through the storage tree. Rows are read from the files list by
 * position. Navigation works on the listener's own files list instead: a click clears and refills
 * that list, updates the listener's path text and back view, then asks Dialogs.storageAdapter to
 * redraw. On each focus change the previous card is reset to normal size before the focused card
 * is enlarged and recorded in selectedView and selectedHolder. Long presses are forwarded to the
 * listener.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.dialog.Dialogs;
import app.dialog.FocusScaleAnimator;
import app.dialog.StorageSelectListener;
import app.dialog.StorageScanner.FileItem;
import app.util.DebugLog;

import java.util.ArrayList;

public class FileBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read from this list by position, and getItemCount reports its size.
     */
    public ArrayList<FileItem> files;
    public FileListener listener;
    public LayoutInflater inflater;
    /**
     * Card that currently has focus and is drawn at 1.03 scale, or null once focus has left it.
     */
    public View selectedView;
    /**
     * Holder of the focused card, set and cleared together with selectedView.
     */
    public FileViewHolder selectedHolder;

    /**
     * The bound click and long-click handlers cast the listener to StorageSelectListener, so the
     * listener passed in must be one.
     */
    public interface FileListener {
        void onItemLongClick(FileViewHolder fileViewHolder, int position);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it show after
     * a notify call.
     */
    public FileBrowserAdapter(Context context, ArrayList<FileItem> files, FileListener listener) {
        this.files = files;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }



    /**
     * Holds the icon and name views of one storage card, looked up once when the card is inflated.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView typeIcon;
        public final TextView nameView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.typeIcon = itemView.findViewById(R.id.storage_type_image);
            this.nameView = itemView.findViewById(R.id.folder_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Every row uses the same card layout. attachToRoot is false because RecyclerView attaches
        // the view itself.
        view = inflater.inflate(R.layout.cardview_storage, parent, false);

        return new FileViewHolder(view);

    }


    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DebugLog.log();
        if (holder instanceof FileViewHolder) {
            final FileViewHolder viewHolder = (FileViewHolder) holder;
            FileItem file = files.get(position);
            // Directories get the folder icon and everything else gets the file icon.
            if (file.isDirectory) {
                viewHolder.typeIcon.setImageResource(R.drawable.ic_folder_svg);
            } else {
                viewHolder.typeIcon.setImageResource(R.drawable.ic_file_svg);
            }
            viewHolder.nameView.setText(file.name);

            // Listeners are set again on every bind because a recycled view must act for its new
            // position.
            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Shrink the previously focused card back to normal size first, so a focus
                    // change never leaves two cards enlarged.
                    if (selectedView != null) {
                        FocusScaleAnimator.animateScaleX(selectedView, 1.0f);
                        FocusScaleAnimator.animateScaleY(selectedView, 1.0f);
                    }
                    // Gaining focus records this card and its holder and enlarges the card by 3
                    // percent. Losing focus clears both, so a later change does not try to reset a
                    // view that is already at normal size.
                    if (hasFocus) {
                        selectedView = v;

                        selectedHolder = viewHolder;
                        FocusScaleAnimator.animateScaleX(selectedView, 1.03f);
                        FocusScaleAnimator.animateScaleY(selectedView, 1.03f);
                    } else {
                        selectedView = null;
                        selectedHolder = null;
                    }
                }
            });

            // The position captured at bind time selects the item from the listener's files list,
            // not from this adapter's list.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        StorageSelectListener storageListener = (StorageSelectListener) listener;
                        FileItem item = storageListener.files.get(position);
                        // The external storage root itself: show its path, list its contents with
                        // the second argument false, and show the back control.
                        if (item.path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            storageListener.pathText.setText(absolutePath);
                            storageListener.files.clear();
                            ArrayList<FileItem> list = storageListener.storageHelper.listFiles(absolutePath, false);
                            storageListener.files.addAll(list);
                            // Dialogs.storageAdapter is redrawn instead of this adapter. When it
                            // is null, the list changes but no view is refreshed.
                            RecyclerView.Adapter adapter = Dialogs.storageAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            storageListener.backView.setVisibility(View.VISIBLE);
                        } else {
                            RecyclerView.Adapter adapter;
                            // An item whose path is the literal "root" goes back to the top level.
                            // The back control is hidden and the path text shows /storage.
                            if (item.path.equals("root")) {
                                // list the storage roots
                                storageListener.backView.setVisibility(View.GONE);
                                storageListener.pathText.setText("/storage");
                                storageListener.files.clear();
                                ArrayList<FileItem> list = storageListener.storageHelper.listStorageRoots();
                                storageListener.files.addAll(list);
                                adapter = Dialogs.storageAdapter;
                                // Returning here skips the refresh at the end when there is no
                                // storage adapter to notify.
                                if (adapter == null) {
                                    return;
                                }
                            } else {
                                // Any stored tree URI, whatever its value, clears noTreeAccess and
                                // lifts the path restriction below.
                                String treeUri = MyApplication.getInstance().getPreferences().getExternalStorageUri();
                                boolean noTreeAccess = true;
                                if (treeUri != null) {
                                    DocumentFile.fromTreeUri(storageListener.context, Uri.parse(treeUri));
                                    noTreeAccess = false;
                                }
                                DebugLog.log();
                                // without a granted tree, only paths below external storage can be opened
                                if (!item.path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) && noTreeAccess) {
                                    // Example: with no stored URI, a path that does not contain
                                    // the external storage path as a substring is ignored, and the
                                    // click does nothing.
                                    return;
                                }
                                // Otherwise open the directory: show the back control and its
                                // path, and refill the list with its entries.
                                storageListener.backView.setVisibility(View.VISIBLE);
                                String path = item.path;
                                storageListener.pathText.setText(path);
                                storageListener.files.clear();
                                ArrayList<FileItem> list = storageListener.storageHelper.listFiles(path, false);
                                storageListener.files.addAll(list);
                                adapter = Dialogs.storageAdapter;
                                if (adapter == null) {
                                    return;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // Long presses go to the listener's onItemLongClick with the holder and the bound
            // position. Returning true consumes the event. Returning false when there is no
            // listener lets the view handle the press normally.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        ((StorageSelectListener) listener).onItemLongClick(viewHolder, position);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }
}
