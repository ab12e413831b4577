// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu;

import android.view.View;

public class MenuItem {

    public MenuItem(String text, int icon, View.OnClickListener onClickListener) {
    }
}
