/*
 * Static helpers that pass an image source (a path or URL string, or an Integer drawable id) and
 * an ImageView to Glide. Each method builds one request chain and starts it with into. The
 * variants differ in placeholder, scaling (centerCrop or a fixed override size), disk cache
 * strategy, and whether a circular GlideCircleTransform is applied. The two Activity overloads
 * return early when the activity cannot take a load.
 */
package utils.imageUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.bralevik.com.myapplication.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

public class GlideUtils {
    public static void LoadImage(Context mContext, String path, ImageView imageview) {

            // centerCrop fills the view and the placeholder shows until the image arrives; SOURCE
            // keeps only the original downloaded data in the disk cache.
            Glide.with(mContext).load(path).centerCrop().placeholder(R.drawable.house_picture_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);



    }
    public static void LoadLineImage(Activity mContext, String path, ImageView imageview) {
            // Returns without loading when the activity is null, finishing or destroyed, or when
            // called off the main thread, so Glide is never started for a dying screen or from a
            // worker thread.
            if (mContext == null || mContext.isFinishing() || mContext.isDestroyed() || !Util.isOnMainThread())
                return;
            Glide.with(mContext).load(path).centerCrop().placeholder(R.drawable.xianlu).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);
    }
    public static void LoadImageWithSize(Context mContext, String path, int Width, int Height, ImageView imageview) {

        // override decodes to the given width and height in pixels, with no placeholder and no
        // crop.
        Glide.with(mContext).load(path).override(Width, Height).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);
    }
    public static void LoadImageWithLocation(Context mContext, Integer path, ImageView imageview) {

        Glide.with(mContext).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);
    }
    public static void LoadCircleImage(Context mContext, int path, ImageView imageview) {
        // The int is boxed so Glide's Integer resource-id overload is used; DiskCacheStrategy.ALL
        // caches both the source and the circle-transformed result.
        Glide.with(mContext).load(Integer.valueOf(path)).centerCrop().placeholder(R.drawable.circle_default).
                transform(new BitmapTransformation[]{new GlideCircleTransform(mContext,2,mContext.getResources().getColor(R.color.colorbackground))}).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
    }
    public static void LoadCircleImage(Activity mContext, String path, ImageView imageview) {
            if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;
            Glide.with(mContext).load(path).centerCrop().placeholder(R.drawable.circle_default).
                    transform(new BitmapTransformation[]{new GlideCircleTransform(mContext,1,mContext.getResources().getColor(R.color.colorbackground))}).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);

    }
}
