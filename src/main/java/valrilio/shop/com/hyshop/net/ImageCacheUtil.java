/*
 * Two ways to load images. instance() lazily builds one Volley ImageLoader on NetTool's shared
 * queue, and NetTool.getNetImage uses it. initPic and initPicNoCache load through Glide instead,
 * with or without Glide's caches.
 */
package valrilio.shop.com.hyshop.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/*
 * 图片加载：Volley的共享ImageLoader(内存缓存)和Glide加载
 */
public class ImageCacheUtil {
    private static ImageLoader imageLoader;

    //共享的ImageLoader，带一个小的内存缓存
    public static synchronized ImageLoader instance(Context context) {
        if (imageLoader == null) {
            // LruCache's default sizeOf counts entries, so the cache holds at most 20 bitmaps
            // whatever their byte size. The key is the cache key ImageLoader passes, not
            // necessarily the bare url.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            imageLoader = new ImageLoader(NetTool.getQueue(context), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    //Glide加载，placeholder和error可以为null
    public static void initPic(Context context, ImageView imageView, String url, Priority priority,
                               Drawable placeholder, Drawable error) {
        // A null placeholder or error drawable simply leaves that state without a drawable.
        Glide.with(context).load(url).priority(priority).placeholder(placeholder).error(error).into(imageView);
    }

    //不用内存和磁盘缓存的加载
    public static void initPicNoCache(Context context, ImageView imageView, String url) {
        // Both the memory cache and the disk cache are bypassed, so every call fetches the image
        // from the url again.
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
}
