// Stand-in for AuroraIMUI's ImageLoader (not served here): the app-supplied loader that puts an image
// (by path or URL) into an ImageView.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);
}
