package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

/**
 * The network places the picker offers: each a name shown in the grid and the type that
 * NetworkSelectDialog routes on.
 */
public class NetworkListAdapter extends BaseAdapter {
    private static final String[][] NETWORKS = {
            {"SMB", "smb"},
            {"FTP", "ftp"},
            {"SFTP", "sftp"},
            {"WebDAV", "webdav"},
            {"FlashAir", "flashair"},
            {"Nextcloud", "nextcloud"},
            {"Google Drive", "googledrive"},
            {"OneDrive", "onedrive"},
            {"Dropbox", "dropbox"},
            {"Box", "box"},
            {"Yandex Disk", "yandex"},
            {"MEGA", "mega"},
    };

    private final Context context;

    public NetworkListAdapter(Context context) {
        this.context = context;
    }

    public String getName(int position) {
        return NETWORKS[position][0];
    }

    public String getType(int position) {
        return NETWORKS[position][1];
    }

    @Override
    public int getCount() {
        return NETWORKS.length;
    }

    @Override
    public Object getItem(int position) {
        return getName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.network_select_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.network_name)).setText(getName(position));
        return view;
    }
}
