/*
 * A LinearLayout that acts as its own BaseDataView, so a presenter gets this layout as the view to
 * bind.
 */
package com.talrobex.privacy.ui.activity.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.kk.movie.base.BaseDataView

/**
 * 网页底部栏：后退、前进、收藏、主页
 */
class WebViewBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), BaseDataView {
    override fun getView(): View = this
}
