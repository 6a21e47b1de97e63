package com.baidu.netdisk.media.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatSeekBar

import com.apaas.video.R

class ApaasSeekbar(context: Context, attributeSet: AttributeSet) : AppCompatSeekBar(context, attributeSet) {
	var dotList: List<Int> = emptyList()
		set(value) {
			field = value
			// Dot positions depend on the new list, so the bar is laid out and drawn again.
			requestLayout()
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

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		// Dots are only drawn when not in portrait and the bar has a range
		if (max == 0 || context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return
		}
		canvas?.let {
			for (point in dotList) {
				val cx = if (max == 0) {
					0f
				} else {
					val leftMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
					// Example: width 400, paddings 20 each, thumbOffset 10, no margin, max 100:
					// point 50 gives 50*350/100+20 = 195.
					leftMargin + (point * width.minus(paddingLeft).minus(paddingRight).minus(thumbOffset)).toFloat() / max + paddingLeft.toFloat()
				}
				val cy = height / 2f
				// Dots have a 2dp radius and sit on the bar's vertical centre.
				canvas.drawCircle(cx, cy, context.resources.getDimensionPixelSize(R.dimen.dimen_2dp)
					.toFloat(), dotPaint)
			}
		}

	}
}
