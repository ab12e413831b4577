// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu.YouTubePlayerMenu;

/** Draws no controls; it keeps the menu that it is given. */
public class PlayerUIController {

    private YouTubePlayerMenu menu = new YouTubePlayerMenu();

    public void showYouTubeButton(boolean show) {
    }

    public void setFullScreenButtonClickListener(View.OnClickListener listener) {
    }

    public void setCustomAction1(Drawable icon, View.OnClickListener listener) {
    }

    public void setCustomAction2(Drawable icon, View.OnClickListener listener) {
    }

    public void showCustomAction1(boolean show) {
    }

    public void showCustomAction2(boolean show) {
    }

    public void showMenuButton(boolean show) {
    }

    public void showSeekBar(boolean show) {
    }

    public YouTubePlayerMenu getMenu() {
        return menu;
    }

    public void setMenu(YouTubePlayerMenu youTubePlayerMenu) {
        menu = youTubePlayerMenu;
    }
}
