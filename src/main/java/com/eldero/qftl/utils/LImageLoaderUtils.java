/*
 * Loads images from a URL through the Universal Image Loader singleton and shows them in views,
 * either as the image itself, as a circular crop, or as a stretched background. Each public entry
 * point first calls imageLoaderInit, which builds a configuration with memory and disk caching,
 * RGB_565 decoding and last-in-first-out task order and passes it to ImageLoader.init, so the
 * loader is configured before any load or cache clear. The round and background variants work in
 * the loading-complete callback, where the decoded bitmap is reshaped or attached; toRoundBitmap
 * does the circular crop on a canvas.
 */
package com.eldero.qftl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载类
 */
public class LImageLoaderUtils {

    private static LImageLoaderUtils instance;

    private LImageLoaderUtils() {
    }

    /**
     * Created on the first call and reused afterwards; the class keeps no other state.
     */
    public static LImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new LImageLoaderUtils();
        }
        return instance;
    }

    public void displayRoundImage(Context context, String loadUrl, final ImageView imageView) {
        imageLoaderInit(context);
        try {
            // The loader first shows the plain bitmap in imageView; the completion callback then
            // replaces it with the circular copy. Any exception thrown by this call is caught and
            // ignored.
            ImageLoader.getInstance().displayImage(loadUrl, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageView.setImageBitmap(toRoundBitmap(bitmap));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } catch (Exception e) {
        }
    }

    public void displayFillImage(Context context, String loadUrl, final ImageView imageView) {
        imageLoaderInit(context);
        ImageLoader.getInstance().displayImage(loadUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // As a background the bitmap is stretched to the view's bounds, and the foreground
                // image is cleared so the loader's own copy does not draw over it.
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                imageView.setImageBitmap(null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void displayFillView(Context context, String loadUrl, final View mView) {
        imageLoaderInit(context);
        // loadImage is not bound to a view, so the bitmap reaches mView only through this
        // callback, as its background.
        ImageLoader.getInstance().loadImage(loadUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                mView.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public void displayImage(Context context, String loadUrl, ImageView imageView) {
        imageLoaderInit(context);
        ImageLoader.getInstance().displayImage(loadUrl, imageView);
    }

    /**
     * Runs before every operation, so a new configuration is built and passed to init on each
     * call. RGB_565 uses two bytes per pixel and has no alpha channel.
     */
    private void imageLoaderInit(Context context) {
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        //限制
        build.cacheInMemory(true); //指定 这个图片需要被放到内存的缓存
        build.cacheOnDisk(true); //指定 这个图片需要被存到本地的缓存
        build.cacheInMemory(true); //设置了这个图片缓存在内存
        build.cacheOnDisk(true); //设置了这个图片缓存在sd
        //格式
        build.bitmapConfig(Bitmap.Config.RGB_565);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) //设置加载图片的线程优先级
                .denyCacheImageMultipleSizesInMemory() //禁止缓存到内存中的图片多个尺寸
                .discCacheFileNameGenerator(new Md5FileNameGenerator())  //用于应用程序磁盘缓存的文件名的生成
                .tasksProcessingOrder(QueueProcessingType.LIFO) //任务处理顺序为后进先出
                .writeDebugLogs()
                .defaultDisplayImageOptions(build.build()) //DisplayImageOptions 是用于不指定特定图像加载option图片时显示。
                .build();
        //初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }

    public void clearCache(Context context) {
        // Initialising first gives the loader a configuration before its caches are cleared.
        imageLoaderInit(context);
        //清除内存缓存
        ImageLoader.getInstance().clearMemoryCache();
        //清除本地缓存
        ImageLoader.getInstance().clearDiskCache();
    }


    /**
     * 将图片转换为圆形
     *
     * @param bitmap 传入Bitmap对象
     * @return 裁剪后的圆形Bitmap
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // Keeps a centered square from a landscape image or the top square from a portrait one,
        // then masks it with a circle whose radius is half the side. Example: 200x100 gives
        // roundPx 50, clip 50, src (50,0,150,100) and a 100x100 output; 100x300 gives src
        // (0,0,100,100). The divisions are on ints, so an odd side loses the half pixel.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        // width and height now both hold the shorter side, so the output is square; ARGB_8888
        // keeps the alpha needed for transparent corners.
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rectangle whose corner radius is half its side is a circle; its color only
        // serves as a mask and does not show in the result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already drawn, so the bitmap,
        // scaled from src to dst, appears only inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }


}
