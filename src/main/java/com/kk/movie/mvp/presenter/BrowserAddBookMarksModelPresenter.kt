/*
 * Makes the bound view open a new AddBookMarksDialog on each click. It passes the constructor
 * listener so the dialog can report a BookMarksInfo. bind reads nothing from the model, so binding
 * only sets the click listener.
 */
package com.kk.movie.mvp.presenter

import android.view.View
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.browser.dialog.AddBookMarksDialog
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mvp.model.BrowserAddBookMarksModel
import com.kk.movie.mvp.view.BrowserAddBookMarksView

class BrowserAddBookMarksModelPresenter(view: BrowserAddBookMarksView,private val clickItemListener:((BookMarksInfo)->Unit)) : BaseDataPresenter<BrowserAddBookMarksView, BrowserAddBookMarksModel>(view) {

    override fun bind(model: BrowserAddBookMarksModel) {
        view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AddBookMarksDialog(view.context, clickItemListener).show()
            }
        })
    }
}
