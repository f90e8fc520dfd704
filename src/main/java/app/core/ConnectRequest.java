package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app's end of one user-service binding, handed to the ADB helper in IadbService.connect.
 * The helper calls code 1 with the user service's binder once it runs, and code 2 when it died;
 * the ServiceConnection hears of both on the main thread.
 */
public class ConnectRequest extends Binder {
    public static final String DESCRIPTOR = "com.iadb.server.IIadbServiceConnection";

    private final ComponentName componentName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;

    ConnectRequest(ComponentName componentName) {
        this.componentName = componentName;
        attachInterface(null, DESCRIPTOR);
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            IBinder service = data.readStrongBinder();
            mainHandler.post(() -> connection.onServiceConnected(componentName, service));
            reply.writeNoException();
            return true;
        }
        if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            mainHandler.post(() -> connection.onServiceDisconnected(componentName));
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
