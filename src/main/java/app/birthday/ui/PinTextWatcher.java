/*
 * Checks the PIN typed into NumberPadFragment's edtPin after each change. On a match it toggles
 * AppUtils.isLocked, dismisses the dialog and calls the fragment's onDoneListener; on a mismatch
 * it clears the field.
 */
package app.birthday.ui;

import android.text.Editable;
import android.text.TextWatcher;

import callback.OnDoneListener;
import databinding.DialogPinBinding;
import extension.FragmentExtensions;
import helper.DialogHelper;
import util.AppUtils;

public final class PinTextWatcher implements TextWatcher {
    public final NumberPadFragment fragment;
    
    public PinTextWatcher(NumberPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text returns early, which also stops the setText("") below from being checked a
        // second time.
        if (s == null || s.length() == 0) return;
        
        // Only text of exactly four characters is checked. Shorter text waits for more digits, and
        // longer text is ignored.
        if (s.toString().length() == 4) {
            // When P4.g_2.a returns false for the text and generatedCode as a string, the field is
            // cleared and a toast is shown.
            if (!P4.g_2.a(s.toString(), String.valueOf(fragment.generatedCode))) {
                ((DialogPinBinding) fragment.getBinding()).edtPin.setText("");
                
                String message = ((DialogPinBinding) fragment.getBinding()).root.getContext().getString(2131886396);
                FragmentExtensions.showToast(fragment, message);
            } else {
                if (AppUtils.isLocked) {
                    String message = fragment.m(2131886387);
                    FragmentExtensions.showToast(fragment, message);
                    // Leaving the locked state also sets the status bar colour to the one that y
                    // uses.
                    FragmentExtensions.setStatusBarColor(2131034907, fragment);
                } else {
                    String message = fragment.m(2131886114);
                    FragmentExtensions.showToast(fragment, message);
                }
                
                // The toast is chosen from the old value of isLocked, and the flag flips before
                // onDone runs, so the listener sees the new state.
                AppUtils.isLocked = !AppUtils.isLocked;
                DialogHelper.dismiss(fragment);
                
                OnDoneListener listener = fragment.onDoneListener;
                if (listener != null) {
                    listener.onDone();
                }
            }
        }
    }
}
