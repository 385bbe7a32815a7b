/*
 * Activity that browses the directories under the external storage root and returns the chosen
 * one. onCreate picks the start folder, and showFolder fills the shared folders list with its
 * visible subfolders sorted by name, with an "up" entry first unless at the root. The ListView
 * adapter reads that list. Tapping any entry calls showFolder again with its path, so current
 * always names the folder on screen, and the select button returns current only if it can be
 * written.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.PhotoFolder;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user walk the folders of the shared storage, starting at the save folder, and choose
 * one. The chosen folder's path comes back with RESULT_OK as the extra EXTRA_FOLDER_PATH.
 */
public class FolderSelector extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The same key is used for the result extra and for the saved instance state.
     */
    public static final String EXTRA_FOLDER_PATH = "EXTRA_KEY_FOLDER_PATH";

    private final ArrayList<PhotoFolder> folders = new ArrayList<>();
    private final FolderAdapter adapter = new FolderAdapter();
    private TextView pathView;
    private File root;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_selector);
        pathView = (TextView) findViewById(R.id.folder_path);
        ListView listView = (ListView) findViewById(R.id.folder_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_folder_select).setOnClickListener(this);

        root = Environment.getExternalStorageDirectory();
        // After a restore the folder last shown is reopened; otherwise, or when none was saved,
        // the app's save path is used.
        File start = new File(savedInstanceState != null
                ? savedInstanceState.getString(EXTRA_FOLDER_PATH, AppPreferences.getSavePath(this))
                : AppPreferences.getSavePath(this));
        // A start that is not a directory or lies outside the storage root falls back to the root.
        showFolder(start.isDirectory() && isInRoot(start) ? start : root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // current is always set by onCreate's showFolder, so it is not null here.
        outState.putString(EXTRA_FOLDER_PATH, current.getPath());
    }

    private boolean isInRoot(File dir) {
        String rootPath = root.getAbsolutePath();
        String path = dir.getAbsolutePath();
        // The separator check keeps a sibling whose name merely begins with the root's name from
        // counting as inside it, e.g. root "/a/b" does not contain "/a/bc".
        return path.equals(rootPath) || path.startsWith(rootPath + File.separator);
    }

    /**
     * Lists the subfolders of dir, by name; above the storage root there is no way up.
     */
    private void showFolder(File dir) {
        current = dir;
        folders.clear();
        // listFiles gives null for an unreadable folder; the list then holds only the "up" entry,
        // or nothing at the root.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Plain files and folders whose names start with a dot are left out.
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    folders.add(new PhotoFolder(file.getName(), file.getPath()));
                }
            }
        }
        // Sorted before the "up" entry is added so that it stays first.
        Collections.sort(folders, new FolderNameComparator(this));
        File parent = dir.getParentFile();
        // No "up" entry at the root itself, so taps on entries alone do not lead out of the
        // storage root.
        if (!dir.getAbsolutePath().equals(root.getAbsolutePath()) && parent != null) {
            folders.add(0, new PhotoFolder(getString(R.string.folder_selector_up), parent.getPath()));
        }
        pathView.setText(dir.getPath());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "up" entry holds the parent's path, so it is handled like any other folder.
        showFolder(new File(folders.get(position).path));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.btn_folder_select) {
            // A folder that cannot be written stays open with a toast instead of being returned.
            if (!current.canWrite()) {
                DimenUtils.showToast(this, getString(R.string.folder_selector_not_writable));
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FOLDER_PATH, current.getPath()));
            finish();
        }
    }

    private final class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public PhotoFolder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids since the list is rebuilt on each folder change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(getItem(position).name);
            return view;
        }
    }
}
