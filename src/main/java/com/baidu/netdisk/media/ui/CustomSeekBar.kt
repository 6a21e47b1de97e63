package com.baidu.netdisk.media.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatSeekBar

import com.apaas.video.R

/**
 * A seek bar that shows, on its thumb, the text its OnFormatString makes of progress and max, and
 * dots at the positions of dotList.
 */
class CustomSeekBar(context: Context, attributeSet: AttributeSet) : AppCompatSeekBar(context, attributeSet) {
	interface OnFormatString {
		fun format(progress: Int, max: Int): String
	}

	private var onFormatString: OnFormatString? = null

	private val textPaint = Paint().apply {
		color = Color.WHITE
		isAntiAlias = true
		textAlign = Paint.Align.CENTER
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
	}

	private val textBoxPaint = Paint().apply {
		color = Color.DKGRAY
	}

	var dotList: List<Int> = emptyList()
		set(value) {
			field = value
			// Dot positions depend on the new list, so the bar is laid out and drawn again.
			requestLayout()
			invalidate()
		}

	private val dotPaint = Paint().apply {
		color = Color.WHITE
		isAntiAlias = true
	}

	override fun onConfigurationChanged(newConfig: Configuration?) {
		super.onConfigurationChanged(newConfig)
		// Orientation decides whether dots are drawn at all.
		requestLayout()
	}

	fun setOnFormatString(onFormatString: OnFormatString) {
		this.onFormatString = onFormatString
		invalidate()
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		canvas?.let { drawText(it) }
		// Dots are only drawn when not in portrait and the bar has a range
		if (max == 0 || context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return
		}
		canvas?.let {
			for (point in dotList) {
				val cx = if (max == 0) {
					0f
				} else {
					// Example: width 400, paddings 20 each, thumbOffset 10, max 100:
					// point 50 gives 50*350/100+20 = 195.
					(point * width.minus(paddingLeft).minus(paddingRight).minus(thumbOffset)).toFloat() / max + paddingLeft.toFloat()
				}
				val cy = height / 2f
				// Dots have a 2dp radius and sit on the bar's vertical centre.
				canvas.drawCircle(cx, cy, context.resources.getDimensionPixelSize(R.dimen.dimen_2dp)
					.toFloat(), dotPaint)
			}
		}

	}

	/**
	 * The text sits on a box centred where the thumb is, kept inside the bar.
	 */
	private fun drawText(canvas: Canvas) {
		val text = onFormatString?.format(progress, max) ?: return
		val track = width - paddingLeft - paddingRight
		val x = paddingLeft + if (max > 0) track * progress.toFloat() / max else 0f
		val half = textPaint.measureText(text) / 2 + textPaint.textSize / 2
		val cx = x.coerceIn(half, (width - half).coerceAtLeast(half))
		val cy = height / 2f
		canvas.drawRect(cx - half, cy - textPaint.textSize * 0.8f, cx + half, cy + textPaint.textSize * 0.8f, textBoxPaint)
		canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
	}
}
