/*
 * List item for adding a bookmark, where the inflated ConstraintLayout is itself the view; getView
 * returns this, so presenters find child views on it directly.
 */
package com.kk.movie.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.kk.movie.R
import com.kk.movie.base.BaseDataView

class BrowserAddBookMarksView : ConstraintLayout, BaseDataView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }

    companion object {
        /**
         * The cast holds only when item_addbook_marks has this class as its root, and attachToRoot
         * false leaves adding the view to the caller.
         */
        fun newInstance(parent: ViewGroup): BrowserAddBookMarksView {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_addbook_marks, parent, false) as BrowserAddBookMarksView
        }
    }
}
