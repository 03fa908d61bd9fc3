/*
 * Builds a DialogOkBinding from a LayoutInflater, a parent and an attach flag, and is the shared
 * INSTANCE that OkDialogFragment returns as its inflater. d inflates the layout, checks that both
 * required child views are present, and only then wraps the root; otherwise it throws and names
 * the missing id.
 */
package app.birthday.ui;

import O4.q_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.DialogOkBinding;

public final class DialogOkInflater extends P4.f_2 implements q_2 {
    public static final DialogOkInflater INSTANCE = new DialogOkInflater(3, DialogOkBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/jalvotia/entertainment/birthday/databinding/DialogOkBinding;", 0);
    
    public DialogOkInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
    
    @Override
    public final Object d(Object o, Object o1, Object o2) {
        LayoutInflater inflater = (LayoutInflater) o;
        ViewGroup parent = (ViewGroup) o1;
        boolean attachToParent = (Boolean) o2;
        
        // Inflates with attachToParent false and adds the view by hand afterwards, so rootView is
        // the inflated layout root, which the ConstraintLayout cast below relies on. A null o2
        // fails when it is unboxed.
        View rootView = inflater.inflate(2131492914, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        
        MaterialButton btnOk = (MaterialButton) s5.d_2.k(rootView, 2131296385);
        if (btnOk != null) {
            // The description view is only checked for presence; it is not stored in the binding.
            AppCompatTextView tvDescription = (AppCompatTextView) s5.d_2.k(rootView, 2131296846);
            if (tvDescription != null) {
                return new DialogOkBinding((ConstraintLayout) rootView, btnOk);
            }
        }
        
        // Names whichever id failed first: a null button reports the button's id, otherwise the
        // description's id.
        String missingId = rootView.getResources().getResourceName(btnOk != null ? 2131296846 : 2131296385);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
