package com.pelsarel.filecontrolmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BackgroundTask;
import app.core.SharedSocketHolder;

public class FMNativeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // onReceive runs on the main thread, so the socket release is handed to a background task.
    BackgroundTask.submit(SharedSocketHolder::releaseSocket);
  }
}
