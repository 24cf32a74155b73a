/*
 * Shows a full-width dialog at the bottom of the screen, filled in with a bookmark's name and URL,
 * and saves the edited values back to the same BookMarksInfo row through
 * OperationImageUtils.bookmarksDao. Confirm runs three checks in order: the name is not blank, the
 * URL is not blank, and no other row holds the trimmed URL. It stops at the first check that fails
 * and shows a toast. Only after the update does it dismiss itself and pass the changed object to
 * clickItemListener.
 */
package com.talrobex.privacy.ui.activity.browser.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.kk.movie.R
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.gen.BookMarksInfoDao
import com.kk.movie.mainmoudle.dialog.BaseCommonDialog
import com.kk.movie.utils.OperationImageUtils
import com.kk.movie.utils.ToastUtil

class EditBookMarksDialog constructor(context: Context, private val bookMarksInfo: BookMarksInfo, val clickItemListener: (bookMarksInfo: BookMarksInfo) -> Unit) :
    BaseCommonDialog(context) {
    /**
     * The constructor builds the whole view, so the dialog is ready to show once it is created.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        setContentView(R.layout.item_edit_book_marks)
        // window!! throws if the dialog has no window; full width and content height plus bottom
        // gravity make the dialog sit along the bottom edge.
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<EditText>(R.id.editTextViewName).setText(bookMarksInfo.name)
        // Puts the cursor after the filled-in text; a null name gives position 0.
        findViewById<EditText>(R.id.editTextViewName).setSelection(bookMarksInfo.name?.length ?: 0)
        findViewById<EditText>(R.id.editTextViewUrl).setText(bookMarksInfo.url)
        findViewById<EditText>(R.id.editTextViewUrl).setSelection(bookMarksInfo.url?.length ?: 0)

        findViewById<TextView>(R.id.textCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.textConfirm).setOnClickListener {
            // Text made only of spaces counts as empty, so "   " shows the title toast just as an
            // empty field does.
            if (findViewById<EditText>(R.id.editTextViewName).text.isNullOrEmpty() || findViewById<EditText>(R.id.editTextViewName).text.trim().isEmpty()) {
                ToastUtil.showShortToast(context.resources.getString(R.string.please_enter_title))
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.editTextViewUrl).text.isNullOrEmpty() || findViewById<EditText>(R.id.editTextViewUrl).text.trim().isEmpty()) {
                ToastUtil.showShortToast(context.resources.getString(R.string.please_enter_url))
                return@setOnClickListener
            }
            // Another bookmark (different id) already uses this URL
            val dbData = OperationImageUtils.bookmarksDao.queryBuilder().where(BookMarksInfoDao.Properties.Url.eq(findViewById<EditText>(R.id.editTextViewUrl).text.toString().trim())).list().find {
                // Skipping rows with this bookmark's own id lets its unchanged URL be saved
                // without being reported as a duplicate.
                it.id != bookMarksInfo.id
            }
            if (dbData != null) {
                ToastUtil.showShortToast(context.resources.getString(R.string.the_url_already_exists))
                return@setOnClickListener
            }

            // The name is stored untrimmed, but the URL is trimmed, the same value the duplicate
            // query searched for.
            bookMarksInfo.name = findViewById<EditText>(R.id.editTextViewName).text.toString()
            bookMarksInfo.url = findViewById<EditText>(R.id.editTextViewUrl).text.toString().trim()
            OperationImageUtils.bookmarksDao.update(bookMarksInfo)

            // The listener runs after the row is updated, so any reload it starts reads the saved
            // values.
            this.dismiss()
            clickItemListener.invoke(bookMarksInfo)
        }
    }


}
