/*
 * Shows a bottom-anchored, full-width dialog where the user types a URL, saves it as a bookmark
 * through the bookmarks DAO, and reports it back to the caller.
 */
package com.kk.movie.browser.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.kk.movie.R
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mainmoudle.dialog.BaseCommonDialog
import com.kk.movie.utils.OperationImageUtils
import com.kk.movie.utils.ToastUtil

class AddBookMarksDialog(context: Context,val clickItemListener : (BookMarksInfo) -> Unit) : BaseCommonDialog(context) {

    init {
        init(context)
    }

    private fun init(context: Context){
        setContentView(R.layout.item_add_book_marks)
        val dialogWindow = window
        // The window is dereferenced with !! after setContentView; the width fills the screen, the
        // height fits the content, and the gravity below pins the dialog to the bottom centre.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        
        val textCancel = findViewById<TextView>(R.id.textCancel)
        textCancel.setOnClickListener {
            dismiss()
        }
        
        val textConfirm = findViewById<TextView>(R.id.textConfirm)
        textConfirm.setOnClickListener {
            // Only accept non-blank input that looks like a URL (contains a dot)
            if (!(findViewById<EditText>(R.id.editTextView).text.isNullOrEmpty()) &&
                    findViewById<EditText>(R.id.editTextView).text.trim().isNotEmpty()){
                // Blank input falls through with no toast and the dialog stays open; "abc" shows
                // the invalid URL toast; "  example.com " passes because its trimmed text contains
                // a dot.
                if (!findViewById<EditText>(R.id.editTextView).text.trim().contains(".")){
                    ToastUtil.showShortToast(context.resources.getString(R.string.invalid_url))
                }else{
                    // The saved URL is the untrimmed text, so any surrounding spaces stay in the
                    // stored value.
                    val inputUrl = findViewById<EditText>(R.id.editTextView).text.toString()
                    val bookMarksInfo = BookMarksInfo(null,null,null,inputUrl,System.currentTimeMillis())
                    // The insert runs before dismiss and the callback, so the listener receives
                    // the same object that was just stored.
                    OperationImageUtils.bookmarksDao
                            .insert(bookMarksInfo)
                    dismiss()
                    clickItemListener(bookMarksInfo)
                }
            }
        }
    }
}
