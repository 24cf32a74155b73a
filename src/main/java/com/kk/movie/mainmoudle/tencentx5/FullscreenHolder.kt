/*
 * A black full-screen container whose onTouchEvent returns true, so touches its children do not
 * take stop here and never reach views underneath.
 */
package com.kk.movie.mainmoudle.tencentx5

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 全屏视频的容器：黑色背景，吃掉触摸事件
 */
class FullscreenHolder(context: Context) : FrameLayout(context) {
    init {
        setBackgroundColor(Color.BLACK)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
