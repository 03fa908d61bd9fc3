/*
 * Runs one of several no-argument HomeFragment actions, picked by the type given at construction,
 * and returns A4.m_2.a. Type 0 passes the top player's counter to the list's Z, 1 reapplies the
 * lock state to the players and buttons, 2 opens the HomeMenuDialog, 3 finishes the hosting
 * MainActivity, and any other value clears the adapter selection and navigates. Type 2 wires new
 * instances of types 3 and 4 into the dialog as its onExit and onNavigate, so the menu's choices
 * come back through this class. The navigation branch resolves the current destination and its
 * action on the NavController itself, and throws when they cannot be resolved.
 */
package app.birthday.ui;

import android.content.Context;
import android.os.Bundle;

import com.jalvotia.entertainment.birthday.ui.activity.MainActivity;
import com.jalvotia.entertainment.birthday.ui.fragment.home.HomeFragment;

import databinding.FragmentHomeBinding;
import g0.L_2;
import helper.DialogHelper;
import n0.B_2;
import n0.u_2;
import n0.y_2;
import util.AppUtils;

public final class HomeFragmentAction implements O4.a_2 {
    public final int type;
    public final HomeFragment fragment;
    
    public HomeFragmentAction(int type, HomeFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }
    
    @Override
    public final Object a() {
        HomeFragment instance = fragment;
        A4.m_2 unit = A4.m_2.a;
        switch (type) {
            case 0:
                FragmentHomeBinding binding = (FragmentHomeBinding) fragment.binding;
                // The counter is read when this action runs, not when it was queued.
                int counter = binding.playerKidsViewTop.getCounter();
                binding.recyclerView.Z(counter);
            
                return unit;
            
            case 1:
                FragmentHomeBinding lockBinding = (FragmentHomeBinding) instance.binding;
            
                // Reads AppUtils.isLocked at run time. With it false, both players get
                // setLock(true) and play and menu are enabled; with it true, the reverse. The lock
                // button image is the same either way.
                lockBinding.playerKidsView.setLock(!AppUtils.isLocked);
            
                lockBinding.playerKidsViewTop.setLock(!AppUtils.isLocked);
            
                boolean enabledBtn = !AppUtils.isLocked;
                lockBinding.btnPlay.setEnabled(enabledBtn);
            
                lockBinding.btnMenu.setEnabled(enabledBtn);
            
                lockBinding.btnLock.setImageResource(2131165507);
            
                return unit;
            
            case 2:
                HomeMenuDialog bottomSheet = new HomeMenuDialog();
                // selectedItem may still be null if HomeClickHandler type 0 never ran, and it is
                // passed on as it is.
                bottomSheet.item = instance.selectedItem;
            
                bottomSheet.onExit = new HomeFragmentAction(3, instance);
                bottomSheet.onNavigate = new HomeFragmentAction(4, instance);
            
                L_2 childFragManager = instance.i();
            
                DialogHelper.show(bottomSheet, childFragManager);
                return unit;
            
            case 3:
                h.g_2 compatActivity = instance.h();
                MainActivity mainActivity = null;
                // Any other activity type, or a null from h(), leaves mainActivity null, and
                // nothing is finished.
                if (compatActivity instanceof MainActivity) {
                    mainActivity = (MainActivity) compatActivity;
                }
                if (mainActivity != null) {
                    mainActivity.finish();
                }
                return unit;
            
            default:
                // bundleArgs stays empty, so merging it below leaves actionArgs holding only the
                // action's defaults.
                instance.adapter.hasSelection = false;
                Bundle bundleArgs = new Bundle();
                if (instance.e0 != null) {
                    AppUtils.hideKeyboard(instance.e0);
                }
                y_2 navController = s5.l_2.n(instance);
            
                B4.h_2 backStack = navController.g;
                // Either source can give null, which throws below.
                u_2 currentNode = backStack.isEmpty() ? navController.c : ((n0.g_2) backStack.last()).y;
            
                if (currentNode == null) {
                    throw new IllegalStateException("No current destination found. Ensure a navigation graph has been set for NavController " + navController + ".");
                }
            
                n0.e_2 action = currentNode.c();
                B_2 navOptions = null;
                Bundle actionArgs = null;
                // This id stays when currentNode.c() returns null. In that case navOptions and the
                // defaults stay null, so actionArgs ends as an empty Bundle.
                int destinationId = 2131296319;
            
                if (action != null) {
                    navOptions = action.b;
                    Bundle defaultArgs = action.c;
                    destinationId = action.a;
            
                    if (defaultArgs != null) {
                        // The defaults are copied into a new Bundle, so merging bundleArgs does
                        // not write into action.c.
                        actionArgs = new Bundle();
                        actionArgs.putAll(defaultArgs);
                    }
                }
            
                if (actionArgs == null) {
                    actionArgs = new Bundle();
                }
                actionArgs.putAll(bundleArgs);
            
                // An id of 0 is allowed only as a pop: when navOptions.c is not -1, k is called
                // with it and navOptions.d, b runs only if k returns true, and the method returns
                // without navigating.
                if (destinationId == 0 && navOptions != null) {
                    int popUpTo = navOptions.c;
                    if (popUpTo != -1) {
                        if (navController.k(popUpTo, navOptions.d, false)) {
                            navController.b();
                        }
                        return unit;
                    }
                }
            
                if (destinationId == 0) {
                    throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
                }
            
                // A null from c means the id cannot be found from the current node. The message
                // names the action only when one was found.
                u_2 destinationNode = navController.c(destinationId, null);
                if (destinationNode == null) {
                    int i = u_2.G;
                    Context context = navController.a_3;
                    String destName = DialogHelper.getDisplayName(context, destinationId);
            
                    if (action == null) {
                        throw new IllegalArgumentException("Navigation action/destination " + destName + " cannot be found from the current destination " + currentNode);
                    }
            
                    StringBuilder errorMsg = new StringBuilder("Navigation destination ").append(destName).append(" referenced from action ");
                    errorMsg.append(DialogHelper.getDisplayName(context, 2131296319));
                    errorMsg.append(" cannot be found from the current destination ");
                    errorMsg.append(currentNode);
            
                    throw new IllegalArgumentException(errorMsg.toString());
                }
            
                // Navigates with the merged arguments and the action's navOptions, which may be
                // null.
                navController.i(destinationNode, actionArgs, navOptions);
                return unit;
        }
    }
}
