/*
 * Draws LETTERS down its height in equal cells and maps a touch's height to one of them. A new
 * letter under the finger is highlighted, passed to the listener and shown in the optional
 * TextView; lifting or cancelling clears it. indexOf also gives the comparators their section
 * order.
 */
package com.velvalin.scanissue.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 列表右侧的字母索引条：按住或滑过一个字母时，在提示框中显示它并通知监听器
 */
public class SideBar extends View {

	public interface SectionChangeListener {
		void onTouchingLetterChanged(String letter);
	}

	/** The letters from top to bottom; a list's sections follow the same order. */
	static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SectionChangeListener listener;
	private TextView textView;
	private int chosen = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The place of a section letter on the bar; anything else counts as "#", the last. */
	static int indexOf(String letter) {
		int index = Arrays.asList(LETTERS).indexOf(letter);
		// A letter not on the bar, such as "#" or anything else, gets the last index, 26.
		return index < 0 ? LETTERS.length - 1 : index;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(SectionChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// At 540 px high each of the 27 letters gets a 20 px cell.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.6f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			// The baseline sits a fifth of a cell above the cell's bottom: 16 px for the first
			// letter when a cell is 20 px.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch at y 95 on a 540 px bar gives 95 / 540 * 27 = 4.75, index 4, "E".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true takes every event, so the moves and the up after a down reach this view.
		return true;
	}
}
