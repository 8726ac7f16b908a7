/*
 * Lays out a feed item's images as a vertical stack of inflated child layouts, choosing the
 * arrangement from the image count. setList clears the old children, stores the list and show
 * mode, and dispatches through setLayoutGridType to one builder. onePic sizes a single image from
 * its own dimensions and the screen. twoPic and fourPic fill fixed layouts, while threePic adds
 * one row of up to three and fourUpPic stacks such rows. Every cell goes through displayImage,
 * which loads the picture with Glide, adds badges, and wires tap-to-preview and long-press
 * handling.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennorel.core.glide.support.GlideApp;
import com.zennorel.core.glide.support.GlideRequest;
import com.zennorel.core.util.UIUtil;
import com.zennorel.news.R;
import com.zennorel.news.ui.circle.model.CircleImageModel;
import com.zennorel.news.ui.circle.utils.StateListDrawableUtil;
import com.zennorel.news.ui.news.ImgsPreviewActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropTransformation;

public class LinearLayoutGridView extends LinearLayout {
    private int MaxSize;
    private int maxCount;
    private List<CircleImageModel> multipleImages;
    private int parentIndex;
    private int currentShowMode;
    private String feedId;
    /**
     * Read on every long press of any cell, so it can be set before or after setList.
     */
    public onItemLongClickLinestener mItemLongClickLinestener;

    public void setOnItemLongClick(onItemLongClickLinestener onItemLongClickLinestener) {
        this.mItemLongClickLinestener = onItemLongClickLinestener;
    }

    public LinearLayoutGridView(Context context) {
        this(context, null);
    }

    public LinearLayoutGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getContext().getResources().getDisplayMetrics();
        // Vertical orientation makes each row that threePic adds sit below the previous one.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.LEFT);
        // Starts empty so the list is never null before the first setList call.
        this.multipleImages = new ArrayList();
    }


    public void setList(List<CircleImageModel> images) {
        // Defaults to parent index 0 and detail mode, so fourUpPic shows every image rather than
        // capping at nine.
        this.setList(images, 0, DynamicBaseContentView.Companion.getDYNAMIC_DETAIL_MODE());
    }

    public void setList(List<CircleImageModel> images, int parentIndex, int showMode) {
        this.parentIndex = parentIndex;
        // Clearing first lets the same view be rebound to a new list without stacking old rows.
        // images must not be null; an empty list falls to FourUpPic, which builds zero rows and
        // shows nothing.
        this.removeAllViews();
        this.multipleImages = images;
        this.currentShowMode = showMode;
        if (this.multipleImages.size() == 1) {
            this.setLayoutGridType(LinearLayoutGridViewType.OnePic);
        } else if (this.multipleImages.size() == 2) {
            this.setLayoutGridType(LinearLayoutGridViewType.TwoPic);
        } else if (this.multipleImages.size() == 3) {
            this.setLayoutGridType(LinearLayoutGridViewType.ThreePic);
        } else if (this.multipleImages.size() == 4) {
            this.setLayoutGridType(LinearLayoutGridViewType.FourPic);
        } else {
            this.setLayoutGridType(LinearLayoutGridViewType.FourUpPic);
        }
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    void setLayoutGridType(LinearLayoutGridViewType gridType) {
        switch (gridType) {
            case OnePic:
                this.onePic();
                break;
            case TwoPic:
                this.twoPic();
                break;
            case ThreePic:
                // Three images make a single full row starting at list index 0.
                this.threePic(3, 0);
                break;
            case FourPic:
                this.fourPic();
                break;
            default:
                this.fourUpPic();
                break;
        }
    }

    /**
     * Queries the default display on each call, and onePic calls it up to four times per bind.
     */
    private DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 一张图片
     */
    void onePic() {
        // Inflated without a parent, so the size comes only from the LayoutParams given to addView
        // below.
        TopCropImageView imageView = (TopCropImageView) LayoutInflater.from(this.getContext()).inflate(R.layout.item_of_friend_multiple_image_one, null);
        CircleImageModel image = this.multipleImages.get(0);
        int maxHeight = getScreenMetrics(this.getContext()).heightPixels / 2;
        int minWidth = UIUtil.dp2px(110);
        int height = 0, width = 0;
        // An image narrower than the screen keeps its natural pixel size.
        if (image.getWidth() < getScreenMetrics(this.getContext()).widthPixels) {
            width = image.getWidth();
            height = image.getHeight();
        } else {
            // A wider image is fitted to the screen minus a 32dp inset. A portrait one is shrunk
            // to 60% of that width and 60% of its own height, and a landscape one gets -1
            // (MATCH_PARENT) with its own height.
            width = getScreenMetrics(this.getContext()).widthPixels - UIUtil.dp2px(32);
            if (image.getWidth() < image.getHeight()) {
                width = (int) (width * 0.6F);
                height = (int) (image.getHeight() * 0.6F);
            } else {
                width = -1;
                height = image.getHeight();
            }
        }
        // Very narrow images are widened to minWidth with height scaled to match. For example,
        // with minWidth 330 px and a 100x200 image on a 1080 px screen, gapHeight is 660 and
        // gapWidth 2160, so height is 660.
        if (image.getWidth() < minWidth) {
            width = minWidth;
            int gapHeight = (int) ((float) width / image.getWidth() * (float) image.getHeight());
            int gapWidth = (int) ((float) getScreenMetrics(this.getContext()).widthPixels / image.getWidth() * (float) image.getHeight());
            height = Math.min(gapHeight, gapWidth);
        }
        // Whatever branch ran, the height never exceeds half the screen height.
        height = height > maxHeight ? maxHeight : height;
        addView(imageView, new LayoutParams(width, height));
        // Passing the computed size sends displayImage down its top-crop bitmap path whenever
        // height is positive.
        displayImage(this.multipleImages.get(0), imageView, 0, width, height);
    }

    /**
     * 两张图片
     */
    void twoPic() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_of_friend_multiple_image_two, null);
        // Uses the first two children of the inflated layout, so the list must hold at least two
        // images.
        for (int i = 0; i < 2; i = i + 1) {
            DecoratedImageView imageView = (DecoratedImageView) layout.getChildAt(i);
            this.displayImage(this.multipleImages.get(i), imageView, i);
        }
        this.addView(layout, new LayoutParams(-1, -2));
    }

    /**
     * 每一行的数量是3张。如果是9张。总共3行
     *
     * @param count 本行显示的图片数量
     * @param firstIndex 本行第一张图片的下标
     */
    void threePic(int count, int firstIndex) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_of_friend_multiple_image_three, null);
        // Rows wrap their content, so the row layout's own children set the cell sizes.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        for (int i = 0, offset = firstIndex, listIndex; i < count; i = i + 1) {
            DecoratedImageView imageView = (DecoratedImageView) row.getChildAt(i);
            // Unused cells keep whatever visibility the row layout gives them; only the first
            // count are shown.
            imageView.setVisibility(View.VISIBLE);
            // listIndex is the position in the whole list, so the badge and the preview index match the
            // tapped image.
            listIndex = offset + i;
            this.displayImage(this.multipleImages.get(listIndex), imageView, listIndex);
        }

        // Only rows after the first get a 5dp gap above them.
        if (firstIndex > 0) {
            layoutParams.topMargin = UIUtil.dp2px(5);
        }
        this.addView(row, layoutParams);
    }

    /**
     * 四张图片
     */
    void fourPic() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_of_friend_multiple_image_four, null);
        for (int i = 0; i < 4; i = i + 1) {
            DecoratedImageView imageView = (DecoratedImageView) layout.getChildAt(i);
            this.displayImage(this.multipleImages.get(i), imageView, i);
        }
        this.addView(layout, new LayoutParams(-2, -2));
    }

    /**
     * 三列布置，根据分享的张数决定有几行。列表模式下最多只显示9张
     */
    void fourUpPic() {
        int i;
        // In list mode more than nine images give exactly three full rows, images 0 to 8; the
        // ninth cell later carries the count of the rest.
        if (this.multipleImages.size() > 9 && currentShowMode == DynamicBaseContentView.Companion.getDYNAMIC_LIST_MODE()) {
            for (i = 0; i < 3; i = i + 1) {
                this.threePic(3, i * 3);
            }
            return;
        }
        // rowCount is the row count, rounded up, and lastRowSize is the size of a short last row. For example, 7
        // images give rowCount=3, lastRowSize=1 (rows of 3, 3, 1), and 6 give rowCount=2, lastRowSize=0 (two full rows).
        int rowCount = (this.multipleImages.size() + 2) / 3;
        int lastRowSize = this.multipleImages.size() % 3;
        for (int j = 0; j < rowCount; j = j + 1) {
            // Only the final row may be short, for example threePic(1, 6) for seven images.
            if ((j == rowCount - 1) && (lastRowSize > 0)) {
                this.threePic(lastRowSize, j * 3);
            } else {
                this.threePic(3, j * 3);
            }
        }
    }

    /**
     * True when height is at least twice width, e.g. 500x1000 counts and 500x999 does not.
     */
    boolean isLongPic(Bitmap bitmap) {
        return bitmap.getHeight() >= 2 * bitmap.getWidth();
    }

    void displayImage(CircleImageModel image, DecoratedImageView imageView, int index) {
        // Zero size selects the branch that loads straight into the view.
        this.displayImage(image, imageView, index, 0, 0);
    }

    /**
     * A positive height loads a top-cropped bitmap of that size into the view's background.
     * Otherwise Glide loads into the view itself.
     */
    void displayImage(final CircleImageModel image, final DecoratedImageView imageView, final int index, int width, int height) {
        // Clears badges before new ones are added below.
        imageView.resetDecorations();
        String picPath = image.getTranstionName();

        // setTransitionName exists only from API 21, so older devices skip the shared-element
        // name.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.setTransitionName(picPath);
        }
        // A 10% thumbnail shows first, and DiskCacheStrategy.ALL caches both the source and the
        // transformed result.
        GlideRequest glide = GlideApp.with(this.getContext()).load(picPath).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (height > 0) {
            // MATCH_PARENT cannot be a crop size, so the full screen width is used instead.
            if (width == -1) {
                width = getScreenMetrics(this.getContext()).widthPixels;
            }
            glide.decode(Bitmap.class);
            glide.transform(new CropTransformation(width, height, CropTransformation.CropType.TOP));
            // This target draws into the view's background, not its image content.
            glide.into(new SimpleTarget<BitmapDrawable>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The placeholder is set as background too, so the loaded bitmap replaces it
                    // in place.
                    imageView.setBackgroundResource(R.drawable.ic_default_img);
                }

                @Override
                public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                    DecoratedImageView.Decoration decoration = DecoratedImageView.Decoration.NORMAL;
                    // Flag 1 marks a GIF; flag 0 with height over 2.5 times width marks a long
                    // image, e.g. 400x1001. Any other flag stays NORMAL.
                    if (image.getG() == 1) {
                        decoration = DecoratedImageView.Decoration.GIF;
                    } else if (image.getG() == 0) {
                        if (image.getHeight() > 2.5 * image.getWidth())
                            decoration = DecoratedImageView.Decoration.LONG;
                    }
                    imageView.addDecoration(decoration, "");
                    // Multiplying by gray darkens a copy of the bitmap, used only for the pressed
                    // state.
                    BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), resource.getBitmap());
                    pressedDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    // Combines the normal and darkened bitmaps so the cell dims while pressed.
                    Drawable stateListDrawable = StateListDrawableUtil.getDrawable(resource, pressedDrawable);
                    imageView.setBackgroundDrawable(stateListDrawable);
                }
            });
        } else {
            // FIT_XY applies while the placeholder shows; the listener switches to CENTER_CROP
            // once the image arrives.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            glide.placeholder(R.drawable.ic_default_img);
            // Images taller than twice their width are center-cropped when decoded; others are
            // fitted whole.
            if (image.getHeight() > image.getWidth() * 2) {
                glide.centerCrop();
            } else {
                glide.fitCenter();
            }
            // Both callbacks return false so Glide still sets the result or error on the view
            // itself.
            glide.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                    imageView.setScaleType(scaleType);
                    return false;
                }
            });
            glide.into(imageView);

            // Unlike the bitmap path, badges here are added at once, before loading finishes.
            DecoratedImageView.Decoration decoration = DecoratedImageView.Decoration.NORMAL;
            //标记GIF图或超长图
            if (image.getG() == 1) {
                decoration = DecoratedImageView.Decoration.GIF;
            } else if (image.getG() == 0) {
                if (image.getHeight() > 2.5 * image.getWidth()) {
                    decoration = DecoratedImageView.Decoration.LONG;
                }
            }
            imageView.addDecoration(decoration, "");
            // In list mode the ninth cell (index 8) shows how many images are hidden, e.g. 12
            // images give "3".
            if (currentShowMode == DynamicBaseContentView.Companion.getDYNAMIC_LIST_MODE()) {
                int more = multipleImages.size() - 9;
                if (index == 8 && more > 0) {
                    imageView.addDecoration(DecoratedImageView.Decoration.MORE, "" + more);
                }
            }

        }
        // throttleFirst drops taps within one second of the last handled one. URLs are gathered
        // from the whole current list at tap time, and index opens the preview at this image.
        RxView.clicks(imageView)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(e -> {
            ArrayList<String> urls = new ArrayList<>();
            for (CircleImageModel model : multipleImages) {
                urls.add(model.getUrl());
            }
            ImgsPreviewActivity.Companion.start(getContext(), urls, index);
        });
        // With no listener the press is still reported as consumed, so no further long-click
        // handling runs.
        imageView.setOnLongClickListener(v -> {
            if (mItemLongClickLinestener != null) {
                return mItemLongClickLinestener.onItemLongClick();
            } else {
                return true;
            }
        });
    }

    /**
     * OnePic to FourPic match exact counts of one to four; FourUpPic covers every other count,
     * including zero.
     */
    public enum LinearLayoutGridViewType {
        OnePic,
        TwoPic,
        ThreePic,
        FourPic,
        FourUpPic;
    }

    /**
     * The returned boolean becomes the view's long-click result, true meaning the press is
     * consumed.
     */
    public interface onItemLongClickLinestener {
        boolean onItemLongClick();
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
