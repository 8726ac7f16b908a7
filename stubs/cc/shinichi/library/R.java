// Stand-in for BigImageViewPager's R (not served here): its fade_in / fade_out page transitions are
// the framework's own fade animations.
package cc.shinichi.library;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fade_in = android.R.anim.fade_in;
        public static final int fade_out = android.R.anim.fade_out;

        private anim() {
        }
    }
}
