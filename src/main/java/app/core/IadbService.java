package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The ADB helper service's binder as the app calls it: mode, permission, and the user service
 * (connect hands over the app's ConnectRequest binder and the options bundle). Code 18 is the
 * handshake that IadbClient writes itself: the app's IadbCallback binder and a bundle.
 */
public interface IadbService extends IInterface {
    String DESCRIPTOR = "com.iadb.server.IIadbBinderService";

    void setMode(int mode) throws RemoteException;

    boolean hasPermission() throws RemoteException;

    boolean requestPermission() throws RemoteException;

    void connect(IBinder request, Bundle options) throws RemoteException;

    /**
     * The helper's side: a subclass answers the calls; attach receives the handshake.
     */
    abstract class Stub extends Binder implements IadbService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IadbService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IadbService) {
                return (IadbService) iin;
            }
            return new Proxy(obj);
        }

        protected abstract void attach(IadbCallback callback, Bundle args) throws RemoteException;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 2 || code > 18) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 2:
                    setMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3: {
                    boolean result = hasPermission();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    boolean result = requestPermission();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 5: {
                    IBinder request = data.readStrongBinder();
                    connect(request, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    IadbCallback callback = IadbCallback.Stub.asInterface(data.readStrongBinder());
                    attach(callback, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IadbService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasPermission() throws RemoteException {
                return askBoolean(3);
            }

            @Override
            public boolean requestPermission() throws RemoteException {
                return askBoolean(4);
            }

            private boolean askBoolean(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect(IBinder request, Bundle options) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(request);
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
