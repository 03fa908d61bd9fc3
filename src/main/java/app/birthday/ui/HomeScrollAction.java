/*
 * Runs delayed list steps for HomeFragment at one position, chosen by type. Type 0 calls b0 and Z
 * on the list and then c on the adapter's a; type 1 calls b0 and queues a type-2 step through
 * runDelayed with 200L; any other type only calls c.
 */
package app.birthday.ui;

import com.jalvotia.entertainment.birthday.ui.fragment.home.HomeFragment;

import databinding.FragmentHomeBinding;
import extension.FragmentExtensions;

public final class HomeScrollAction implements O4.a_2 {
    public final HomeFragment fragment;
    public final int position;
    public final int type;
    
    /**
     * Takes position before fragment, unlike the three-argument form, and always builds type 0.
     */
    public HomeScrollAction(int position, HomeFragment fragment) {
        this.type = 0;
        this.position = position;
        this.fragment = fragment;
    }
    
    public HomeScrollAction(HomeFragment fragment, int position, int type) {
        this.type = type;
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public final Object a() {
        switch (this.type) {
            case 0:
                // Positions below 4 call b0(0) and Z(0); from 4 up, b0 gets the position itself.
                // For position 2 the calls are b0(0), Z(0), then c(2, 1); for position 7 they are
                // b0(7), then c(7, 1).
                if (this.position < 4) {
                    FragmentHomeBinding viewBinding = (FragmentHomeBinding) fragment.binding;
                    viewBinding.recyclerView.b0(0);
                    
                    viewBinding.recyclerView.Z(0);
                } else {
                    FragmentHomeBinding viewBinding = (FragmentHomeBinding) fragment.binding;
                    viewBinding.recyclerView.b0(this.position);
                }
                
                fragment.adapter.a.c(this.position, 1);
                return A4.m_2.a;
                
            case 1:
                FragmentHomeBinding viewBinding = (FragmentHomeBinding) fragment.binding;
                viewBinding.recyclerView.b0(this.position);
                
                // Splits the work over two runs: b0 now, and c in a later type-2 action for the
                // same position.
                FragmentExtensions.runDelayed(fragment, 200L, new HomeScrollAction(fragment, this.position, 2));
                return A4.m_2.a;
                
            default:
                fragment.adapter.a.c(this.position, 1);
                return A4.m_2.a;
        }
    }
}
