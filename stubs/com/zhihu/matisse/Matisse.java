// Stand-in for Matisse (not served here): starts the system image picker from an Activity or a
// support Fragment and reads the picked Uris back from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked Uris: several from the clip data, else the single data Uri; at most maxSelectable. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(uri);
                }
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        int max = SelectionCreator.sLastMaxSelectable;
        return max > 0 && result.size() > max ? new ArrayList<>(result.subList(0, max)) : result;
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
