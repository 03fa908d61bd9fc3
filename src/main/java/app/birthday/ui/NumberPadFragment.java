/*
 * Shows a full-screen PIN pad dialog. setupViews draws a fresh code each time it runs, shows it in
 * txtCode, and wires the digit buttons and a PinTextWatcher on edtPin. generatedCode and
 * onDoneListener are public state read by PinTextWatcher, which compares the typed text with
 * generatedCode and calls onDoneListener after a match. appendDigit builds the PIN text by
 * concatenation, and each setText it makes reaches the watcher.
 */
package app.birthday.ui;

import O4.q_2;

import base.BaseDialogFragment;
import callback.OnDoneListener;
import databinding.DialogPinBinding;
import extension.FragmentExtensions;
import util.AppUtils;

import java.util.NoSuchElementException;

public final class NumberPadFragment extends BaseDialogFragment<DialogPinBinding> {
    /**
     * 12345 holds only until setupViews replaces it.
     */
    public int generatedCode = 12345;
    /**
     * Stays null unless a caller sets it; PinTextWatcher skips it when it is null.
     */
    public OnDoneListener onDoneListener;
    
    public NumberPadFragment() {
        dialogTheme = android.R.style.Theme_NoTitleBar_Fullscreen;
    }
    
    @Override
    public final q_2 getInflater() {
        return DialogPinInflater.INSTANCE;
    }
    
    @Override
    public final void setupViews() {
        // All ten digit buttons get the click effect, although their listeners below are attached
        // through two different helpers.
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum0);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum1);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum2);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum3);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum4);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum5);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum6);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum7);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum8);
        AppUtils.addClickEffect(((DialogPinBinding) getBinding()).btnNum9);
        
        ((DialogPinBinding) getBinding()).edtPin.addTextChangedListener(new PinTextWatcher(this));
        
        // btnBack, btnNum2 and btnNum3 use AppUtils.setOnSafeClickListener with NumberPadClick;
        // the other digits use plain setOnClickListener with NumberPadClickListener.
        AppUtils.setOnSafeClickListener(((DialogPinBinding) getBinding()).btnBack, new NumberPadClick(this, 0));
        
        ((DialogPinBinding) getBinding()).btnNum1.setOnClickListener(new NumberPadClickListener(this, 2));
        
        AppUtils.setOnSafeClickListener(((DialogPinBinding) getBinding()).btnNum2, new NumberPadClick(this, 1));
        AppUtils.setOnSafeClickListener(((DialogPinBinding) getBinding()).btnNum3, new NumberPadClick(this, 2));
        
        ((DialogPinBinding) getBinding()).btnNum4.setOnClickListener(new NumberPadClickListener(this, 3));
        
        ((DialogPinBinding) getBinding()).btnNum5.setOnClickListener(new NumberPadClickListener(this, 4));
        
        ((DialogPinBinding) getBinding()).btnNum6.setOnClickListener(new NumberPadClickListener(this, 5));
        
        ((DialogPinBinding) getBinding()).btnNum7.setOnClickListener(new NumberPadClickListener(this, 6));
        
        ((DialogPinBinding) getBinding()).btnNum8.setOnClickListener(new NumberPadClickListener(this, 7));
        
        ((DialogPinBinding) getBinding()).btnNum9.setOnClickListener(new NumberPadClickListener(this, 0));
        
        ((DialogPinBinding) getBinding()).btnNum0.setOnClickListener(new NumberPadClickListener(this, 1));
        
        // The status bar colour set here is changed again in y and in PinTextWatcher when the app
        // unlocks.
        FragmentExtensions.setStatusBarColor(2131034164, this);
        
        // generatedCode is replaced by N2.g_2.y, called with S4.d_2.x and a U4.c_2 built from
        // 1000, 9999 and 1. The result is formatted into txtCode below.
        U4.c_2 range = new U4.c_2(1000, 9999, 1);
        S4.c_2 random = S4.d_2.x;
        
        try {
            generatedCode = N2.g_2.y(random, range);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from that call is rethrown as a NoSuchElementException
            // with the same message.
            throw new NoSuchElementException(e.getMessage());
        }
        
        ((DialogPinBinding) getBinding()).txtCode.setText(J().getResources().getString(2131886337, String.valueOf(generatedCode)));
    }
    
    @Override
    public final void y() {
        // super.y() runs before the colour change.
        super.y();
        FragmentExtensions.setStatusBarColor(2131034907, this);
    }
    
    public final void appendDigit(String digit) {
        // Concatenates the current text with digit, so "12" and "3" give "123". setText then fires
        // PinTextWatcher, which acts once the text has four characters.
        String newText = ((DialogPinBinding) getBinding()).edtPin.getText() + digit;
        ((DialogPinBinding) getBinding()).edtPin.setText(newText);
    }
}
