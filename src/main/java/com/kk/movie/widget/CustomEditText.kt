/*
 * Until setSearchInterface is called, edits and focus changes are not reported to anyone. Only one
 * listener is held, so a later call replaces the earlier one.
 */
package com.kk.movie.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 地址栏输入框：焦点变化和输入内容交给 SearchInterface
 */
class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    interface SearchInterface {
        fun updateFocusChange(isFocus: Boolean)
        fun inputTextListener(text: String?)
    }

    private var searchInterface: SearchInterface? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires after each change has been applied and passes the whole current text, not
                // just the changed range.
                searchInterface?.inputTextListener(s?.toString())
            }
        })
    }

    fun setSearchInterface(searchInterface: SearchInterface) {
        this.searchInterface = searchInterface
    }

    fun isFocus(): Boolean = isFocused

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Runs after the superclass has updated focus, so isFocus() already matches focused here.
        searchInterface?.updateFocusChange(focused)
    }
}
