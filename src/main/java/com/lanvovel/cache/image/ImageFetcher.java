/*
 * Loads coupon-type pictures into image views through one ImageCache. A memory miss starts a
 * DiskLoadTask: its background step reads and decodes the file and puts the bitmap in memory, and
 * its result step updates the view. addBitmapToCache fills both levels from Base64 text.
 * addImageCache must run before loadImage or addBitmapToCache, because imageCache stays null until
 * then.
 */
package com.lanvovel.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.widget.ImageView;

/**
 * Puts cached images, the coupon-type pictures, into image views. A key found in memory is shown
 * at once; otherwise the loading image is shown while the disk is read, and the default picture
 * when the cache does not hold the key.
 */
public class ImageFetcher {

    private int imageSize;
    private int loadingImageResId;
    private ImageCache imageCache;

    /**
     * Decoded pictures are scaled down by powers of two until neither side exceeds imageSize. The
     * context is not kept: the cache takes its own from the params.
     */
    public ImageFetcher(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        loadingImageResId = resId;
    }

    /**
     * The cache lives as long as this fetcher, so no fragment is needed to keep it.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    public void loadImage(Object data, ImageView imageView, int defaultResId) {
        // String.valueOf accepts any object, so null data gives the key "null".
        String key = String.valueOf(data);
        // The tag marks which key the view waits for, since list rows are reused.
        imageView.setTag(key);

        Bitmap bitmap = imageCache.getBitmapFromMemCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The loading image goes up first so a reused row never keeps showing the previous
            // key's picture while the disk is read.
            imageView.setImageResource(loadingImageResId);
            // Each miss starts its own task, so two views asking for the same key both read the
            // file.
            new DiskLoadTask(imageView, key, defaultResId).execute();
        }
    }

    /**
     * Stores Base64 image text under the key on disk and in memory. May run off the main thread.
     */
    public void addBitmapToCache(String key, String base64Image) {
        // Text that is not valid Base64 makes decode throw, and then nothing is stored.
        byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
        imageCache.addDataToDiskCache(key, data);
        Bitmap bitmap = decode(data);
        // The bytes stay on disk even when they do not decode to a bitmap; only a decoded bitmap
        // enters memory.
        if (bitmap != null) {
            imageCache.addBitmapToMemCache(key, bitmap);
        }
    }

    /**
     * Every image is written to its file when it is added, so nothing is left to write here.
     */
    public void flushCache() {
    }

    public void closeCache() {
        imageCache.clearMemCache();
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass reads width and height without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        // Example: imageSize 200 and a 1000×600 picture. At 1, 2 and 4 the width stays above 200
        // (1000, 500, 250); at 8 it is 125 and the height 75, so the sample size is 8. Bytes that
        // are no image end the loop at once, and the second decode returns null.
        while (options.outWidth / sampleSize > imageSize || options.outHeight / sampleSize > imageSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * One disk lookup for one view: the background step touches only the cache, and the result
     * step touches only the view.
     */
    private class DiskLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String key;
        private int defaultResId;

        DiskLoadTask(ImageView imageView, String key, int defaultResId) {
            this.imageView = imageView;
            this.key = key;
            this.defaultResId = defaultResId;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            byte[] data = imageCache.getDataFromDiskCache(key);
            // Decoding also runs off the main thread. The hit is put in memory so the next
            // loadImage for the key shows it at once.
            Bitmap bitmap = data == null ? null : decode(data);
            if (bitmap != null) {
                imageCache.addBitmapToMemCache(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A row reused for another key meanwhile keeps what it shows now.
            if (!key.equals(imageView.getTag())) {
                return;
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // The default is shown when the disk has no file, the read failed or the bytes
                // would not decode.
                imageView.setImageResource(defaultResId);
            }
        }
    }
}
