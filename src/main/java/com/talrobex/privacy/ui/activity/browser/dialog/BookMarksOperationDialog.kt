/*
 * Shows a full-width dialog at the bottom of the screen for one bookmark, offering edit, delete or
 * cancel. Edit and delete each close this dialog and open a follow-up dialog for the same
 * bookmark. That follow-up gets a callback that calls the caller's listener with this bookmark, so
 * the caller hears back only through it. Cancel, back or an outside tap only dismiss.
 */
package com.talrobex.privacy.ui.activity.browser.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.kk.movie.R
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mainmoudle.dialog.BaseCommonDialog

class BookMarksOperationDialog(
    context: Context,
    private val bookMarksInfo: BookMarksInfo,
    val clickItemListener: (BookMarksInfo) -> Unit
) : BaseCommonDialog(
    context
) {

    init {
        // Runs during construction, so the views are wired before show is ever called.
        init(context)
    }

    private fun init(context: Context) {
        this.setContentView(com.kk.movie.R.layout.item_oper_book_marks)
        val window = this.window!!
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val view = findViewById<TextView>(R.id.textView)
        view.text = bookMarksInfo.name
        findViewById<TextView>(R.id.textCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.textEdit).setOnClickListener {
            // Closing first keeps only the follow-up dialog on screen.
            dismiss()
            EditBookMarksDialog(context, bookMarksInfo) {
                clickItemListener.invoke(bookMarksInfo)
            }.show()
        }
        findViewById<TextView>(R.id.textDelete).setOnClickListener {
            // The listener fires only after the delete dialog has removed the bookmark.
            dismiss()
            DeleteMarksDialog(context, bookMarksInfo) {
                clickItemListener.invoke(bookMarksInfo)
            }.show()
        }
    }
}
