/*
 * A Parcelable result callback that works both within one process and across processes. A receiver
 * made with the public constructor is local, and its send delivers to onReceiveResult, posted to
 * its Handler when there is one or run directly otherwise. writeToParcel creates a
 * RemoteResultStub binder on first use and writes it out. The copy rebuilt by createFromParcel is
 * not local and forwards send through that binder to the original, whose stub delivers the result
 * in the same way.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import android.support.v4.os.IResultReceiver;

@SuppressLint({"BanParcelableUsage"})
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class RemoteResultReceiver implements Parcelable {
    public static final Parcelable.Creator<RemoteResultReceiver> CREATOR = new Parcelable.Creator<RemoteResultReceiver>() {
        @Override // android.os.Parcelable.Creator
        public RemoteResultReceiver createFromParcel(Parcel in) {
            return new RemoteResultReceiver(in);
        }

        @Override // android.os.Parcelable.Creator
        public RemoteResultReceiver[] newArray(int size) {
            return new RemoteResultReceiver[size];
        }
    };
    final Handler handler;
    final boolean local;
    // Null for a local receiver until it is first parceled; the unparceled copy gets it from the
    // binder.
    IResultReceiver remote;

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public void send(int resultCode, Bundle resultData) {
        if (this.local) {
            Handler handler2 = this.handler;
            if (handler2 != null) {
                // Posting delivers the result on the handler's thread rather than the caller's.
                handler2.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        } else if (this.remote != null) {
            try {
                this.remote.send(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode2, Bundle resultData2) {
            this.resultCode = resultCode2;
            this.resultData = resultData2;
        }

        public void run() {
            RemoteResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    class RemoteResultStub extends IResultReceiver.Stub {
        @Override // IResultReceiver
        public void send(int resultCode, Bundle resultData) {
            if (RemoteResultReceiver.this.handler != null) {
                RemoteResultReceiver.this.handler.post(RemoteResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                RemoteResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public RemoteResultReceiver(Handler handler) {
        this.local = true;
        this.handler = handler;
    }

    RemoteResultReceiver(Parcel in) {
        this.local = false;
        this.handler = null;
        this.remote = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The lock ensures that concurrent parceling creates only one stub, so every copy talks to
        // the same binder.
        synchronized (this) {
            if (this.remote == null) {
                this.remote = new RemoteResultStub();
            }
            dest.writeStrongBinder(this.remote.asBinder());
        }
    }
}
