/*
 * Keeps a process-wide static connection to a binder service and passes its events on to
 * registered listeners. setBinder stores the binder, links a death recipient and sends a handshake
 * transaction that carries the callback binder. When onHandshake is invoked on that callback, it
 * fills the handshake fields and notifies connected listeners. Service calls go through
 * getService, which throws until a binder is set, and they rethrow RemoteException wrapped in
 * RuntimeException. When the binder dies, the state is cleared and disconnected listeners are
 * notified.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IadbClient {
    /**
     * These fields hold the handshake results. Each keeps its default (-1, null or false) until
     * onHandshake runs, and setBinder(null) puts callerUid, apiVersion and seContext back to their
     * defaults.
     */
    private static int callerUid = -1;
    private static int apiVersion = -1;
    private static int protocolVersion = -1;
    private static String seContext = null;
    private static boolean permissionGranted = false;
    private static boolean permissionRequested = false;
    /**
     * Holds the binder last passed to setBinder, or null when disconnected. setBinder unlinks the
     * death recipient from the old binder before replacing it.
     */
    private static IBinder serviceBinder = null;

    private static final IadbCallback callback = new IadbCallback.Stub(){

        @Override
        public void onHandshake(Bundle b) {
            // Every key is read with a default, so a bundle that lacks a key leaves -1, null or
            // false in that field.
            callerUid = b.getInt("iadb:a-r-uid", -1);
            apiVersion = b.getInt("iadb:ar-v", -1);
            protocolVersion = b.getInt("iadb:a-r-p-v", -1);
            seContext = b.getString("iadb:a-r-se");
            permissionGranted = b.getBoolean("iadb:a-r-p-g", false);
            permissionRequested = b.getBoolean("iadb:a-r-p-r", false);
            notifyConnected();
        }

        @Override
        public void onStateUpdate(int action, Bundle b) {
            // The bundle flag becomes the code handed to state listeners: 0 when true, -1 when
            // false or absent. The action passes through unchanged.
            notifyStateChanged(action, b.getBoolean("iadb:r-p-r-a", false) ? 0 : -1);
        }

    };

    public static boolean isBinderAlive() {
        // Reading the field once into a local keeps a concurrent setBinder(null) from nulling it
        // between the null check and pingBinder.
        IBinder binder = serviceBinder;
        return binder != null && binder.pingBinder();
    }

    public static void setMode(int mode) {
        try {
            getService().setMode(mode);
        } catch (RemoteException e) {
            throw wrapRemoteException(e);
        }
    }

    @NonNull
    protected static IadbService getService() {
        // service is set only by setBinder with a non-null binder and is cleared on disconnect.
        // Any call made before the binder arrives, or after it dies, fails here with
        // IllegalStateException.
        IadbService s = service;
        if (s == null) {
            throw new IllegalStateException("binder haven't been received");
        }
        return s;
    }

    private static RuntimeException wrapRemoteException(RemoteException e) {
        return new RuntimeException(e);
    }

    /**
     * All three lists are guarded by the connectedListeners monitor, both when adding and when
     * notifying. Adding the same listener twice stores two entries, so it fires twice.
     */
    private static final List<ListenerEntry<ConnectedListener>>
            connectedListeners = new ArrayList<ListenerEntry<ConnectedListener>>();
    private static final List<ListenerEntry<DisconnectedListener>>
            disconnectedListeners = new ArrayList<ListenerEntry<DisconnectedListener>>();
    private static final List<ListenerEntry<StateListener>>
            stateListeners = new ArrayList<ListenerEntry<StateListener>>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays true from the first notifyConnected until the binder dies. registerConnectedListener
     * reads it to decide whether to send an immediate callback.
     */
    private static boolean ready = false;

    private static void notifyDisconnected() {
        synchronized (connectedListeners) {
            // Every notify method uses the same delivery rule. It posts to the entry's own handler
            // if one is set, calls the listener directly when already on the main thread, and
            // otherwise posts to the main thread.
            for (ListenerEntry<DisconnectedListener> l : disconnectedListeners) {
                if (l.handler != null)
                    l.handler.post(l.listener::onDisconnected);
                else if (Looper.myLooper() == Looper.getMainLooper())
                    l.listener.onDisconnected();
                else
                    mainHandler.post(l.listener::onDisconnected);
            }
        }
    }

    private static void notifyConnected() {
        synchronized (connectedListeners) {
            for (ListenerEntry<ConnectedListener> l : connectedListeners) {
                if (l.handler != null)
                    l.handler.post(l.listener::onConnected);
                else if (Looper.myLooper() == Looper.getMainLooper())
                    l.listener.onConnected();
                else
                    mainHandler.post(l.listener::onConnected);
            }
        }
        // Set after every connected listener has been called or posted, so it becomes true even
        // when no listener is registered.
        ready = true;
    }

    private static void notifyStateChanged(int action, int code) {
        synchronized (connectedListeners) {
            for (ListenerEntry<StateListener> l : stateListeners) {
                if (l.handler != null)
                    l.handler.post(() -> deliverEvent(l, action, code));
                else if (Looper.myLooper() == Looper.getMainLooper())
                    l.listener.onStateChanged(action, code);
                else
                    mainHandler.post(() -> deliverEventPosted(l, action, code));
            }
        }
    }

    public static boolean hasPermission() {
        // A true result is cached in permissionGranted, so later calls skip the remote call. A
        // false result is asked for again on each call.
        if (permissionGranted) return true;
        try {
            return permissionGranted = getService().hasPermission();
        } catch (RemoteException e) {
            throw wrapRemoteException(e);
        }
    }

    public static void addDisconnectedListener(@NonNull DisconnectedListener listener) {
        addDisconnectedListenerOn(listener, null);
    }

    public static void addDisconnectedListenerOn(@NonNull DisconnectedListener listener, @Nullable Handler handler) {
        synchronized (connectedListeners) {
            disconnectedListeners.add(new ListenerEntry<>(listener, handler));
        }
    }

    public static void addConnectedListener(@NonNull ConnectedListener listener) {
        addConnectedListenerOn(listener, null);
    }

    public static void addConnectedListenerOn(@NonNull ConnectedListener listener, @Nullable Handler handler) {
        Objects.requireNonNull(listener);
        registerConnectedListener(listener, false, handler);
    }

    private static void registerConnectedListener(@NonNull ConnectedListener listener, boolean always, @Nullable Handler handler) {
        // When always is true and a handshake has already completed, the listener is notified at
        // once under the same delivery rule, then stored for later events.
        if (always && ready) {
            if (handler != null)
                handler.post(listener::onConnected);
            else if (Looper.myLooper() == Looper.getMainLooper())
                listener.onConnected();
            else
                mainHandler.post(listener::onConnected);
        }
        synchronized (connectedListeners) {
            connectedListeners.add(new ListenerEntry<>(listener, handler));
        }
    }

    public static void addStateListener(@NonNull StateListener listener) {
        addStateListenerOn(listener, null);
    }

    public static void addStateListenerOn(@NonNull StateListener listener, @Nullable Handler handler) {
        synchronized (connectedListeners) {
            stateListeners.add(new ListenerEntry<>(listener, handler));
        }
    }

    /**
     * Builds the handshake parcel: the interface token, then the callback binder, then the bundle
     * with this client's values and pName. The transact result is returned, but setBinder does not
     * use it.
     */
    private static boolean sendHandshake(IBinder binder, String pName) throws RemoteException {
        Bundle b = new Bundle();
        b.putInt("iadb:a-av", 1);
        b.putString("iadb:a-pname", pName);

        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iadb.server.IIadbBinderService");
            data.writeStrongBinder(callback.asBinder());
            data.writeInt(1);
            b.writeToParcel(data, 0);
            boolean ret = binder.transact(18, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before finally recycles
            // both parcels.
            reply.readException();
            return ret;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static void bindService(@NonNull ConnectOptions connectOptions, @NonNull ServiceConnection connection) {
        ConnectRequest conn = RequestFactory.create(connectOptions);
        conn.setConnection(connection);
        try {
            // getService is evaluated before connectOptions.toBundle. Without a binder this throws
            // IllegalStateException. With a binder, a null process name suffix throws
            // NullPointerException before connect is sent.
            getService().connect(conn, connectOptions.toBundle());
        } catch (RemoteException e) {
            throw wrapRemoteException(e);
        }
    }

    public static int requestPermission() {
        // Returns 0 when permission is held or newly granted, and -1 when the service refuses. The
        // answer is stored in permissionGranted, so after a grant the remote call is skipped.
        if (permissionGranted) return 0;
        try {
            if (!(permissionGranted = getService().requestPermission())) {
                return -1;
            }
            return 0;
        } catch (RemoteException e) {
            throw wrapRemoteException(e);
        }
    }

    @Nullable
    public static IBinder getBinder() {
        return serviceBinder;
    }

    private static void deliverEvent(ListenerEntry l, int action, int code) {
        ((StateListener) l.listener).onStateChanged(action, code);
    }

    private static void deliverEventPosted(ListenerEntry l, int action, int code) {
        ((StateListener) l.listener).onStateChanged(action, code);
    }

    /**
     * Holds the options that become the bundle sent by bindService. The setters return this for
     * chaining, and unset fields keep the defaults shown: debug false, versionCode 1, daemon true,
     * use32BitApp false.
     */
    public static class ConnectOptions {
        final ComponentName componentName;
        boolean debug = false;
        int versionCode = 1;
        boolean daemon = true;
        String processNameSuffix;
        boolean use32BitApp = false;
        String tag;

        public ConnectOptions(@NonNull ComponentName componentName) {
            this.componentName = componentName;
        }

        private Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("iadb:us-a-comp", componentName);
            bundle.putBoolean("iadb:us-a-debug", debug);
            bundle.putInt("iadb:us-a-vc", versionCode);
            bundle.putBoolean("iadb:us-a-daemon", daemon);
            bundle.putBoolean("iadb:us-a-32b-app", use32BitApp);
            // processNameSuffix is required: without it, toBundle throws NullPointerException with
            // this message. A null tag is simply left out of the bundle.
            Objects.requireNonNull(processNameSuffix, "process name suffix must not be null");
            bundle.putString("iadb:us-a-pname", processNameSuffix);
            if (tag != null)
                bundle.putString("iadb:us-a-tag", tag);
            return bundle;
        }

        public ConnectOptions setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public ConnectOptions setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConnectOptions setProcessNameSuffix(String processNameSuffix) {
            this.processNameSuffix = processNameSuffix;
            return this;
        }

        public ConnectOptions setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

    }

    public interface DisconnectedListener {

        void onDisconnected();
    }

    public interface ConnectedListener {

        void onConnected();
    }

    public interface StateListener {

        void onStateChanged(int state, int code);
    }

    private static class ListenerEntry<T> {

        private final T listener;
        private final Handler handler;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ListenerEntry<?> that = (ListenerEntry<?>) o;
            return Objects.equals(listener, that.listener) && Objects.equals(handler, that.handler);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener, handler);
        }

        private ListenerEntry(@NonNull T listener, @Nullable Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    private static IadbService service = null;

    @RestrictTo(value = {RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP})
    public static void setBinder(@Nullable IBinder binder, String processName) {
        // Passing the current binder again returns here, so no second handshake is sent. Passing
        // null twice also returns here, so disconnected listeners are not notified twice.
        if (serviceBinder == binder) {
            return;
        }
        if (binder == null) {
            serviceBinder = null;
            service = null;

            callerUid = -1;
            apiVersion = -1;
            seContext = null;
            notifyDisconnected();
        } else {
            // The old binder's death recipient is removed first, so that binder's death can no
            // longer reset the state that now belongs to the new binder.
            if (serviceBinder != null)
                serviceBinder.unlinkToDeath(deathRecipient, 0);
            serviceBinder = binder;
            service = IadbService.Stub.asInterface(binder);

            // A failure to link or to send the handshake is swallowed. The binder and service are
            // still kept, but connected listeners run only if onHandshake later arrives.
            try {
                serviceBinder.linkToDeath(deathRecipient, 0);
            } catch (Throwable t) {
            }

            try {
                sendHandshake(serviceBinder, processName);
            } catch (Throwable t) {
            }
        }
    }

    private static void onBinderDied() {
        // ready is cleared first. setBinder(null) then drops the binder and service, resets the
        // handshake fields and notifies disconnected listeners.
        ready = false;
        setBinder(null, null);
    }

    private static final IBinder.DeathRecipient deathRecipient
            = IadbClient::onBinderDied;
}
