/*
 * Shows one fixed toast message when PickResultCallback.onComplete posts it to the UI thread.
 */
package app.core;

import com.pelsarel.files.manager.R;

class ToastRunnable implements Runnable {
	final PickResultCallback pickCallback;

  ToastRunnable(PickResultCallback pickCallback) {
    this.pickCallback = pickCallback;
  }

  @Override
  public void run() {
    ToastUtils.show(R.string.a34);
  }
}
