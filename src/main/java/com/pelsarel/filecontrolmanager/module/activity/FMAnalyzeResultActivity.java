package com.pelsarel.filecontrolmanager.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionItem;
import app.core.AnalyzeAdapter;
import app.core.AppController;
import app.core.BackgroundTask;
import app.core.BaseFileFragment;
import app.core.BaseActivity;
import app.core.FileItem;
import app.core.FileProvider;
import app.core.FileTaskImpl;
import app.core.LazyFileItem;
import app.core.PathBrowserFragment;
import app.core.PathUtils4;

/**
 * The files and folders an analysis card found, each with its size and share of the card's total.
 * A long press starts selecting; the delete button deletes what is selected, and back first ends
 * selecting. The card's type is the request code, and RESULT_OK tells the card that files went.
 * Grouped results (the apps with the folders they keep) show in the drill-down browser instead.
 */
public class FMAnalyzeResultActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_TOTAL_SIZE = "total_size";
    private static final String EXTRA_BROWSE_PATH = "browse_path";
    private static final String GROUPED_ROOT = "appfolder://";

    private AnalyzeAdapter adapter;
    private PathBrowserFragment browser;

    public static void start(Activity activity, ActionItem item) {
        ArrayList<String> paths = new ArrayList<>();
        for (FileItem file : item.items) {
            paths.add(file.getPath());
        }
        Intent intent = new Intent(activity, FMAnalyzeResultActivity.class)
                .putExtra(EXTRA_TITLE, item.getTitle())
                .putStringArrayListExtra(EXTRA_PATHS, paths)
                .putExtra(EXTRA_TOTAL_SIZE, item.totalSize);
        // Groups (the apps with the folders they keep) open in the drill-down at their root.
        if (!paths.isEmpty() && PathUtils4.isGroupedPath(paths.get(0))) {
            intent.putExtra(EXTRA_BROWSE_PATH, GROUPED_ROOT);
        }
        activity.startActivityForResult(intent, item.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyze_result_activity);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.analyze_result_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        String browsePath = intent.getStringExtra(EXTRA_BROWSE_PATH);
        if (browsePath != null) {
            findViewById(R.id.analyze_result_list).setVisibility(View.GONE);
            findViewById(R.id.analyze_result_delete).setVisibility(View.GONE);
            findViewById(R.id.analyze_result_browser).setVisibility(View.VISIBLE);
            browser = new PathBrowserFragment();
            Bundle args = new Bundle();
            args.putString(BaseFileFragment.ARG_PATH, browsePath);
            browser.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.analyze_result_browser, browser).commitNow();
            return;
        }
        List<FileItem> files = new ArrayList<>();
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                files.add(new LazyFileItem(path));
            }
        }
        adapter = new AnalyzeAdapter(files, intent.getLongExtra(EXTRA_TOTAL_SIZE, 0L));
        RecyclerView list = findViewById(R.id.analyze_result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.analyze_result_delete).setOnClickListener(v -> deleteSelected());
    }

    private void deleteSelected() {
        List<FileItem> selected = adapter.getSelectedFiles();
        if (selected.isEmpty()) {
            return;
        }
        BackgroundTask.execute(() -> {
            AppController task = new FileTaskImpl(FileProvider.getInstance(), selected,
                    false, FMSettingActivity.isRecycleEnabled());
            task.start(false);
            BackgroundTask.runOnUiThread(() -> {
                List<FileItem> gone = new ArrayList<>();
                for (FileItem file : selected) {
                    if (!file.exists()) {
                        gone.add(file);
                    }
                }
                adapter.removeFiles(gone);
                adapter.setSelecting(false);
                setResult(RESULT_OK, new Intent());
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The drill-down first ends selecting and goes up to the groups.
        if (browser != null) {
            if (browser.onBackPressed()) {
                return;
            }
        } else if (adapter.isSelecting()) {
            adapter.setSelecting(false);
            return;
        }
        super.onBackPressed();
    }
}
