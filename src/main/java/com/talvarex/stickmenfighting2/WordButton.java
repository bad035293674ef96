package com.talvarex.stickmenfighting2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

// Placeholder for the buttons' missing art, which carried their words: an ImageButton
// that writes its content description across its stand-in shape.
public class WordButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The button's own shape is drawn first, so the word lies on top.
		super.onDraw(canvas);
		// String.valueOf turns a missing description into "null".
		String word = String.valueOf(getContentDescription());
		// Starts at 40% of the height and shrinks to fit 85% of the width. A 300 px word on a 200
		// px wide button is scaled by 170/300.
		paint.setTextSize(0.4f * getHeight());
		float width = paint.measureText(word);
		if (width > 0.85f * getWidth())
			paint.setTextSize(paint.getTextSize() * 0.85f * getWidth() / width);
		// ascent is negative, so (height - ascent - descent) / 2 puts the middle of the glyphs at
		// the middle of the view.
		canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
