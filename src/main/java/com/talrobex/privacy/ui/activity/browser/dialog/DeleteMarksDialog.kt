/*
 * Asks the user to confirm deleting one bookmark. Confirm removes it through the bookmarks DAO,
 * closes the dialog and then passes the same bookmark to the listener. Cancel, back or an outside
 * tap close it without deleting or calling the listener.
 */
package com.talrobex.privacy.ui.activity.browser.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.kk.movie.R
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mainmoudle.dialog.BaseCommonDialog
import com.kk.movie.utils.OperationImageUtils

class DeleteMarksDialog(
    context: Context,
    private val bookMarksInfo: BookMarksInfo,
    val clickItemListener: (BookMarksInfo) -> Unit
) : BaseCommonDialog(
    context
) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        this.setContentView(com.kk.movie.R.layout.item_delete_book_marks)
        val window = this.window!!
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // Full width plus bottom gravity keeps the dialog along the bottom edge, like the
        // operation dialog that opens it.
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.textCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.textConfirm).setOnClickListener {
            // The delete comes before the listener call, so a caller that reloads bookmarks no
            // longer sees this one.
            OperationImageUtils.bookmarksDao.delete(bookMarksInfo)
            dismiss()
            clickItemListener.invoke(bookMarksInfo)
        }
    }
}
