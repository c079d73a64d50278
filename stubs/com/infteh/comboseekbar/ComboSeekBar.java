/*
 * Stand-in for the ComboSeekBar library (no registry serves it): a SeekBar with one stop per label, the
 * labels drawn under the track; the stop the user lets go at reaches the item click listener.
 */
package com.infteh.comboseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class ComboSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private List<String> labels = new ArrayList<String>();
	private AdapterView.OnItemClickListener onItemClickListener;
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ComboSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setOnSeekBarChangeListener(this);
	}

	public void setAdapter(List<String> labels) {
		this.labels = labels;
		setMax(labels.size() - 1);
		invalidate();
	}

	public void setSelection(int position) {
		setProgress(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(null, this, getProgress(), getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float track = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < labels.size(); i++) {
			float x = getPaddingLeft() + track * i / Math.max(1, labels.size() - 1);
			canvas.drawText(labels.get(i), x, getHeight() - labelPaint.descent(), labelPaint);
		}
	}
}
