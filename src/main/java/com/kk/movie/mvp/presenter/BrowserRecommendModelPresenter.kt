/*
 * Fills one recommended-site item: Glide loads the model's icon into the item's image, the model's
 * name goes into the title text, and tapping the item opens the model's url through
 * BrowserOperationActivity.
 */
package com.kk.movie.mvp.presenter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.kk.movie.R
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.mvp.model.BrowserRecommendModel
import com.kk.movie.mvp.view.BrowserRecommendView
import com.talrobex.privacy.ui.activity.browser.fragment.BrowserFragment

class BrowserRecommendModelPresenter(
    view: BrowserRecommendView,
    private val clickItemListener: () -> Unit
) :
    BaseDataPresenter<BrowserRecommendView, BrowserRecommendModel>(view) {
    /**
     * Each bind replaces the click listener, so a reused item view always opens the url of the
     * model bound last.
     */
    override fun bind(model: BrowserRecommendModel) {
        Glide.with(view.context).load(model.icon).into(view.findViewById<ImageView>(R.id.imageView))
        val textView = view.findViewById<TextView>(R.id.textViewTitle)
        textView.text = model.name
        // Tapping the item opens the model's url in BrowserOperationActivity, always passing
        // REQUEST_CODE_OPER_BOOKMARKS.
        view.setOnClickListener {
            BrowserOperationActivity.gotoBrowserOperationActivity(
                view.context,
                model.url,
                BrowserFragment.REQUEST_CODE_OPER_BOOKMARKS
            )
        }
    }

}
