/*
 * Two-level image store used by ImageFetcher. The memory level is an LRU of decoded bitmaps, sized
 * in kilobytes. The disk level holds each image's encoded bytes in a file named by its key.
 * Callers look in memory first and then on disk, and put what they decode back into memory. The
 * two levels are written by separate calls, and all access goes through package-private methods.
 */
package com.lanvovel.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps images in memory as bitmaps and on disk as their encoded bytes, one file per key in a
 * folder of the app's cache directory.
 */
public class ImageCache {

    private LruCache<String, Bitmap> memoryCache;
    private File diskCacheDir;

    ImageCache(ImageCacheParams params) {
        // The memory budget is a share of the heap, counted in kilobytes.
        int memCacheSize = Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 64 MB heap at the default 0.1 gives 0.1 × 67,108,864 / 1024 ≈ 6554 units, and
        // sizeOf below counts each unit as one kilobyte.
        memoryCache = new LruCache<String, Bitmap>(memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Measures a bitmap in kilobytes to match the budget, and counts at least 1 so
                // tiny bitmaps still use up room. Example: 100×100 ARGB_8888 has 400 row bytes,
                // 400 × 100 / 1024 = 39.
                return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
            }
        };
        diskCacheDir = new File(params.context.getCacheDir(), params.name);
        // The folder is made up front so the writes in addDataToDiskCache find their parent
        // directory.
        diskCacheDir.mkdirs();
    }

    Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    void addBitmapToMemCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    /**
     * The stored bytes of the key, or null when the disk holds none.
     */
    byte[] getDataFromDiskCache(String key) {
        // The key is taken as the file name as it stands, so it must be a valid name inside the
        // folder.
        File file = new File(diskCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized to the file length. readFully either fills it or throws, so a
        // shortened file gives null rather than partial bytes.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    void addDataToDiskCache(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            // Writing replaces any file already stored under the key.
            out = new FileOutputStream(new File(diskCacheDir, key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    void clearMemCache() {
        memoryCache.evictAll();
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Where and how much to cache: the disk folder name under the cache directory and the share of
     * the heap for the memory cache.
     */
    public static class ImageCacheParams {
        private Context context;
        private String name;
        private float memCacheSizePercent = 0.1f;

        public ImageCacheParams(Context context, String name) {
            this.context = context.getApplicationContext();
            this.name = name;
        }

        /**
         * A fraction of the heap, for example 0.25 for a quarter.
         */
        public void setMemCacheSizePercent(float percent) {
            this.memCacheSizePercent = percent;
        }
    }
}
