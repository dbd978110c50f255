package com.cyvatro.sketchbook.dvart.gridview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by address into ImageViews on background threads. Downloads are kept in a disk
 * cache directory and the decoded images, scaled down towards the target size, in a memory cache.
 */
public class ImageManager
{
    private static final int FADE_IN_TIME = 200;

    // memory caches by cache directory name; they live as long as the process
    private static final HashMap memoryCaches = new HashMap(); // HashMap<String, LruCache>

    // the load pending for each view; touched on the UI thread only
    private static final WeakHashMap pendingLoads = new WeakHashMap(); // WeakHashMap<ImageView, LoadTask>

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dvart-images");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;

    // images are decoded no smaller than this on both sides, where the file allows
    private final int imageSize;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCacheConfig config = null;

    private LruCache memoryCache = null; // LruCache<String, RecyclingDrawable>

    private boolean fadeEnabled = true;

    private final Object pauseLock = new Object();

    private boolean pauseWork = false;

    private volatile boolean exitTasksEarly = false;

    public ImageManager(Context context, int imageSize) {
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    /**
     * Sets the caches up. The memory cache is kept per directory name for the process, so a screen
     * created again finds its images without the fragment manager's help.
     */
    public void setImageCache(FragmentManager fragmentManager, ImageCacheConfig config) {
        this.config = config;
        synchronized (memoryCaches) {
            memoryCache = (LruCache) memoryCaches.get(config.name);
            if (memoryCache == null) {
                memoryCache = new LruCache(config.memCacheSize) {
                    @Override
                    protected int sizeOf(Object key, Object value) {
                        int bytes = ((RecyclingDrawable) value).getBitmap().getByteCount();
                        return Math.max(1, bytes / 1024);
                    }

                    @Override
                    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                        ((RecyclingDrawable) oldValue).setCached(false);
                    }
                };
                memoryCaches.put(config.name, memoryCache);
            }
        }
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Shows the image at the address data on the view: at once when it is in memory, otherwise
     * after a background load. A load still pending for the view is cancelled.
     */
    public void loadImage(Object data, ImageView imageView) {
        cancelLoad(imageView);
        if (data == null) return;

        String url = String.valueOf(data);
        RecyclingDrawable cached = memoryCache != null ? (RecyclingDrawable) memoryCache.get(url) : null;
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }

        imageView.setImageDrawable(null);
        LoadTask task = new LoadTask(url, imageView);
        pendingLoads.put(imageView, task);
        executor.execute(task);
    }

    /**
     * The image for an address from the memory or the disk cache, or null when neither has it.
     */
    public Bitmap getBitmap(String key) {
        if (key == null) return null;

        RecyclingDrawable cached = memoryCache != null ? (RecyclingDrawable) memoryCache.get(key) : null;
        if (cached != null) {
            return cached.getBitmap();
        }
        File file = diskFile(key);
        return file != null && file.exists() ? decode(file) : null;
    }

    /**
     * Trims the disk cache to its size, dropping the files used least recently.
     */
    public void flushCache() {
        if (config == null) return;

        final File dir = config.diskCacheDir;
        final long limit = config.diskCacheSize;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files == null) return;

                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
                    }
                });
                long total = 0;
                for (int i = 0; i < files.length; i++) {
                    total += files[i].length();
                    if (total > limit) {
                        files[i].delete();
                    }
                }
            }
        });
    }

    /**
     * Lets go of the images held in memory; the disk cache stays.
     */
    public void closeCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * While paused, background loads wait before they start.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (pauseLock) {
            this.pauseWork = pauseWork;
            if (!pauseWork) {
                pauseLock.notifyAll();
            }
        }
    }

    /**
     * When set, loads that haven't finished yet give up.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    static void cancelLoad(ImageView imageView) {
        LoadTask task = (LoadTask) pendingLoads.remove(imageView);
        if (task != null) {
            task.cancelled = true;
        }
    }

    // the cache file for an address: its MD5 in hex, in the cache directory
    private File diskFile(String url) {
        if (config == null) return null;

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(config.diskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // decodes a file, halving the size while both sides stay at least imageSize
    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= imageSize && options.outHeight / (sampleSize * 2) >= imageSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    // downloads an address into its cache file
    private void download(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(partFile);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        partFile.renameTo(file);
    }

    private void show(ImageView imageView, RecyclingDrawable drawable) {
        if (fadeEnabled) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT), drawable });
            imageView.setImageDrawable(transition);
            transition.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    private class LoadTask implements Runnable {
        final String url;
        final ImageView imageView;
        volatile boolean cancelled = false;

        LoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            synchronized (pauseLock) {
                while (pauseWork && !cancelled && !exitTasksEarly) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (cancelled || exitTasksEarly) return;

            Bitmap bitmap = null;
            try {
                File file = diskFile(url);
                if (!file.exists()) {
                    download(url, file);
                }
                file.setLastModified(System.currentTimeMillis());
                bitmap = decode(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) return;

            final RecyclingDrawable drawable = new RecyclingDrawable(context.getResources(), bitmap);
            if (memoryCache != null) {
                drawable.setCached(true);
                memoryCache.put(url, drawable);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && pendingLoads.get(imageView) == LoadTask.this) {
                        pendingLoads.remove(imageView);
                        show(imageView, drawable);
                    }
                }
            });
        }
    }
}
