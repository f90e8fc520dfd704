/*
 * Declares a Binder interface for path-based file operations: permission and existence checks,
 * metadata, listings, opening descriptors, and copying, moving, creating and deleting files. It
 * also holds both sides of the transport. A caller gets an IUserService from Stub.asInterface,
 * which returns the in-process object directly or wraps a remote IBinder in Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, sends them under a fixed
 * transaction code and decodes the reply. Stub.onTransact reads the same fields in the same order,
 * calls the concrete service's method and writes the result back, so codes, argument order and
 * encodings on both sides must change together.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import app.core.FileInfoList;
import app.core.FileMetadata2;

/**
 * Every operation takes path strings and returns a primitive or a Parcelable, so each argument and
 * result can cross a Binder call through the Stub and Proxy below.
 */
public interface IUserService extends IInterface
{
    /**
     * Server-side base: a concrete service extends this class and implements the interface
     * methods, which onTransact calls for each incoming transaction; clients use asInterface
     * instead of constructing anything here.
     */
    abstract class Stub extends Binder implements IUserService
    {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object in the same
            // process, so asInterface can skip the Proxy and its parceling.
            attachInterface(this, "com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
        }

        /**
         * Client-side marshaller used when the service lives behind a binder in another process;
         * every method makes a blocking two-way call and decodes the reply in the same order the
         * Stub wrote it.
         */
        private static class Proxy implements IUserService
        {
            /**
             * Handle to the service's binder; each call goes through it, and asBinder exposes it
             * so the proxy can be passed on as a binder.
             */
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // IUserService
            public ParcelFileDescriptor openFile(String path, int modeInt) {
                // The outer try sends any Throwable, including the checked RemoteException from
                // transact, through sneakyThrow, so the method keeps the interface signature,
                // which declares no exceptions.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    ParcelFileDescriptor result;
                    try {
                        // The token must be written first, because onTransact's enforceInterface
                        // checks it before it reads any argument.
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // The mode goes over as a raw int; this code gives it no meaning and
                        // passes it to the service unchanged.
                        data.writeInt(modeInt);
                        // Code 4 must match case 4 in onTransact; flags of 0 make this a two-way
                        // call that waits for the reply.
                        remote.transact(4, data, reply, 0);
                        // Consumes the status header the server wrote with writeNoException, or
                        // throws the exception the reply carries; skipping it would make the next
                        // read start at the header instead of the result.
                        reply.readException();
                        // ParcelUtils reads a presence marker first, so a null descriptor returned
                        // by the service arrives here as null, not as an error.
                        result = (ParcelFileDescriptor) ParcelUtils.readParcelable(reply, ParcelFileDescriptor.CREATOR);
                    } finally {
                        // The parcels go back to the pool in finally so they are recycled on
                        // failure too; the result is read before this point because the reply's
                        // contents are gone after recycle.
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean canRead(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // canRead uses code 6 while canWrite uses 5; the codes do not follow
                        // declaration order, so check each one against its case in onTransact.
                        remote.transact(6, data, reply, 0);
                        reply.readException();
                        // Booleans travel as ints; the server writes 1 or 0, and any nonzero value
                        // reads back as true.
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean canWrite(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 5 pairs with case 5, which calls canWrite on the service.
                        remote.transact(5, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean isHidden(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 15 pairs with the isHidden case in onTransact.
                        remote.transact(15, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean exists(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 7 pairs with the exists case in onTransact.
                        remote.transact(7, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean isDirectory(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 10 pairs with the isDirectory case in onTransact.
                        remote.transact(10, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public FileMetadata2 getMetadata(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    FileMetadata2 result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        remote.transact(11, data, reply, 0);
                        reply.readException();
                        // A null metadata object from the service is encoded as a 0 marker and
                        // comes back as null.
                        result = (FileMetadata2) ParcelUtils.readParcelable(reply, FileMetadata2.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public long getSize(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    long result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 13 pairs with the getSize case in onTransact.
                        remote.transact(13, data, reply, 0);
                        reply.readException();
                        // Read with readLong and no presence marker, matching writeLong in case
                        // 13, so a value is returned even when the service has no metadata to
                        // send.
                        result = reply.readLong();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public FileInfoList<FileInfo> listFile(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    FileInfoList<FileInfo> result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        remote.transact(12, data, reply, 0);
                        reply.readException();
                        // The cast is to the raw FileInfoList type; because of generic erasure,
                        // the element type is not checked when the list is read.
                        result = (FileInfoList) ParcelUtils.readParcelable(reply, FileInfoList.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public FileInfo getFileInfo(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    FileInfo result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        remote.transact(14, data, reply, 0);
                        reply.readException();
                        // Code 14 returns a single FileInfo, which may be null through the
                        // presence marker, unlike the list returned for code 12.
                        result = (FileInfo) ParcelUtils.readParcelable(reply, FileInfo.CREATOR);
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean copyFile(String from, String to, boolean deleteAfterCopy) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(from);
                        data.writeString(to);
                        // The flag goes out as 1 or 0; for example, deleteAfterCopy true writes 1,
                        // and case 9 reads 1 != 0 as true before it calls copyFile.
                        data.writeInt(deleteAfterCopy ? 1 : 0);
                        // Arguments are written source first and then destination, which is the
                        // order case 9 reads them in.
                        remote.transact(9, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean deleteFile(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 3 pairs with the deleteFile case, which comes after case 15 in the
                        // switch; the order of cases in the switch has no effect.
                        remote.transact(3, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean makeDirectory(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 8 pairs with the makeDirectory case in onTransact.
                        remote.transact(8, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean createFile(String path) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(path);
                        // Code 16 pairs with the createFile case in onTransact.
                        remote.transact(16, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public boolean moveFile(String from, String to, boolean replace) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    boolean result;
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        data.writeString(from);
                        data.writeString(to);
                        // The replace flag uses the same 1/0 encoding as copyFile's flag and is
                        // read back in case 17 after both paths.
                        data.writeInt(replace ? 1 : 0);
                        remote.transact(17, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return result;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public void destroy() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        // 57321 lies within 1..16777215, so onTransact still checks the token for
                        // this code; the reply carries only a status header, so nothing is read
                        // after readException.
                        remote.transact(57321, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override // IUserService
            public void release() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        // Code 2 also returns only a status header; readException still runs, so a
                        // failure on the server reaches the caller.
                        remote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased, so the original Throwable is rethrown unchanged;
                // declaring a RuntimeException return lets callers write throw sneakyThrow(t) so
                // the compiler sees that the catch block ends.
                throw (T) thrown;
            }
        }

        /**
         * Entry point for clients: returns null for a null binder, the local object when one is
         * registered in this process, and otherwise a new Proxy.
         */
        public static IUserService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the Stub registered by the constructor only when the binder belongs to this
            // process; the instanceof check guards against another interface registered under the
            // same descriptor.
            IInterface iin = obj.queryLocalInterface("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
            if (iin != null && (iin instanceof IUserService)) {
                return (IUserService) iin;
            }
            // A new Proxy is created for each call, so two calls with the same binder give two
            // proxy objects that share one remote.
            return new Proxy(obj);
        }

        @Override // IInterface
        public IBinder asBinder() {
            // The stub is its own binder, so it can be handed across processes as it is.
            return this;
        }

        /**
         * Dispatches incoming calls by code. Each case reads arguments in Proxy's write order,
         * calls the service method, then writes writeNoException before the result so the proxy's
         * readException comes before its value read.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 to 16777215 must carry the matching token, or enforceInterface throws;
            // 1598968902 lies outside this range, so its case below answers without a token check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
            }
            switch (code) {
                // Replies with the descriptor string alone, with no status header, and returns
                // true to mark the call as handled.
                case 1598968902:
                    {
                        reply.writeString("com.pelsarel.filecontrolprovider.impl.local.adbshell.IUserService");
                        return true;
                    }
                case 2:
                    {
                        release();
                        reply.writeNoException();
                        return true;
                    }
                case 4:
                    {
                        String path = data.readString();
                        int mode = data.readInt();
                        ParcelFileDescriptor result = openFile(path, mode);
                        reply.writeNoException();
                        // The flag 1 is passed on to writeToParcel; a null descriptor writes only
                        // a 0 marker, which the proxy reads back as null.
                        ParcelUtils.writeParcelable(reply, result, 1);
                        return true;
                    }
                case 5:
                    {
                        String path = data.readString();
                        boolean result = canWrite(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 6:
                    {
                        String path = data.readString();
                        boolean result = canRead(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 7:
                    {
                        String path = data.readString();
                        boolean result = exists(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 9:
                    {
                        String from = data.readString();
                        String to = data.readString();
                        // Any nonzero int counts as true, matching the 1/0 the proxy writes.
                        boolean deleteAfterCopy = data.readInt() != 0;
                        boolean result = copyFile(from, to, deleteAfterCopy);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 10:
                    {
                        String path = data.readString();
                        boolean result = isDirectory(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 11:
                    {
                        String path = data.readString();
                        FileMetadata2 result = getMetadata(path);
                        reply.writeNoException();
                        ParcelUtils.writeParcelable(reply, result, 1);
                        return true;
                    }
                case 12:
                    {
                        String path = data.readString();
                        FileInfoList<FileInfo> result = listFile(path);
                        reply.writeNoException();
                        // The whole listing goes out as one Parcelable, so its size adds to a
                        // single reply parcel.
                        ParcelUtils.writeParcelable(reply, result, 1);
                        return true;
                    }
                case 13:
                    {
                        String path = data.readString();
                        long result = getSize(path);
                        reply.writeNoException();
                        reply.writeLong(result);
                        return true;
                    }
                case 14:
                    {
                        String path = data.readString();
                        FileInfo result = getFileInfo(path);
                        reply.writeNoException();
                        ParcelUtils.writeParcelable(reply, result, 1);
                        return true;
                    }
                case 15:
                    {
                        String path = data.readString();
                        boolean result = isHidden(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 3:
                    {
                        String path = data.readString();
                        boolean result = deleteFile(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 8:
                    {
                        String path = data.readString();
                        boolean result = makeDirectory(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 16:
                    {
                        String path = data.readString();
                        boolean result = createFile(path);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 17:
                    {
                        String from = data.readString();
                        String to = data.readString();
                        // Read after both path strings, because moveFile on the proxy writes from,
                        // to, then the flag.
                        boolean replace = data.readInt() != 0;
                        boolean result = moveFile(from, to, replace);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                case 57321:
                    {
                        destroy();
                        reply.writeNoException();
                        return true;
                    }
                default:
                    {
                        // Codes with no case here, including 1, go to Binder's own handling, which
                        // decides the return value.
                        return super.onTransact(code, data, reply, flags);
                    }
            }
        }
    }

    boolean canRead(String path);

    boolean canWrite(String path);

    boolean copyFile(String from, String to, boolean deleteAfterCopy);

    boolean createFile(String path);

    boolean deleteFile(String path);

    /**
     * Takes no arguments and returns nothing; through Proxy it is sent as code 57321.
     */
    void destroy();

    boolean exists(String path);

    FileInfo getFileInfo(String path);

    FileMetadata2 getMetadata(String path);

    /**
     * Through Proxy the value comes back as a plain long, with no null marker.
     */
    long getSize(String path);

    boolean isDirectory(String path);

    boolean isHidden(String path);

    boolean makeDirectory(String path);

    boolean moveFile(String from, String to, boolean replace);

    /**
     * Through Proxy a null listing is possible, since a missing object is encoded as a 0 marker.
     */
    FileInfoList<FileInfo> listFile(String path);

    /**
     * Through Proxy the returned descriptor may be null, for the same reason as listFile.
     */
    ParcelFileDescriptor openFile(String path, int mode);

    /**
     * Sent by Proxy as code 2; like destroy, the caller waits only for the status header.
     */
    void release();

    /**
     * Encodes a Parcelable that may be null as an int marker followed by its body; every
     * Parcelable argument or result in Proxy and onTransact goes through these two entry points,
     * so both sides agree on the layout.
     */
    class ParcelUtils {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            // The creator's type parameter is lost at this raw entry point, so callers cast the
            // returned Object to the type they expect.
            return readTypedObject(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flag) {
            writeTypedObject(parcel, parcelable, flag);
        }

        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            // Example: a marker of 0 returns null and leaves the creator unused; a marker of 1
            // makes the creator read the body that follows it.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int flag) {
            if (parcelable != null) {
                // The marker must come before the body, because readTypedObject checks it first to
                // decide whether any body follows.
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flag);
                return;
            }
            // Null writes only the 0 marker, so the reader consumes one int and stops.
            parcel.writeInt(0);
        }
    }
}
