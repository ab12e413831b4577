// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

public class YouTubePlayerView extends FrameLayout {

    private final PlayerUIController playerUIController = new PlayerUIController();
    private boolean fullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands a player to the listener, then tells the player's listeners that it is ready. */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // Runs at once on this thread; the library calls back once its web player loads.
        YouTubePlayer player = new YouTubePlayer();
        initListener.onInitSuccess(player);
        player.ready();
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        fullScreen = true;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    public void release() {
    }
}
