/*
 * Maps each of three browser list models to the view that displays it and the presenter that binds
 * it, so one recycler adapter can show recommended sites, saved bookmarks and an add-bookmark
 * entry. The two constructor callbacks are handed on to the presenters. The no-argument callback
 * goes to both the recommend and the bookmark presenters. The BookMarksInfo callback goes only to
 * the add-bookmark presenter. The adapter keeps no other state of its own.
 */
package com.kk.movie.browser.adapte

import com.kk.movie.base.BaseDataModel
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.baseadapter.BaseRecycleAdapter
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mvp.model.BrowserAddBookMarksModel
import com.kk.movie.mvp.model.BrowserBookMarksModel
import com.kk.movie.mvp.model.BrowserRecommendModel
import com.kk.movie.mvp.presenter.BrowserAddBookMarksModelPresenter
import com.kk.movie.mvp.presenter.BrowserBookMarksModelPresenter
import com.kk.movie.mvp.presenter.BrowserRecommendModelPresenter
import com.kk.movie.mvp.view.BrowserAddBookMarksView
import com.kk.movie.mvp.view.BrowserBookMarksView
import com.kk.movie.mvp.view.BrowserRecommendView

class BrowserAdapter(private val clickItemAddListener : () -> Unit,private val clickAddBookMarksListener : (BookMarksInfo) -> Unit) : BaseRecycleAdapter<BaseDataModel>() {
    override fun registerMVP() {
        // Each register call passes a model class, a factory that builds its view from the parent
        // ViewGroup, and a creator that builds the presenter for that view.
        register(BrowserRecommendModel::class.java,
                { viewGroup -> BrowserRecommendView.newInstance(viewGroup) },
                object: PresenterCreator<BrowserRecommendView, BrowserRecommendModel> {
                    override fun newPresenter(cardView: BrowserRecommendView): BaseDataPresenter<BrowserRecommendView, BrowserRecommendModel> {
                        return BrowserRecommendModelPresenter(cardView,clickItemAddListener)
                    }
                })

        register(BrowserBookMarksModel::class.java,
                { viewGroup -> BrowserBookMarksView.newInstance(viewGroup) },
                object: PresenterCreator<BrowserBookMarksView, BrowserBookMarksModel> {
                    override fun newPresenter(cardView: BrowserBookMarksView): BaseDataPresenter<BrowserBookMarksView, BrowserBookMarksModel> {
                        // Shares clickItemAddListener with the recommend presenter, so a tap
                        // routed through either presenter reaches the same callback.
                        return BrowserBookMarksModelPresenter(cardView,clickItemAddListener)
                    }
                })

        register(BrowserAddBookMarksModel::class.java,
                { viewGroup -> BrowserAddBookMarksView.newInstance(viewGroup) },
                object: PresenterCreator<BrowserAddBookMarksView, BrowserAddBookMarksModel> {
                    override fun newPresenter(cardView: BrowserAddBookMarksView): BaseDataPresenter<BrowserAddBookMarksView, BrowserAddBookMarksModel> {
                        // Only this presenter receives the bookmark callback typed to
                        // BookMarksInfo.
                        return BrowserAddBookMarksModelPresenter(cardView,clickAddBookMarksListener)
                    }
                })
    }
}
