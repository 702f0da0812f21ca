package com.torvevo.yyxy.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 音量条. A SeekBar whose progress is the music volume; setProgress notifies the listener only
 * when the value changes (as SeekBar does), so the players may set it every 100 ms.
 */
public class VolumeSeekBar extends SeekBar {

	private float thumbPos;
	private int thumbY;

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the thumb position the players compute from the volume (a fraction of the bar) and its
	 * y; Integer.MIN_VALUE leaves y as it is. The thumb itself is drawn from the progress.
	 */
	public void setThumbPos(float pos, int y) {
		thumbPos = pos;
		if (y != Integer.MIN_VALUE) {
			thumbY = y;
		}
		invalidate();
	}
}
