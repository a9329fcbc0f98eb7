/*
 * Builds lists of FileItem entries from the file system for a folder picker. listStorageRoots,
 * which getFiles also calls, gives the top level. listFiles gives one folder's contents, always
 * headed by a ".." item whose path is the marker "root" rather than a real folder. Both read the
 * disk directly on the calling thread, and an unreadable folder just yields fewer items.
 */
package app.dialog;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists folders for the recording folder picker: the storage roots, and the folders in one
 * folder. A folder's list starts with a "root" entry that leads back to the storage roots.
 */
public class StorageScanner {

    /**
     * name is what is shown and path is what a later listFiles call receives. isDirectory is true
     * for every root and every folder.
     */
    public static class FileItem {
        public String name;
        public String path;
        public boolean isDirectory;

        public FileItem(String name, String path, boolean isDirectory) {
            this.name = name;
            this.path = path;
            this.isDirectory = isDirectory;
        }
    }

    public final Context context;

    public StorageScanner(Context context) {
        this.context = context;
    }

    /**
     * What the picker shows first: the storage roots.
     */
    public ArrayList<FileItem> getFiles() {
        return listStorageRoots();
    }

    /**
     * The external storage and every other readable folder under /storage.
     */
    public ArrayList<FileItem> listStorageRoots() {
        ArrayList<FileItem> roots = new ArrayList<>();
        File external = Environment.getExternalStorageDirectory();
        // The external storage always comes first, whether or not it can be read.
        roots.add(new FileItem(external.getName(), external.getAbsolutePath(), true));
        // listFiles returns null when /storage cannot be read, which leaves only the external
        // entry.
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                // Skips any /storage entry whose absolute path equals the external one, since that
                // one was already added.
                if (volume.isDirectory() && volume.canRead() && !volume.getAbsolutePath().equals(external.getAbsolutePath())) {
                    roots.add(new FileItem(volume.getName(), volume.getAbsolutePath(), true));
                }
            }
        }
        return roots;
    }

    /**
     * The folders in path, sorted by name, and its files too when withFiles is set; first the
     * entry back to the storage roots.
     */
    public ArrayList<FileItem> listFiles(String path, boolean withFiles) {
        ArrayList<FileItem> items = new ArrayList<>();
        // This entry is added before the listing, so a missing or unreadable path still returns a
        // list with one item.
        items.add(new FileItem("..", "root", true));
        File[] children = new File(path).listFiles();
        if (children != null) {
            // File order compares path strings, and siblings share a parent, so this sorts by
            // name, case-sensitively on Android: "Music" comes before "downloads".
            Arrays.sort(children);
            for (File child : children) {
                // Folders always pass, and files pass only when withFiles is set; a file keeps
                // isDirectory false.
                if (child.isDirectory() || withFiles) {
                    items.add(new FileItem(child.getName(), child.getAbsolutePath(), child.isDirectory()));
                }
            }
        }
        return items;
    }
}
