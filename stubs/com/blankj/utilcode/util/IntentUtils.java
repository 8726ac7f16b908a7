// Stand-in for blankj utilcode's IntentUtils (not served in a support-library build): a plain-text share intent.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class IntentUtils {

    public static Intent getShareTextIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
