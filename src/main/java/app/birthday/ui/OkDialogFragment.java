/*
 * Shows a dialog built by DialogOkInflater with its own theme, and attaches a ClickActions of type
 * 6, holding this fragment, to its OK button through setOnSafeClickListener.
 */
package app.birthday.ui;

import actions.ClickActions;

import O4.q_2;

import base.BaseDialogFragment;
import databinding.DialogOkBinding;
import util.AppUtils;

import com.google.android.material.button.MaterialButton;

public final class OkDialogFragment extends BaseDialogFragment<DialogOkBinding> {
    public OkDialogFragment() {
        dialogTheme = 2131952396;
    }
    
    @Override
    public final q_2 getInflater() {
        return DialogOkInflater.INSTANCE;
    }
    
    @Override
    public final void setupViews() {
        MaterialButton btnOk = ((DialogOkBinding) getBinding()).btnOk;
        AppUtils.setOnSafeClickListener(btnOk, new ClickActions(6, this));
    }
}
