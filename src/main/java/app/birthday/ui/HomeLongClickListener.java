package app.birthday.ui;

import android.view.View;

import com.jalvotia.entertainment.birthday.ui.fragment.home.HomeFragment;

import databinding.FragmentHomeBinding;
import extension.FragmentExtensions;
import util.AppUtils;

/**
 * Long press on the lock button. When locked, it asks for the PIN and then refreshes the controls
 * through HomeFragmentAction type 1. When unlocked, it locks at once without a PIN.
 */
public final class HomeLongClickListener implements View.OnLongClickListener {
    public final HomeFragment fragment;
    
    public HomeLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        if (AppUtils.isLocked) {
            HomeFragment instance = fragment;
            AppUtils.showPinDialog(instance, new HomeFragmentAction(1, instance));
        } else {
            // Set first, so every !isLocked read below yields false and disables the players and
            // buttons.
            AppUtils.isLocked = true;
            
            FragmentHomeBinding bindingA = (FragmentHomeBinding) fragment.binding;
            bindingA.btnLock.setImageResource(2131165378);
            
            FragmentHomeBinding bindingB = (FragmentHomeBinding) fragment.binding;
            
            boolean lockState = !AppUtils.isLocked;
            bindingB.playerKidsView.setLock(lockState);
            
            FragmentHomeBinding bindingC = (FragmentHomeBinding) fragment.binding;
            
            boolean lockStateCopy = !AppUtils.isLocked;
            bindingC.playerKidsViewTop.setLock(lockStateCopy);
            
            boolean enabledBtn = !AppUtils.isLocked;
            
            FragmentHomeBinding bindingD = (FragmentHomeBinding) fragment.binding;
            bindingD.btnPlay.setEnabled(enabledBtn);
            
            FragmentHomeBinding bindingE = (FragmentHomeBinding) fragment.binding;
            bindingE.btnMenu.setEnabled(enabledBtn);
            
            String key = fragment.m(2131886114);
            
            FragmentExtensions.showToast(fragment, key);
        }
        // Returning true consumes the long press.
        return true;
    }
}
