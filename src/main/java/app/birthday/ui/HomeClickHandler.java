/*
 * Runs one callback body chosen by type, the int fixed at construction, so one class serves
 * several HomeFragment listeners. Type 0 records the chosen Item, 1 shows a toast, 2 marks a list
 * position as selected and clears the other visible rows, 3 toggles the top player against the
 * lower one, and any other value opens a web page or shows a toast. Every branch works on the
 * fragment's shared binding and adapter state and returns A4.m_2.a. Cases 2 and 3 end by passing a
 * HomeScrollAction or HomeFragmentAction to FragmentExtensions.runDelayed with 200L.
 */
package app.birthday.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.birthday.cv.PlayerKidsView;
import com.jalvotia.entertainment.birthday.cv.PlayerKidsViewTop;
import com.jalvotia.entertainment.birthday.ui.fragment.home.HomeFragment;

import common.CommonUtils;
import databinding.FragmentHomeBinding;
import extension.FragmentExtensions;
import model.Item;
import model.Track;
import player.PlayerPreparedListener;
import util.AppUtils;

import java.util.Timer;

public final class HomeClickHandler implements O4.l_2 {
    public final HomeFragment fragment;
    public final int type;
    
    public HomeClickHandler(int type, HomeFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }
    
    @Override
    public final Object h(Object p0) {
        HomeFragment instance = this.fragment;
        A4.m_2 result = A4.m_2.a;
        switch (type) {
            case 0:
                // p0 must be an Item here, and any other type throws ClassCastException.
                // HomeFragmentAction type 2 later hands this selectedItem to the menu dialog.
                Item item = (Item) p0;
                
                fragment.selectedItem = item;
                return result;
            
            case 1:
                String message = instance.m(2131886196);
                
                FragmentExtensions.showToast(instance, message);
                return result;
            
            case 2:
                // p0 is unboxed as an Integer, so null throws NullPointerException. The adapter
                // fields are set first; the loop below only clears the other children and does not
                // mark the selected one.
                int position = (Integer) p0;
                
                instance.adapter.selectedPosition = position;
                instance.adapter.hasSelection = true;
                
                FragmentHomeBinding vBinding = (FragmentHomeBinding) instance.binding;
                ViewGroup viewGroup = vBinding.recyclerView;
                
                // Reset every visible item except the selected one
                // The position is compared with each child's adapter position, not with its index
                // among the visible children, so a scrolled list clears the right views.
                int childIndex = 0;
                while (childIndex < viewGroup.getChildCount()) {
                    View child = viewGroup.getChildAt(childIndex);
                    if (child == null) {
                        // getChildAt returns null for an out-of-range index, and that case is
                        // turned into an IndexOutOfBoundsException instead of passing null on.
                        throw new IndexOutOfBoundsException();
                    }
                    if (position != ((RecyclerView) viewGroup).getChildAdapterPosition(child)) {
                        CommonUtils.clearSelection(child);
                    }
                    childIndex++;
                }
                
                // The type-1 HomeScrollAction calls b0 with this position and then queues a type-2
                // step for the same position.
                FragmentExtensions.runDelayed(instance, 200L, new HomeScrollAction(instance, position, 1));
                return result;
            
            case 3:
                FragmentHomeBinding binding = (FragmentHomeBinding) fragment.binding;
                // shouldPlay becomes the new isTopPlaying at the end. It stays false when the top
                // player was playing and is set true when the top player is started, so each call
                // flips the flag.
                boolean shouldPlay = false;
                // The lower player is hidden and paused first, whichever way the top player goes.
                AppUtils.hideView(binding.playerKidsView, false);
                
                PlayerKidsView playerView = binding.playerKidsView;
                MediaPlayer player = playerView.mediaPlayer;
                if (player != null) {
                    player.pause();
                }
                // Timer.cancel discards the tasks already scheduled, and a cancelled Timer accepts
                // no new ones.
                Timer timer = playerView.timer;
                if (timer != null) {
                    timer.cancel();
                }
                playerView.binding.btnPlay.setImageResource(2131165484);
                playerView.isPaused = true;
                
                // When isTopPlaying is true, the top player is hidden and paused too, so both
                // players end up paused.
                if (fragment.isTopPlaying) {
                    AppUtils.hideView(binding.playerKidsViewTop, false);
                    
                    PlayerKidsViewTop topView = binding.playerKidsViewTop;
                    MediaPlayer topPlayer = topView.mediaPlayer;
                    if (topPlayer != null) {
                        topPlayer.pause();
                    }
                    topView.binding.btnPlay.setImageResource(2131165484);
                    topView.isPlaying = false;
                    
                    binding.btnPlay.setImageResource(2131165486);
                } else {
                    AppUtils.showView(binding.playerKidsViewTop, false);
                    
                    binding.btnPlay.setImageResource(2131165487);
                    
                    PlayerKidsViewTop topView = binding.playerKidsViewTop;
                    // A currentIndex of -1 is replaced by 0, so the first entry of tracks is read
                    // rather than index -1.
                    if (topView.currentIndex == -1) {
                        topView.currentIndex = 0;
                    }
                    MediaPlayer topPlayer = topView.mediaPlayer;
                    if (topPlayer != null) {
                        Context playerContext = topView.binding.root.getContext();
                        // prepare runs only when a MediaPlayer exists; with none, nothing is
                        // prepared and no listener is attached below.
                        PlayerKidsViewTop.prepare(topPlayer, playerContext, ((Track) topView.tracks.get(topView.currentIndex)).source);
                    }
                    MediaPlayer preparedPlayer = topView.mediaPlayer;
                    if (preparedPlayer != null) {
                        preparedPlayer.setOnPreparedListener(new PlayerPreparedListener(topView, 1));
                    }
                    
                    shouldPlay = true;
                }
                
                instance.isTopPlaying = shouldPlay;
                // The type-0 HomeFragmentAction queued here reads the top player's counter when it
                // runs and passes it to the list's Z.
                FragmentExtensions.runDelayed(instance, 200L, new HomeFragmentAction(0, instance));
                return result;
            
            default:
                FragmentHomeBinding bindingEnd = (FragmentHomeBinding) instance.binding;
                Context context = bindingEnd.root.getContext();
                
                // The page opens only when that package is installed; otherwise a toast shows the
                // text that instance.m returns.
                if (CommonUtils.isAppInstalled(context, "com.farsitel.bazaar")) {
                    Uri uri = Uri.parse("https://cafebazaar.ir/app/com.example.app/?l=fa");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    fragment.O(intent);
                } else {
                    String text = instance.m(2131886315);
                    
                    FragmentExtensions.showToast(instance, text);
                }
                return result;
        }
    }
}
