/*
 * Shows a grid of network storage types in a MaterialDialog and, when one is tapped, starts the
 * matching sign-in or open flow and closes the dialog. The constructor inflates the layout, fills
 * the grid from NetworkListAdapter, wires the click handler and puts the view into the dialog,
 * after which show() displays it. The stored context is used by the click handler, which casts it
 * to Activity for Google Drive and to MainActivity for FlashAir, so those choices need the dialog
 * built from such an activity.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsarel.filecontrolmanager.module.activity.FMNewDriveAuthActivity;
import com.pelsarel.files.manager.R;

public class NetworkSelectDialog {

    private Context context;
    public MaterialDialog dialog;

    public NetworkSelectDialog(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.l3, null);
        GridView listViewNetworks = (GridView) v.findViewById(R.id.grid_window_new_network_select);
        listViewNetworks.setAdapter(new NetworkListAdapter(this.context));
        // The lambda forwards the tapped position, which onNetworkSelected uses to read that row's
        // name and type from the adapter.
        listViewNetworks.setOnItemClickListener((parent, view, which, id) -> onNetworkSelected(parent, view, which, id));
        dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.getView().getContentLayout().addCustomView(null, v, false, true, false);
    }

    private void onNetworkSelected(AdapterView<?> parent, View view, int which, long id) {
        NetworkListAdapter listAdapter = (NetworkListAdapter) parent.getAdapter();
        String networkName = listAdapter.getName(which);
        String type = listAdapter.getType(which);
        // Types are matched case-sensitively; these four share one auth activity, which learns the
        // chosen service from the "nettype" extra.
        if (type.equals("onedrive") || type.equals("dropbox") || type.equals("box") || type.equals("yandex")) {
            Intent authIntent = new Intent(context, FMNewDriveAuthActivity.class);
            authIntent.putExtra("nettype", type);
            context.startActivity(authIntent);
        } else if (type.equals("gdrive") || type.equals("googledrive")) {
            DriveAuthManager.getInstance().startDriveSignIn((Activity) context, 2);
        } else if (type.equals("nextcloud")) {
            // Nextcloud opens the server dialog filled in with the tapped name and type.
            new ServerAddDialog(context).setup(networkName, type).display();
        } else if (type.equals("flashair")) {
            // The card needs no log-on: its files open in the main screen that showed this picker.
            ((com.pelsarel.filecontrolmanager.MainActivity) context).openPath("flashair://flashair/");
        } else if (type.equals("mega")) {
            new MegaLoginHandler(context).showLogin();
        } else {
            // Any type not matched above, unknown ones included, gets the generic dialog with its
            // name and type.
            new GenericAuthDialog(context).setup(networkName, type).display();
        }
        // Runs after whichever branch was taken, so the picker closes once a flow has been
        // started.
        dialog.dismiss();
    }

    public boolean isDialogShowing() {
        // The null check lets callers ask before or without showing it.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
