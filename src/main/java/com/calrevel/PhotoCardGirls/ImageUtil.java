/*
 * Decodes images behind content URIs in two steps: read the size first, then decode at a chosen
 * inSampleSize. The stream is closed after each decode, even when decoding throws.
 */
package com.calrevel.PhotoCardGirls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * Reads pictures through the ContentResolver.
 */
public class ImageUtil 
{
	/**
	 * The picture's outWidth and outHeight, read without decoding its pixels.
	 */
	public static BitmapFactory.Options getImageBoundsByUri( Context c, Uri uri ) throws IOException
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With this flag set, decodeStream returns null and only fills outWidth and outHeight.
		bounds.inJustDecodeBounds = true;
		decode( c, uri, bounds );
		return bounds;
	}

	public static SoftReference<Bitmap> createImageByUri( Context c, Uri uri, int inSampleSize ) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a 4000x3000 picture as 1000x750, a sixteenth of the pixels.
		options.inSampleSize = inSampleSize;
		// The garbage collector may clear this reference under memory pressure, so callers must
		// check get() for null.
		return new SoftReference<Bitmap>( decode( c, uri, options ) );
	}

	private static Bitmap decode( Context c, Uri uri, BitmapFactory.Options options ) throws IOException
	{
		InputStream in = c.getContentResolver().openInputStream( uri );
		try
		{
			return BitmapFactory.decodeStream( in, null, options );
		}
		finally
		{
			in.close();
		}
	}
}
