/*
 * Stand-in for the Titanic library's TitanicTextView (no registry serves it): a TextView whose text is
 * filled with R.drawable.wave, shifted sideways by maskX.
 */
package com.romainpiel.titanic.library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitanicTextView extends TextView {

	public interface AnimationSetupCallback {
		void onSetupAnimation(TitanicTextView titanicTextView);
	}

	AnimationSetupCallback animationSetupCallback;
	private final BitmapShader shader;
	private final Matrix shaderMatrix = new Matrix();
	private float maskX;

	public TitanicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.wave),
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		getPaint().setShader(shader);
	}

	public void setAnimationSetupCallback(AnimationSetupCallback callback) {
		animationSetupCallback = callback;
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		shaderMatrix.setTranslate(maskX, 0);
		shader.setLocalMatrix(shaderMatrix);
		super.onDraw(canvas);
	}
}
