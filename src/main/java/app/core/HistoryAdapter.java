package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Lists the visit history, newest first; a tap hands the path to the listener. With markCurrent
 * the path shown by the browser is set in bold.
 */
public class HistoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final boolean markCurrent;
    private List<String> paths;
    private String currentPath;
    private PathSelectListener pathSelectListener;

    public HistoryAdapter(Activity activity, boolean markCurrent) {
        this.activity = activity;
        this.markCurrent = markCurrent;
        this.paths = HistoryCache.getInstance().getVisitHistory();
    }

    public void setPathSelectListener(PathSelectListener listener) {
        this.pathSelectListener = listener;
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        paths = HistoryCache.getInstance().getVisitHistory();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        String path = getItem(position);
        view.setText(path);
        view.setTypeface(null, markCurrent && path.equals(currentPath)
                ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (pathSelectListener != null) {
            String path = getItem(position);
            pathSelectListener.onPathSelected(path, PathUtils4.isLocalPath(path) && new File(path).isFile());
        }
    }
}
