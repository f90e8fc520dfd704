package com.pelsarel.filecontrolmanager.module.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.ui.view.FMCustomMaxWidthLinearLayout;
import com.pelsarel.files.manager.R;

import app.core.AppResolver;
import app.core.AppResolver.AppTarget;
import app.core.AppResolver.ResolvedApp;
import app.core.BaseActivity;
import app.core.DeviceUtils;
import app.core.DrawableUtils;
import app.core.OpenRecordDatabase;
import app.core.PathUtils4;
import app.core.TaskUtils;
import app.core.ToastUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public class FMSelectInternalActivity extends BaseActivity {
    private Intent targetIntent = null;
    private String filePath = null;
    private String preferredPackage = null;
    private int appCount = 0;
    private FMCustomMaxWidthLinearLayout recommendLayout;
    private int cachedHeight = 0;
    private int cachedMargin = 0;
    private ResolvedApp selectedChoice = null;

    // Most used and most recently used apps first; among unused apps this app comes first.
    private static class RecommendComparator implements Comparator<ResolvedApp> {
        @Override
        public int compare(ResolvedApp a1, ResolvedApp a2) {
            int f1 = a1.count;
            int f2 = a2.count;
            if (f1 < f2) return 1;
            if (f1 > f2) return -1;

            if (f1 != 0 && a1.lastTime < a2.lastTime) return 1;
            if (f1 != 0 && a1.lastTime > a2.lastTime) return -1;

            if (f1 == 0) {
                if (!a1.packageName.equalsIgnoreCase("com.pelsarel.files.manager")
                        && a2.packageName.equalsIgnoreCase("com.pelsarel.files.manager"))
                    return 1;
                if (a1.packageName.equalsIgnoreCase("com.pelsarel.files.manager")
                        && !a2.packageName.equalsIgnoreCase("com.pelsarel.files.manager"))
                    return -1;
                if (a1.activityName.endsWith(".app.PopChromecastPlayer")
                        && a2.packageName.equalsIgnoreCase("com.pelsarel.files.manager"))
                    return 1;
                if (a1.packageName.equalsIgnoreCase("com.pelsarel.files.manager")
                        && a2.activityName.endsWith(".app.PopChromecastPlayer"))
                    return -1;
            }

            return 0;
        }
    }

    private class AppChooserAdapter extends ArrayAdapter<ResolvedApp> {
        private ResolvedApp[] items;

        public AppChooserAdapter(Context context, int layoutId, ResolvedApp[] aInfo) {
            super(context, layoutId, aInfo);
            this.items = aInfo;
        }

        public ResolvedApp[] getItems() {
            return this.items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ResolvedApp info = this.items[position];
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(FMSelectInternalActivity.this).inflate(R.layout.jt, parent, false);
            }
            ImageView imgView = v.findViewById(R.id.select_app_item_icon);
            TextView txtView = v.findViewById(R.id.select_app_item_text);
            CheckBox chkView = v.findViewById(R.id.select_recommend_check);
            imgView.setImageDrawable(info.icon);
            txtView.setText(info.label);
            chkView.setChecked(info.isChecked());
            return v;
        }
    }

    private void launchTarget(Intent target, String packageName, String activityName, @Nullable String action) {
        Uri uri = target.getData();
        if ("com.pelsarel.files.manager".equals(packageName)) {
            if (OpenFileProvider.isOpenFileUri(uri)) {
                File file = OpenFileProvider.toFile(uri);
                target.setDataAndType(Uri.fromFile(file), targetIntent.getType());
            }
        } else {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try {
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (SecurityException e) {
                    try {
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e2) {}
                }
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                uri = OpenFileProvider.toContentUri(file);
                target.setDataAndType(uri, target.getType());
                grantUriPermission(packageName,
                        uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        targetIntent.setClassName(packageName, activityName);
        if (action != null) {
            targetIntent.setAction(action);
        }
        if (TaskUtils.needsNewTask(packageName)) {
            TaskUtils.addFlags(targetIntent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startActivity(target);
        } catch (SecurityException | ActivityNotFoundException e) {
            ToastUtils.show(R.string.om);
        }
    }

    public static void start(@NonNull Context context, String filePath, Intent target) {
        Intent i = new Intent(context, FMSelectInternalActivity.class);
        i.putExtra("filepath", filePath);
        i.putExtra("itarget", target);
        context.startActivity(i);
    }

    private void selectPreferred(ResolvedApp[] appArray) {
        boolean bSetPreferred = false;
        for (ResolvedApp app: appArray) {
            if (app.packageName.equalsIgnoreCase(preferredPackage)) {
                app.setChecked(true);
                bSetPreferred = true;
                selectedChoice = app;
            } else {
                app.setChecked(false);
            }
        }
        if (!bSetPreferred) {
            appArray[0].setChecked(true);
            selectedChoice = appArray[0];
        }
    }

    private void applyStoredStats(ResolvedApp[] appArray) {
        String fileName = PathUtils4.getBaseName(filePath);
        String ext = PathUtils4.getExtension(fileName);
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        Map<String, OpenRecordDatabase.OpenRecord> value = OpenRecordDatabase.getInstance()
                .getRecordsByExtension(ext.toLowerCase(Locale.ENGLISH));
        for (ResolvedApp app: appArray) {
            String pkgName = app.packageName;
            String aName = app.activityName;
            if (value == null || !value.containsKey(aName)) {
                app.count = 0;
                app.lastTime = 0;
            } else {
                OpenRecordDatabase.OpenRecord record = value.get(aName);
                if (record.packageName.equals(pkgName)) {
                    app.count = record.count;
                    app.lastTime = record.lastTime;
                }
            }
        }
    }

    private void finishWithChoice(boolean saveBinding) {
        ResolvedApp app = selectedChoice;
        String fileName = PathUtils4.getBaseName(filePath);
        String ext = PathUtils4.getExtension(fileName);
        if (!TextUtils.isEmpty(ext)) {
            if (saveBinding) {
                AppTarget appTarget = new AppTarget(
                        app.packageName,
                        app.activityName,
                        app.action
                );
                AppResolver.saveTarget(this, ext, appTarget);
            }
            OpenRecordDatabase.getInstance()
                    .recordOpen(app.packageName, app.activityName, ext.toLowerCase(Locale.ENGLISH), app.count + 1);
        }
        launchTarget(targetIntent, app.packageName, app.activityName, app.action);
        finish();
    }

    private void updateLayoutHeight() {
        LinearLayout view = findViewById(R.id.open_recommend_layout);
        view.setBackground(DrawableUtils.createRoundedDrawable(this, R.attr.md_background_color,8));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density  = metrics.density;
        int base = ((int) ((25) * density + 0.5F));
        int displayHeight = display.getHeight() - base;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (cachedHeight == 0) {
            View titlePanel = findViewById(R.id.open_recommend_title_layout);
            int titlePanelHeight = titlePanel.getLayoutParams().height;
            View checkLayout = findViewById(R.id.open_recommend_check_layout);
            int checkLayoutHeight = checkLayout.getLayoutParams().height;
            int itemSingleHeight = (int)(60 * density + 0.5F);
            int appItemCount = appCount < 0 ? 0 : appCount;
            int itemTotalHeight = itemSingleHeight * appItemCount;
            int padding = (int)((appItemCount) * density + 0.5F);
            View listContainer = this.recommendLayout.getChildAt(0);
            int containerPadding = listContainer.getPaddingTop() + listContainer.getPaddingBottom();
            cachedHeight = titlePanelHeight + checkLayoutHeight + itemTotalHeight + padding + containerPadding;
            cachedMargin = (int)(100 * density + 0.5F);
        }
        int rcmdHeight = cachedHeight;
        int margin = cachedMargin;
        if (displayHeight > rcmdHeight + margin) {
            lp.height = rcmdHeight;
        } else {
            lp.height = displayHeight - margin;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutHeight();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        String fmFrom = bundle.getString("from", "unset");
        if ("launcher_shortcut".equals(fmFrom)) {
            String intentUri = bundle.getString("itarget");
            Intent i = null;
            try {
                i = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {}
            targetIntent = i;
        } else {
            targetIntent = bundle.getParcelable("itarget");
        }

        if (targetIntent == null) {
            finish();
            return;
        }

        ResolvedApp[] appArray = AppResolver.queryApps(this, targetIntent);
        if (appArray == null || appArray.length == 0) {
            ToastUtils.show(this, getString(R.string.fg), Toast.LENGTH_LONG);
            finish();
            return;
        }

        filePath = bundle.getString("filepath");
        preferredPackage = bundle.getString("preferredPackage");
        if (appArray.length == 1) {
            ResolvedApp app = appArray[0];
            launchTarget(targetIntent, app.packageName, app.activityName, app.action);
            finish();
            return;
        }

        // From a launcher shortcut, open directly with the app saved for this extension.
        if ("launcher_shortcut".equals(fmFrom)) {
            String fileName = PathUtils4.getBaseName(filePath);
            String ext = PathUtils4.getExtension(fileName);
            AppTarget appTarget = TextUtils.isEmpty(ext) ? null : AppResolver.loadTarget(this, ext);
            if (appTarget != null) {
                launchTarget(targetIntent, appTarget.packageName, appTarget.activityName, null);
                finish();
                return;
            }
        }

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.dr);
        Context context = FMSelectInternalActivity.this;

        this.recommendLayout = (FMCustomMaxWidthLinearLayout) LayoutInflater.from(this).inflate(R.layout.js, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean isTablet = DeviceUtils.isTablet(this);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isTablet && !isPortrait) {
            this.recommendLayout.setMaxWidth(getResources().getDisplayMetrics().heightPixels);
        } else if (isTablet && !isPortrait) {
            this.recommendLayout.setMaxWidth(getResources().getDisplayMetrics().heightPixels);
        } else if (isTablet && isPortrait) {
            this.recommendLayout.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
        } else {
            this.recommendLayout.setMaxWidth(dm.widthPixels);
        }
        setContentView(this.recommendLayout);

        ListView recommendListView = findViewById(R.id.open_recommend_open_list);
        recommendListView.setSelector(DrawableUtils.createButtonBackground(context));

        findViewById(R.id.open_recommend_always_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice(true);
            }
        });

        findViewById(R.id.open_recommend_once_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice(false);
            }
        });

        applyStoredStats(appArray);
        Arrays.sort(appArray, new RecommendComparator());
        selectPreferred(appArray);
        appCount = appArray.length;
        AppChooserAdapter adapter = new AppChooserAdapter(this, R.layout.jt, appArray);
        recommendListView.setAdapter(adapter);
        ((TextView) findViewById(R.id.open_recommend_title)).setText(getString(R.string.bb));
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ResolvedApp app: adapter.getItems()) {
                    app.setChecked(false);
                }
                ResolvedApp[] items = adapter.getItems();
                items[position].setChecked(true);
                selectedChoice = items[position];
                adapter.notifyDataSetChanged();
            }
        });

        this.updateLayoutHeight();
    }
}
