/*
 * Stores its rect in card pixels and a text size fixed in pixels when it is made, so both survive
 * serialization with the card. draw wraps each paragraph by measuring how many characters fit the
 * width, and clips whatever falls below the rect.
 */
package com.calrevel.PhotoCardGirls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import java.io.Serializable;

/**
 * A card's text area: it holds its text and draws it inside its rect, wrapping at the rect's
 * width.
 */
public class TextRect implements Serializable 
{
	private static final long serialVersionUID = 1L;

	private int left, top, width, height;
	private float textSize;
	private String text = "";

	public TextRect( Context context, int left, int top, int width, int height )
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		// 24 sp is turned into pixels with this device's metrics; the context itself is not kept,
		// so nothing unserializable is stored.
		textSize = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 24,
				context.getResources().getDisplayMetrics() );
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public void draw( Canvas canvas )
	{
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setTextSize( textSize );
		paint.setColor( Color.BLACK );

		canvas.save();
		canvas.clipRect( left, top, left+width, top+height );
		// ascent is negative, so the first baseline sits just low enough for the tallest glyphs to
		// touch top.
		float y = top - paint.ascent();
		// split drops trailing empty strings, so a final newline adds no line, while "a\n\nb"
		// gives a blank middle line.
		for( String line : text.split( "\n" ) )
		{
			do
			{
				// At least one character is taken per pass, so a glyph wider than the rect still
				// moves on. For an empty line, the min below makes count 0, which draws nothing
				// and advances one line.
				int count = Math.max( 1, paint.breakText( line, true, width, null ) );
				count = Math.min( count, line.length() );
				canvas.drawText( line.substring( 0, count ), left, y, paint );
				line = line.substring( count );
				y += paint.getFontSpacing();
			}
			while( line.length() > 0 );
		}
		canvas.restore();
	}
}
