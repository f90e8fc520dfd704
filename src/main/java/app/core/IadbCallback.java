package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app's binder that the ADB helper service calls back: the handshake reply (code 1) and
 * state updates such as a permission answer (code 2). A Bundle travels as a presence int and
 * the bundle.
 */
public interface IadbCallback extends IInterface {
    String DESCRIPTOR = "com.iadb.server.IIadbApplication";

    void onHandshake(Bundle b) throws RemoteException;

    void onStateUpdate(int action, Bundle b) throws RemoteException;

    abstract class Stub extends Binder implements IadbCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IadbCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IadbCallback) {
                return (IadbCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onHandshake(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int action = data.readInt();
                    onStateUpdate(action, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IadbCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHandshake(Bundle b) throws RemoteException {
                send(1, null, b);
            }

            @Override
            public void onStateUpdate(int action, Bundle b) throws RemoteException {
                send(2, action, b);
            }

            private void send(int code, Integer action, Bundle b) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (action != null) {
                        data.writeInt(action);
                    }
                    if (b != null) {
                        data.writeInt(1);
                        b.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
