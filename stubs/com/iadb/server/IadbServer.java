package com.iadb.server;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import app.core.ConnectRequest;
import app.core.IadbCallback;
import app.core.IadbService;

/**
 * Stand-in for the privileged service of the ADB helper app (com.iadb.helper), a program of its
 * own on the device that runs as the shell user. It answers IadbService's calls the way the app
 * expects: the handshake reply, the permission (granted or refused as the user would answer,
 * set with setAllow), and connect, which builds the requested user service (UserService) by its
 * class name with a Context and hands its binder to the app's ConnectRequest. The user service
 * runs in this process, so the app's own code does the file work. A test binds it through
 * Robolectric's bindService for the helper's intent.
 */
public class IadbServer extends IadbService.Stub {
    private final Context context;
    private boolean allow = true;
    private boolean granted;

    public IadbServer(Context context) {
        this.context = context;
    }

    /**
     * The user's answer when the helper asks for permission.
     */
    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    @Override
    protected void attach(IadbCallback callback, Bundle args) throws RemoteException {
        Bundle reply = new Bundle();
        reply.putInt("iadb:a-r-uid", Process.myUid());
        reply.putInt("iadb:ar-v", 1);
        reply.putInt("iadb:a-r-p-v", 1);
        reply.putString("iadb:a-r-se", "u:r:shell:s0");
        reply.putBoolean("iadb:a-r-p-g", granted);
        reply.putBoolean("iadb:a-r-p-r", false);
        callback.onHandshake(reply);
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public boolean hasPermission() {
        return granted;
    }

    @Override
    public boolean requestPermission() {
        granted = allow;
        return granted;
    }

    @Override
    public void connect(IBinder request, Bundle options) throws RemoteException {
        if (!granted) {
            throw new SecurityException("permission not granted");
        }
        ComponentName component = options.getParcelable("iadb:us-a-comp");
        IBinder service;
        try {
            Object userService = Class.forName(component.getClassName())
                    .getConstructor(Context.class).newInstance(context);
            service = ((IInterface) userService).asBinder();
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(e.toString());
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ConnectRequest.DESCRIPTOR);
            data.writeStrongBinder(service);
            request.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
