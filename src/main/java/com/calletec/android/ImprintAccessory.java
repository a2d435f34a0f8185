/*
 * Holds one accessory's display strings, link, optional bitmap and file path, and offers static
 * HTTP helpers for images. The helpers read an image's width, decode a downsampled bitmap, save a
 * downloaded image to a file, or merge two downloaded images side by side into one saved file.
 * Each helper opens its own connection with 5-second connect and read timeouts. When an exception
 * or out-of-memory error occurs, a helper returns 0, null or a partial result instead of throwing.
 */
package com.calletec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * A data model to maintain data about a single Accessory.
 */
public class ImprintAccessory
{
	private String 	_title;							// The title as displayed
	private String 	_subTitle;				 		// The description subtitle
	private String 	_drawableImageName;
	private	String 	_backgroundImageName;
	private	String 	_accssoryUrl;
	/**
	 * The bitmap is never written to a bundle, so an accessory rebuilt by fromBundle starts with a
	 * null bitmap and only the physical path.
	 */
	private Bitmap 	_imageBitmap = null;
    private String  _imagePhysicalPath = null;		// The physical paths where the bitmap is stored
	
	public ImprintAccessory()
	{
	}
	
	/**
	 * A constructor to initialize the necessary instance variable for an imprint Accessory. 
	 */
	public ImprintAccessory( 	String title, 
								String  subTitle, 
								String  drawableImageName, 
								String  backgroundImageName,
								String  accssoryUrl )
	{
		_title 				= title;
		_subTitle			= subTitle;
		_drawableImageName 	= drawableImageName;
		_backgroundImageName= backgroundImageName;
		_accssoryUrl		= accssoryUrl;
		_imageBitmap 		= null;
		_imagePhysicalPath 	= null;
	}
	
	public void setTitle(String title)                    {_title = title;}
	public String getTitle()                             {return _title;}

	public void setSubTitle(String subTitle)                   {_subTitle = subTitle;}
	public String getSubTitle()                           {return _subTitle;}
	
	public void setDrawableImageName(String drawableImageName)	{_drawableImageName = drawableImageName;}
	public String getDrawableImageName() 						{return _drawableImageName;}
	
	public void setBackgroundImageName(String backgroundImageName){_backgroundImageName = backgroundImageName;}
	public String getBackgroundImageName() 						{return _backgroundImageName;}

	public void setAccssoryUrl(String accssoryUrl) 				{_accssoryUrl = accssoryUrl;}
	public String getAccssoryUrl() 								{return _accssoryUrl;}
	
	public void setBitmap(Bitmap imageBitmap)     			{_imageBitmap = imageBitmap;}
	public Bitmap getBitmap()                             	{return _imageBitmap;}

	public void setPhysicalPath(String imagePhysicalPath)   {_imagePhysicalPath = imagePhysicalPath;}
	public String getPhysicalPath()                         {return _imagePhysicalPath;}

	/**
	 * Create a bundle that contains all the attributes of an imprintAccessory 
	 */
	public Bundle toBundle()
	{
		// Six string keys are written; fromBundle must read the same six keys.
		Bundle b = new Bundle();

		b.putString("imprintAccessoryTitle"				, _title);
		b.putString("imprintAccessorySubTitle"			, _subTitle);
		b.putString("imprintAccessoryImage"				, _drawableImageName);
		b.putString("imprintAccessoryBackgroundImage"	, _backgroundImageName);
		b.putString("imprintAccessoryUrl"				, _accssoryUrl);
		b.putString("imprintAccessoryImagePhysicalPath" , _imagePhysicalPath);
		
		return b;
	}

	/**
	 * Create an ImprintAccessory instance from a bundle
	 */
	public static ImprintAccessory fromBundle( Bundle b )
	{
		ImprintAccessory myImprintAccessory = new ImprintAccessory	(	b.getString("imprintAccessoryTitle"),
																		b.getString("imprintAccessorySubTitle"),
																		b.getString("imprintAccessoryImage"),
																		b.getString("imprintAccessoryBackgroundImage"),
																		b.getString("imprintAccessoryUrl")
																		);
		// The path is set after construction because the constructor takes no path parameter.
		myImprintAccessory.setPhysicalPath( b.getString("imprintAccessoryImagePhysicalPath") );
				
		return myImprintAccessory;
	}
		
	public static int getBitmapImageWidth(String fileUrl)
    {    	
    	// Stays 0 if connecting or decoding throws, so 0 doubles as the failure result.
    	int image_width = 0;
		try
		{
			InputStream in = getHTTPConnectionInputStream( fileUrl );
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds, only outWidth and outHeight are filled in and no pixel
			// memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			image_width = options.outWidth;
		}
		catch (Exception e)
		{
			return image_width;
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		return image_width;
    }
    
    /**
     * Works in two passes: one fetch reads the dimensions, and a second fetch decodes with the
     * power-of-two sample size from getRoughScale, because the first stream has already been
     * consumed.
     */
    public static Bitmap getImageBitmap(String fileUrl, int newWidth, int newHeight)
    {
    	Bitmap bitmap = null;
		try
		{
			InputStream in = getHTTPConnectionInputStream( fileUrl );
			
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			
			/* try again with the stream */
			in = getHTTPConnectionInputStream( fileUrl );

			/* get scale hint */
			o.inSampleSize = getRoughScale(o.outWidth, o.outHeight, newWidth, newHeight);
			// This must be reset, or the second decode would again return no pixels.
			o.inJustDecodeBounds = false;
			
			bitmap = BitmapFactory.decodeStream(in, null, o);
			in.close();
		} catch (Exception ex)  {
			return bitmap;
		} catch (OutOfMemoryError e) {
			System.gc();
		} 

		return bitmap;

    }

    /**
     * Returns the bitmap decoded from a first fetch and writes the raw bytes of a second fetch of
     * the same URL to the target file.
     */
    public static Bitmap DownloadImage( String fileUrl, String fileName, String filePhysicalDirectory)
    {
    	Bitmap bitmap1 = null;
    	
    	// A null or empty URL returns null before any directory or file is created.
    	if (fileUrl == null || fileUrl.length() == 0) {
        	return bitmap1;
        }
		
		try
		{
			File fileDirs = new File(filePhysicalDirectory);
			
			// The directories and an empty target file are created before any network access.
			fileDirs.mkdirs();
			
			File tempFile = new File( filePhysicalDirectory, fileName);
			
			tempFile.createNewFile();

			URL myFileUrl =new URL(fileUrl);
			HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			InputStream in = conn.getInputStream();
			// The decoder consumes this stream, so the bytes to save are fetched again on a second
			// connection.
			bitmap1 = BitmapFactory.decodeStream(in);
			in.close();

			/* try again with the stream */
			HttpURLConnection conn2= (HttpURLConnection)myFileUrl.openConnection();
			conn2.setDoInput(true);
			conn2.setConnectTimeout(5000);
			conn2.setReadTimeout(5000);
			conn2.connect();
			InputStream is = conn2.getInputStream();
			
			BufferedInputStream bis =  new BufferedInputStream(is);
            // The buffer starts at 1024 bytes and grows as bytes are appended, so the whole file
            // is held in memory before it is written.
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			   
            int current = 0;
            while (true) {
                current = bis.read();
                if (current == -1) {
                   break;
                }
                baf.append( (byte) current);
            }
            bis.close();
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
            	fos.write(baf.toByteArray());
            } finally {
            	fos.close();
            }

		} catch (Exception e) {
			// A failure after the first decode still returns that bitmap, even when the file was
			// not written.
			return bitmap1;
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		return bitmap1;
    }
    
    /**
     * Downloads two images, draws them side by side at half size and saves
     * the combined image to the given file.
     */
    public static Bitmap DownloadImage(String fileUrlV, String fileUrlH, String fileName, String filePhysicalDirectory)
    {
    	Bitmap bitmap1 = null;
    	
    	if (fileUrlV == null || fileUrlV.length() == 0) {
        	return bitmap1;
        }
		
		try
		{
			File fileDirs = new File( filePhysicalDirectory);
			
			fileDirs.mkdirs();
			
			File tempFile = new File( filePhysicalDirectory, fileName);
			
			tempFile.createNewFile();

			HttpURLConnection conn1= (HttpURLConnection)new URL(fileUrlV).openConnection();
			conn1.setDoInput(true);
			conn1.setConnectTimeout(5000);
			conn1.setReadTimeout(5000);
			conn1.connect();
			InputStream in1 = conn1.getInputStream();
			bitmap1 = BitmapFactory.decodeStream(in1);
			in1.close();

			// Only the first image's height sets the canvas height; the second image is stretched
			// to the same half height.
			int image1Width = bitmap1.getWidth();
			int image1Height = bitmap1.getHeight();

			HttpURLConnection conn2= (HttpURLConnection)new URL(fileUrlH).openConnection();
			conn2.setDoInput(true);
			conn2.setConnectTimeout(5000);
			conn2.setReadTimeout(5000);
			conn2.connect();
			InputStream in2 = conn2.getInputStream();
			Bitmap bitmap2 = BitmapFactory.decodeStream(in2);
			in2.close();
			
			int image2Width = bitmap2.getWidth();

			// For example, a 200x100 first image and a 300-wide second image give a canvas of
			// (200+300)/2+2 = 252 by 100/2 = 50.
			Bitmap bitmapMerge = Bitmap.createBitmap( (image1Width + image2Width)/2 + 2, image1Height/2, Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas( bitmapMerge );
			
			RectF detailRectRange = new RectF();
			
			detailRectRange.set(0, 0, image1Width/2, image1Height/2);
			canvas.drawBitmap(bitmap1, null, detailRectRange, null);
			
			// The second image starts 2 pixels after the first, at x = 102 in the 200/300 example,
			// and ends at the canvas edge.
			detailRectRange.set(image1Width/2+2, 0, (image1Width + image2Width)/2 + 2, image1Height/2);
			canvas.drawBitmap(bitmap2, null, detailRectRange, null);
			
			
			FileOutputStream fos = new FileOutputStream(tempFile);
            
			try {
			// Only names ending in ".jpg" are saved as JPEG; any other name is saved as PNG, both
			// at quality 100.
			if(fileName.endsWith(".jpg")){
				bitmapMerge.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} else{
            	bitmapMerge.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
			} finally {
            fos.close();
			}

		} catch (Exception e) {
			// The merged file was not written, so no image is handed back as if it had been.
			return null;
		} catch (OutOfMemoryError e) {
			// After an out-of-memory error the method falls through and returns whatever bitmap1
			// holds at that point.
			System.gc();
		}

		// On success this returns the first downloaded image, not the merged one; the merged image
		// exists only in the saved file.
		return bitmap1;
    }
    
    
    /**
     * For example, 1000x400 against 240x90 halves twice to 250x100 and returns 4, since 125 and 50
     * fit within the bounds.
     */
    private static int getRoughScale(int outWidth, int outHeight, int newWidth, int newHeight) {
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
    
    /// Returns a direct stream to a web resource requested via HTTP.
    private static InputStream getHTTPConnectionInputStream(final String sUrl)
    {
    	InputStream is = null;
    	
    	try
    	{
    		URL url = new URL( sUrl );
    		HttpURLConnection connection = (HttpURLConnection) url.openConnection(); 
    		// A GET request is made with 5-second connect and read timeouts, matching the other
    		// helpers.
    		connection.setRequestMethod("GET");
    		
    		/** 
    		 * Set connect and read timeouts to 5 seconds
    		 */
    		connection.setConnectTimeout(5000);
    		connection.setReadTimeout(5000);
    		
    		connection.connect(); 
    		
    		is = connection.getInputStream();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Returns null when the URL is malformed or the connection fails, after printing the stack
    	// trace.
    	return is;
    }

}
