/*
 * Shows one shared password prompt and checks the entered text against the stored network
 * password. getInstance reuses the dialog while it is showing and builds a new one otherwise.
 * Building inflates the layout, hides every row except the entry row, and wires up the buttons. A
 * match calls setSleeping(true) on the application, reports success to the result listener and
 * dismisses the dialog. A mismatch shows an error and reports failure, but leaves the dialog open
 * for another try. Dismiss listeners build up on the instance, and all of them run when the dialog
 * is dismissed.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class PasscodeDialog {
  public static interface ResultListener {
    void onResult(boolean success);
  }
  /**
   * This instance is shared across calls. reset drops it, so the next getInstance builds a fresh
   * dialog.
   */
  private static PasscodeDialog instance;

  private MaterialDialog dialog;
  private Context context;
  private List<DialogInterface.OnDismissListener> dismissListeners =
		  new ArrayList<DialogInterface.OnDismissListener>();
  private PasscodeDialog.ResultListener resultListener;

  public static void reset() {
	instance = null;
  }

  public static PasscodeDialog getInstance(Context context, int mode) {
	// A dialog that is not showing is always replaced, so listeners added to the old instance do
	// not carry over.
	if ((instance == null) || (!instance.dialog.isShowing())) {
	  instance = new PasscodeDialog(context, mode);
	} else if (mode == 0) {
	  instance.updateTitle(mode);
	}
	return instance;
  }

  private PasscodeDialog(Context context, int mode) {
	this.context = context;
	buildView();
	// This overrides the title set in buildView. Mode 1 keeps R.string.qi, and every other mode
	// uses R.string.tw.
	updateTitle(mode);
  }

  private void buildView() {
	LayoutInflater inflater = LayoutInflater.from(context);
	View layout = inflater.inflate(R.layout.jm, null);

	final TextInputLayout oldPasswordLayout =
			layout.findViewById(R.id.code_new_passwd_row);
	// Typing again clears the error shown after a failed attempt.
	oldPasswordLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
	  @Override
	  public void afterTextChanged(@NonNull Editable s) {
		InputErrorHelper.clearError(oldPasswordLayout);
	  }
	});
	oldPasswordLayout.setHint(R.string.qh);
	final EditText oldPass = oldPasswordLayout.getEditText();
	// Only the entry row stays visible. The old-password, confirm and username rows are hidden.
	layout.findViewById(R.id.code_old_passwd_row).setVisibility(View.GONE);
	layout.findViewById(R.id.code_confirm_passwd_row).setVisibility(View.GONE);
	layout.findViewById(R.id.pincode_username_row).setVisibility(View.GONE);

	dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
	dialog.title(R.string.qi, null);
	dialog.getView().getContentLayout().addCustomView(null, layout, false, false, false);

	// With auto-dismiss off, a button press leaves the dialog open unless its handler dismisses
	// it. This is what lets a wrong password keep the prompt on screen.
	dialog.noAutoDismiss();

	dialog.positiveButton(R.string.jx,null, result -> onPositiveClicked(oldPass, oldPasswordLayout, result));

	dialog.negativeButton(R.string.js, null, PasscodeDialog::onCancelClicked);

	// Back dismisses the dialog but returns false, so the key event is not consumed.
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	  @Override
	  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		  dialog.dismiss();
		}
		return false;
	  }
	});

	// Keeps the soft keyboard visible whenever the dialog window has input focus.
	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	dialog.setCanceledOnTouchOutside(false);
  }

  private Unit onPositiveClicked(EditText oldPass, TextInputLayout oldPasswordLayout, MaterialDialog result) {
	String passwd = oldPass.getText().toString();

	String savePasswd = ServerStore.getInstance().getNetPassword();

	// Empty input always fails, whatever the stored value is.
	if (passwd.length() != 0 && passwd.equals(savePasswd)) {
	  FMApplication.getInstance().setSleeping(true);
	  if (resultListener != null) {
	    resultListener.onResult(true);
      }
	  result.dismiss();
	} else {
	  InputErrorHelper.showError(oldPasswordLayout, context.getString(R.string.a0x));
      if (resultListener != null) {
        resultListener.onResult(false);
      }
	}
	// Returns Unit because MaterialDialog's button callbacks are Kotlin functions.
	return Unit.INSTANCE;
  }

  private static Unit onCancelClicked(MaterialDialog result) {

	result.dismiss();
	return Unit.INSTANCE;
  }

  private void updateTitle(int mode) {
    if (mode == 1) {
      dialog.title(R.string.qi, null);
    } else {
      dialog.title(R.string.tw, null);
    }
  }

  /**
   * Each call installs a single dismiss listener that runs every listener added so far, in the
   * order they were added. A listener added twice runs twice. An exception in one listener skips
   * the rest and is only printed.
   */
  public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListeners.add(listener);

	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
		try {
		  for (DialogInterface.OnDismissListener dis : dismissListeners) {
			dis.onDismiss(dialogInterface);
		  }
		} catch (Exception e) {
		  e.printStackTrace();
		}
      }
    });
  }

  /**
   * Only one result listener is kept, and a later call replaces it.
   */
  public void setResultListener(PasscodeDialog.ResultListener listener) {
	this.resultListener = listener;
  }

  public void show() {
	// Calling show while the dialog is already showing does nothing.
	if (!dialog.isShowing()) {
	  dialog.show();
	}
  }
}
