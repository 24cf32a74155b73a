/*
 * Typed shortcuts to an activity's views by id; each access calls findViewById again, with no
 * caching.
 */
package kotlinx.android.synthetic.main.activity_browser_oper

import android.app.Activity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.kk.movie.R
import com.kk.movie.widget.CustomEditText
import com.talrobex.privacy.ui.activity.browser.view.WebViewBottomView

// The views of layout activity_browser_oper, by id.

val Activity.groupLayout: CoordinatorLayout get() = findViewById(R.id.groupLayout)

/**
 * The activity's content must contain the id, or findViewById returns null and the non-null getter
 * type makes the access throw.
 */
val Activity.imageViewRefresh: View get() = findViewById(R.id.imageViewRefresh)

val Activity.editTextView: CustomEditText get() = findViewById(R.id.editTextView)

val Activity.webBottomView: WebViewBottomView get() = findViewById(R.id.webBottomView)
