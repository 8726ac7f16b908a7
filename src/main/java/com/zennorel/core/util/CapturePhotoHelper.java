/*
 * Holds either an activity or a fragment, set by the constructor used, and calls
 * startActivityForResult on that one so the result reaches it. capture() makes the file name and
 * stores it in mPhoto before the camera opens. getPhoto() is therefore null until the first
 * capture, and after that it names the latest one.
 */
package com.zennorel.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera to take a photo into a new file under dir; the result comes back to the
 * activity's or fragment's onActivityResult, and getPhoto() is the file written.
 */
public class CapturePhotoHelper {

    private final Activity mActivity;
    private final Fragment mFragment;
    private final File mDir;
    private File mPhoto;

    public CapturePhotoHelper(Activity activity, File dir) {
        mActivity = activity;
        mFragment = null;
        mDir = dir;
    }

    public CapturePhotoHelper(Fragment fragment, File dir) {
        mActivity = null;
        mFragment = fragment;
        mDir = dir;
    }

    public void capture(int requestCode) {
        Context context = mActivity != null ? mActivity : mFragment.getContext();
        if (!mDir.exists()) mDir.mkdirs();
        // The file name is made from the current time in millis, so two captures in the same
        // millisecond would share one file.
        mPhoto = new File(mDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared for the app. The grant flags let the camera app write through that
        // content Uri.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mPhoto);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (mActivity != null) mActivity.startActivityForResult(intent, requestCode);
        else mFragment.startActivityForResult(intent, requestCode);
    }

    public File getPhoto() {
        return mPhoto;
    }
}
