/*
 * Holds one photo slot of a card: a fixed rectangle, a chosen image URI and a transform matrix
 * that places the image in the rectangle. setPicture loads the image, picks a sample size and
 * builds a matrix that centers and scales it to cover the rectangle; rotate and scale then
 * post-compose changes about the rectangle's center. Only the URI, geometry, sample size and a
 * float copy of the matrix are serialized, while the bitmap, rect and matrix are transient and
 * rebuilt lazily from them.
 */
package com.calrevel.PhotoCardGirls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.net.Uri;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class PictureRect implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Soft reference, so the bitmap can be reclaimed under memory pressure; getPicture reloads it
	 * from uri once it has been cleared.
	 */
	private transient SoftReference<Bitmap> picture;
	private transient Rect rect;
	private transient Matrix matrix = new Matrix();
	
	private String uri = null;
	private int width, height;
	private int left, top;
	private int stringId = R.string.your_photo;
	private int inSampleSize = 0;
	
	/**
	 * Serialized copy of the matrix; getMatrix rebuilds the transient matrix from it, and
	 * setPicture and draw refresh it.
	 */
	private float[] matrixValues = new float[9];

	public PictureRect( int left, int top, int bitMapWidth, int bitMapHeight )
	{
		width = bitMapWidth;
		height = bitMapHeight;
		this.left = left;
		this.top = top;
	}
	
	public String getUri( )
	{
		return uri;
	}
	
	public Rect getRect()
	{
		if( rect == null )
		{
			rect = new Rect( left, top, left+width, top+height );
		}
		return rect;
	}
	
	/**
	 * Returns null when no URI is set or loading throws; otherwise reuses the cached bitmap, or
	 * reloads it with the stored inSampleSize if the soft reference was cleared.
	 */
	private Bitmap getPicture( Context c )
	{
		Bitmap bitmap = null;	
		try
		{
			if( picture == null || picture.get()==null )
			{
				if( uri == null )
				{
					return null;
				}
				
				picture = ImageUtil.createImageByUri( c, Uri.parse(uri), inSampleSize );
			}
			bitmap = picture.get();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public void setPicture( Context c, Uri uri ) 
	{
		try
		{
			if( picture != null )
			{
				picture.enqueue();
				picture.clear();
				picture = null;
				System.gc();
			}
			this.uri = uri.toString();
			getMatrix().reset();
			
			BitmapFactory.Options bounds = ImageUtil.getImageBoundsByUri( c, uri ); 
			double scaleW = bounds.outWidth / (double)width; 
			double scaleH = bounds.outHeight / (double)height; 
			// Subsamples only when the image exceeds the slot in both directions: a 2000x1600
			// image for 480x800 gives 4.17 and 2.0, the int cast of 2.0 is 2, doubled to 4.
			if( scaleW > 1 && scaleH > 1 )
			{
				inSampleSize = (int)Math.min( scaleW, scaleH ) * 2;
			}
			else
			{
				inSampleSize = 0;
			}
			
			picture = ImageUtil.createImageByUri( c, uri, inSampleSize );
			Bitmap bitmap = picture.get();
			float sX = width/(float)bitmap.getWidth();
			float sY = height/(float)bitmap.getHeight();
			// The larger ratio makes the image cover the rect: a 1000x500 bitmap for 480x800 gives
			// 0.48 and 1.6, so 1.6 scales it to 1600x800.
			float max = Math.max(sX, sY);
			
			// center the image in the rect, then scale it to cover the rect
			getMatrix().postTranslate( getRect().centerX(), getRect().centerY() );
			getMatrix().postTranslate( -bitmap.getWidth()/2, -bitmap.getHeight()/2 );
			getMatrix().postScale( max, max, getRect().centerX(), getRect().centerY() );
			getMatrix().getValues( matrixValues );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public void setMatrix( Matrix matrix )
	{
		if( matrix != null )
		{
			getMatrix().set(matrix);
		}
	}
	
	public void rotate( float degrees )
	{
		getMatrix().postRotate( degrees, getRect().centerX(), getRect().centerY() );
	}
	
	public void scale( float scale )
	{
		getMatrix().postScale( scale, scale, getRect().centerX(), getRect().centerY() );
	}
	
	/**
	 * After deserialization the transient field is null, so the matrix is recreated and seeded
	 * from matrixValues.
	 */
	public Matrix getMatrix()
	{
		if( matrix == null )
		{
			matrix = new Matrix();
			matrix.setValues(matrixValues);
		}
		return matrix;
	}
	
	/**
	 * With no bitmap, draws the stringId text centered in the rect; after drawing a bitmap, copies
	 * the matrix back so the serialized form keeps later rotate or scale calls.
	 */
	public void draw( Context context, Canvas canvas )
	{
		Bitmap bitmap = getPicture( context );
		
		if( bitmap != null )
		{
			canvas.drawBitmap( bitmap, getMatrix(), null );
			getMatrix().getValues( matrixValues );
		}
		else
		{
			Paint paint = new Paint();
			paint.setTextSize( 45 );
			paint.setColor( Color.BLACK );
			paint.setTextAlign( Align.CENTER );
			canvas.drawText( context.getResources().getString( stringId ), 
					getRect().centerX(), getRect().centerY(), paint );
		}
	}
	
	public void releaseRes()
	{
		if( picture != null )
		{
			picture.enqueue();
			picture.clear();
			picture = null;
		}
	}
}
