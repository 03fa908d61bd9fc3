/*
 * Treats a long press on a HomeFragment view as the lock toggle. When AppUtils.isLocked is set, it
 * shows the PIN dialog with a type-1 HomeFragmentAction; otherwise it locks at once and updates
 * the views.
 */
package app.birthday.ui;

import android.view.View;

import com.jalvotia.entertainment.birthday.ui.fragment.home.HomeFragment;

import databinding.FragmentHomeBinding;
import extension.FragmentExtensions;
import util.AppUtils;

public final class HomeLongClickListener implements View.OnLongClickListener {
    public final HomeFragment fragment;
    
    public HomeLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        if (AppUtils.isLocked) {
            AppUtils.showPinDialog(fragment, new HomeFragmentAction(1, fragment));
        } else {
            // isLocked is set before the views are updated, so every !AppUtils.isLocked below is
            // false: both players get setLock(false), and play and menu are disabled.
            AppUtils.isLocked = true;
            
            FragmentHomeBinding binding = (FragmentHomeBinding) fragment.binding;
            binding.btnLock.setImageResource(2131165378);
            
            binding.playerKidsView.setLock(!AppUtils.isLocked);
            
            binding.playerKidsViewTop.setLock(!AppUtils.isLocked);
            
            boolean enabledBtn = !AppUtils.isLocked;
            
            binding.btnPlay.setEnabled(enabledBtn);
            
            binding.btnMenu.setEnabled(enabledBtn);
            
            String message = fragment.m(2131886114);
            
            FragmentExtensions.showToast(fragment, message);
        }
        // Returning true consumes the long press, so no click follows from it.
        return true;
    }
}
