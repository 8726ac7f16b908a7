/*
 * Callback interface for taps on a video or its cover image, each carrying the item position.
 */
package cn.jzvd;

public interface OnVideoClickListener {
    /**
     * 点击视频
     */
    void onVideoClick(int position);
    /**
     * 点击封面
     */
    void onThumbClick(int position);
}
