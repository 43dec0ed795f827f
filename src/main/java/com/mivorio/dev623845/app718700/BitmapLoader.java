/*
 * Loads bitmaps from the app's assets on one background thread and keeps the decoded results in a
 * soft-reference memory cache. load() returns a drawable at once when the cache still holds the
 * bitmap. Otherwise it queues a request and returns null, and the worker thread later decodes the
 * file, caches it and posts the callback through the handler. The queue and the thread field are
 * guarded by the loader's lock, and a finished thread is replaced so that later loads can start it
 * again.
 */
package com.mivorio.dev623845.app718700;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {

    public interface Callback {
        void onLoaded(BitmapDrawable bitmapDrawable);
    }

    private final ArrayList<LoadRequest> queue;

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so
     * callbacks run on that thread and the loader must be created on a thread that has a Looper.
     */
    private final Handler handler = new Handler();

    final class LoadRequest {
        public LoadRequest(String path, Callback callback) {
            this.path = path;
            this.callback = callback;
        }
        final Callback callback;
        final String path;
    }

    private BitmapLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.queue = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static BitmapLoader create(final Context context) {
        return new BitmapLoader(new MemoryCache(), context);
    }

    private final LoaderTask loaderTask = new LoaderTask();
    final BitmapCache cache;

    /**
     * Held weakly; once the context is collected, queued requests are dropped without any
     * callback.
     */
    private WeakReference<Context> contextRef = null;

    private Thread thread = new Thread(loaderTask);

    final class LoaderTask implements Runnable {
        public final void run() {
            // Locking the task object keeps two threads from draining the queue at the same time,
            // even when an old thread is still finishing while a new one starts.
            synchronized(this) {
                // The thread ends once the queue is empty. Under the loader's lock, which load()
                // holds too, it leaves an unstarted thread that the next load() starts.
                while (true) {
                    final LoadRequest request;
                    synchronized (BitmapLoader.this) {
                        if (queue.isEmpty()) {
                            thread = new Thread(loaderTask);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) return;
                    // A key can stay in the cache after its soft reference was cleared; then get
                    // returns null and the file is decoded again below.
                    if (cache.contains(request.path)) {
                        if (cache.get(request.path) != null) {
                            handler.post(new Runnable() {
                                @Override public void run() {
                                    if (request.callback != null) {
                                        // The cache is read again on the handler thread because
                                        // the bitmap may be cleared before the post runs; in that
                                        // case no callback is made.
                                        Bitmap b = cache.get(request.path);
                                        if (b != null) {
                                            request.callback.onLoaded(new BitmapDrawable(b));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    Context context = null;

                    if (contextRef != null)
                        context = contextRef.get();

                    if (context != null) {

                        // An IOException from opening or decoding skips this request without a
                        // callback, and the loop moves on to the next one.
                        try {
                            InputStream is = context.getResources().getAssets()
                                    .open(request.path);

                            try {
                                // The decode limits are set from the display only once, and only
                                // when the display gives a positive size, so a square bound of the
                                // larger display side caps both dimensions.
                                if (!BitmapDecoder.isSizeSet()) {
                                    int paneSize = DisplayUtils.getDisplayMax();
                                    if (paneSize > 0) {
                                        BitmapDecoder.maxHeight = paneSize;
                                        BitmapDecoder.maxWidth = paneSize;
                                    }
                                }

                                final Bitmap bitmap = BitmapDecoder.decode(is,
                                        BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                // A null decode result is neither cached nor reported.
                                if (bitmap != null) {
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override public void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                is.close();
                            }

                        } catch (IOException e) {
                        }

                    }
                }
            }
        }
    }

    /**
     * Holds the same lock that the worker takes before it checks for an empty queue. For example,
     * with a NEW thread the first call starts it; while it runs, further requests just join the
     * queue; after it ends, a TERMINATED thread is replaced and started.
     */
    public final synchronized BitmapDrawable load(String path, final Callback callback) {

        if (cache.contains(path)) {
            final Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        LoadRequest request = new LoadRequest(path, callback);
        queue.add(request);
        if (thread.getState() == Thread.State.NEW)
            thread.start();
        else if (thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(loaderTask);
            thread.start();
        }
        return null;
    }

    protected interface BitmapCache {
        public Bitmap get(String path);
        public void put(String path, Bitmap bitmap);
        public boolean contains(String path);
    }

    protected static final class MemoryCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> cache;

        public MemoryCache() {
            this.cache = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(String path) {
            // Callers must check contains first, since a missing key would make this dereference
            // null; a cleared entry returns null.
            return cache.get(path).get();
        }

        @Override
        public final synchronized void put(String path, Bitmap bitmap) {
            cache.put(path, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String path) {
            return cache.containsKey(path);
        }
    }

}
