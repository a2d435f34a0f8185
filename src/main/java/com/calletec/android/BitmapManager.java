/*
 * Loads images from URLs into ImageViews through one shared enum instance. loadBitmap records
 * which URL each view last asked for, trims the cache, and then shows either a cached bitmap or
 * the placeholder, passing cache misses to queueJob. queueJob downloads on a five-thread pool and
 * posts the result to a Handler, which sets it only if the view still wants that URL.
 * downloadBitmap decodes in two passes, sized by getRoughScale against the bounds from
 * setBitmapMaxSize, and stores the result in the soft-reference cache in keySet order.
 */
package com.calletec.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum BitmapManager {
		INSTANCE;
	    /**
	     * Eviction in loadBitmap runs only when the cache holds more than this many entries, and
	     * removes the oldest URL, so a thirteenth entry brings it back to twelve.
	     */
	    private final int max_size = 12 ;
	    private Bitmap imageplaceholder;
	    private int mWidth = 240;
	    private int mHeight = 90;
	    /**
	     * Holds the URL each view last requested; the weak keys let discarded views drop out
	     * without being removed explicitly.
	     */
	    private Map<ImageView, String> imageViews =
	    Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	    /**
	     * URLs in the order they were cached; index 0 is always the next one loadBitmap evicts.
	     */
	    private ArrayList<String> keySet = new ArrayList<String>();	 
	    
	    private final Map<String, SoftReference<Bitmap>> cache=
	    new HashMap<String, SoftReference<Bitmap>>();
	    
	    private final ExecutorService pool=
	    Executors.newFixedThreadPool(5);	             
	     
	    public void setPlaceholder(Bitmap bmp){
	    imageplaceholder=bmp;
	    }

	    /**
	     * These bounds only steer getRoughScale's power-of-two sample size, not an exact output
	     * size; the defaults are 240x90.
	     */
	    public void setBitmapMaxSize(int width, int height){
	    mWidth = width;
	    mHeight = height;
	    }
	     
	    /**
	     * Returns null both when the URL was never cached and when its soft reference has been
	     * cleared.
	     */
	    public Bitmap getBitmapFromCache(String url){
	    synchronized (cache) {
	    if(cache.containsKey(url)){
	    return cache.get(url).get();
	    }}
	    return null;
	    }
	     
	    public void queueJob(final String url, final ImageView imageView) {
	    /* Create handler in UI thread. */
	    final Handler handler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
	    // The view may have been given another URL since this job started, so only the latest
	    // request is drawn.
	    String tag = imageViews.get(imageView);
	    if (tag != null && tag.equals(url)) {
	    if(msg.obj != null){
	    imageView.setImageBitmap((Bitmap)msg.obj);
	    }else{
	    // A failed download arrives as a null obj, and the placeholder is shown instead.
	    imageView.setImageBitmap(imageplaceholder); 
	    }}}};
	    pool.submit(new Runnable() {
	    @Override
	    public void run() {
	   	Bitmap bmp = downloadBitmap(url); 
	    Message message = Message.obtain();
	    message.obj =bmp ;
	    handler.sendMessage(message);
	    }});}
	     
	    public void loadBitmap(final String url, final ImageView imageView) {       
	    imageViews.put(imageView, url);
	    synchronized (cache) {
	    if ( cache.size() > max_size ){
	    cache.remove( keySet.get(0));
	    keySet.remove( 0);
	    }}
	    Bitmap bitmap = getBitmapFromCache(url);
	    if(bitmap != null)
	    imageView.setImageBitmap(bitmap);
	    else{
	    imageView.setImageBitmap(imageplaceholder);
	    // The placeholder is set first so the view never shows an unrelated image while the
	    // download runs.
	    queueJob(url, imageView);
	    }}
	    
		
		private Bitmap downloadBitmap(String url) {
		try {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions, which consumes the stream, so a second
		// connection is opened for the real decode.
		o.inJustDecodeBounds = true;
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		InputStream in = (InputStream) connection.getContent();
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		
		/* get scale hint */
		o.inSampleSize = getRoughScale(o.outWidth, o.outHeight, mWidth, mHeight);
		o.inJustDecodeBounds = false;
			
		connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		in = (InputStream) connection.getContent();
		Bitmap bitmap=BitmapFactory.decodeStream(in, null, o);
		in.close();
		 // Runs on pool threads, so the cache and keySet are changed only while holding the cache;
		 // a URL already in keySet is not cached again, so a cleared soft reference for it is
		 // never refilled.
		 synchronized (cache) {
		 if(! keySet.contains(url)){
			 keySet.add(url);
			 cache.put(url,new SoftReference<Bitmap>(bitmap));
		 }}
		 
		 return bitmap;
		 } catch (MalformedURLException e) {
		     e.printStackTrace();
		} catch (IOException e) {
		     e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// On running out of memory this requests a collection and returns null, which the
			// handler shows as the placeholder.
			System.gc();
		}
		return null;
		}
		
	    /**
	     * Halves both sides until neither half exceeds its bound; for example, 1000x400 against
	     * 240x90 gives scale 2 and then 4, stopping at 250x100 because 125 and 50 both fit.
	     */
	    private int getRoughScale(int outWidth, int outHeight, int newWidth, int newHeight) {
    	int sampleScale = 1;
    	int width = outWidth;
    	int height = outHeight;
        while (width/2 > newWidth || height/2 > newHeight) {
            width = width/2;
            height = height/2;
            sampleScale = sampleScale * 2;
        }
    	return sampleScale;   	
	   }
	    
	    /**
	     * Static and independent of the cache; it returns null when decoding throws or runs out of
	     * memory.
	     */
	    public static Bitmap decodeResource(Resources res, int id) {
	    	Bitmap rBitMap = null;
	    	try {
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inPurgeable = true;
	    		options.inInputShareable = true;
	    		rBitMap = BitmapFactory.decodeResource(res, id, options);
	    	} catch (Exception e) { 
	    		e.printStackTrace();
	    	} catch (OutOfMemoryError e) {
				System.gc();
			}
	    	
	    	return rBitMap;
	    }
	 

};
