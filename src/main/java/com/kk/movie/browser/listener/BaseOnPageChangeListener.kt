/*
 * Implements ViewPager.OnPageChangeListener with empty bodies for all three callbacks and keeps no
 * state.
 */
package com.kk.movie.browser.listener

import androidx.viewpager.widget.ViewPager

/**
 * Subclasses override only the callbacks they need.
 */
open class BaseOnPageChangeListener : ViewPager.OnPageChangeListener {
    /**
     * Fires repeatedly while a page is dragged or settles, so any override should stay cheap.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
