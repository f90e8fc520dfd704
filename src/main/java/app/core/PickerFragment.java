/*
 * Fragment that lists files and adds paths reported by finished PathResultTasks to every listing.
 * It also offers a folder chooser whose selection goes to FileActionHelper.transferFiles together
 * with the current folder. Results flow from the task listener into pickedFiles, survive reloads
 * as hasPicks allows, and are merged and sorted in appendItems.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PickerFragment extends BaseFragment {
  private List<FileItem> pickedFiles;
  private boolean hasPicks = false;

  private final TaskListener listener = new TaskListener() {
    @Override
    public void onTaskChanged(AppController task, int handlerId, int status) {
      // Only status 4 collects results and schedules a refresh; every other status is ignored.
      if (status == 4) {
        collectPicked(task);
        refreshLater();
      }
    }
  };

  public PickerFragment(Activity activity, FileComparator comparator, FileListListener listener) {
    super(activity, comparator, listener);
  }

  public TaskListener getListener() {
    return listener;
  }

  /**
   * Only PathResultTask results count. Each path becomes a FileEntry2 added to a list that is
   * created on first use. Duplicates are not removed, so a path reported twice is listed twice.
   */
  private void collectPicked(AppController task) {
    if (task instanceof PathResultTask) {
      hasPicks = true;
      final List<String> contained = ((PathResultTask) task).getResultPaths();
      if (pickedFiles == null) {
        pickedFiles = new CopyOnWriteArrayList<>();
      }

      for (final String next : contained) {
        pickedFiles.add(new FileEntry2(new File(next)));
      }
    }
  }

  private void moveSelected(MainActivity activity, List<FileItem> selection) {
    // This listener refreshes on every status change, unlike the fragment's own listener, which
    // only acts on status 4.
    FileActionHelper.transferFiles(activity, selection, folderItem, false, true, new TaskListener() {
      @Override
      public void onTaskChanged(AppController task, int handlerId, int status) {
        refreshLater();
      }
    });
  }

  private void refreshLater() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        reload(true);
      }
    }, 200);
  }

  public void showSelectDialog() {
    // The hidden-files setting is read once per opening, and the filter keeps that value even if
    // the setting changes while the chooser is open.
    final boolean showHidden = FMSettingActivity.isShowHiddenFiles();
    final FileFilter2 filter = new FileFilter2() {
      @Override
      public boolean accept(FileItem pathname) {
        return !pathname.getName().startsWith(".") || showHidden;
      }
    };

    final FolderChooserDialog chooser =
        new FolderChooserDialog(context, PathUtils4.getStorageRoot(), filter, true) {
          @Override
          protected boolean canSelectFiles() {
            return false;
          }
        };

    chooser.setTitle(context.getText(R.string.am));
    chooser.setPositiveButton(context.getString(R.string.jx), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        final List<FileItem> selection = chooser.getSelectedItems();
        // With nothing chosen, the chooser stays open and a toast is shown; otherwise it closes
        // before the transfer starts. The context must be a MainActivity for the cast to succeed.
        if (selection.size() == 0) {
          ToastUtils.show(context, R.string.q4, Toast.LENGTH_SHORT);
        } else {
          chooser.dismiss();
          moveSelected((MainActivity) context, selection);
        }
      }
    });

    chooser.setNegativeButton(context.getString(R.string.js), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
      }
    });

    chooser.show(true);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void appendItems(List<FileItem> list) {
    if (pickedFiles != null) {
      list.addAll(pickedFiles);
    }

    if (comparator != null) {
      java.util.Collections.sort(list, comparator);
    }

    super.appendItems(list);
  }

  @Override
  public void reload(boolean clear) {
    // Picks survive one clearing reload. collectPicked sets hasPicks, the next reload(true) keeps
    // the list and resets the flag, and the reload(true) after that drops it.
    if (clear) {
      if (!hasPicks) {
        pickedFiles = null;
      }

      hasPicks = false;
    }

    super.reload(clear);
  }

  @Override
  public void setColumnMode(int mode) {
    // The requested mode is ignored; the column mode is always 6.
    super.setColumnMode(6);
  }
}
