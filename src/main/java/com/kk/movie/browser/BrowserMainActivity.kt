/*
 * Hosts a two-tab browser home screen and holds back first use behind a privacy consent dialog.
 * initView styles the status bar, sets up the toolbar and builds a ViewPager of BrowserFragment
 * pages whose tab labels come from titles. It then calls initDialog, which shows the consent
 * prompt until the "isAgr" preference has been stored. Both dialogs build their message as a
 * SpannableString in which each bracketed title gets a click span that opens yinsi or user in
 * X5WebViewActivity, plus a span that colors it. The settings menu item reopens the same two links
 * in a cancelable dialog, and tapping viewBg opens BrowserOperationActivity.
 */
package com.kk.movie.browser

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.base.common.SPUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.kk.movie.R
import com.kk.movie.base.BaseActivity
import com.kk.movie.base.BaseApplication
import com.kk.movie.base.BasePageStateAdapter
import com.kk.movie.browser.listener.BaseOnPageChangeListener
import com.kk.movie.mainmoudle.tencentx5.X5WebViewActivity
import com.kk.movie.utils.RR
import com.talrobex.privacy.ui.activity.browser.fragment.BrowserFragment
import com.umeng.analytics.AnalyticsConfig

class BrowserMainActivity : BaseActivity() {
    companion object{
        /**
         * Passed as the second argument to gotoBrowserOperationActivity, and also used as the
         * Bundle key under which getFragments stores each page's tag.
         */
        const val BROWSER_CODE = ""
        /**
         * Chosen once, when the companion is first initialized: the Umeng channel "browser"
         * selects the first URL and any other channel selects the second. Opened by the first
         * click span in both dialogs.
         */
        val yinsi =
            if (AnalyticsConfig.getChannel(BaseApplication.getAppContext()) == "browser")
                "http://docs.example/yinsi.html"
            else "http://docs.example/house/house_yinsi.html"

        /**
         * Follows the same channel rule as yinsi and is opened by the second click span in both
         * dialogs.
         */
        val user=
            if (AnalyticsConfig.getChannel(BaseApplication.getAppContext()) == "browser")
                "http://docs.example/user.html"
            else
            "http://docs.example/house/house_user.html"
        /**
         * Starts this screen only when context is an Activity; any other kind of context is
         * silently ignored.
         */
        fun gotoBrowserMainActivity(context: Context){
            val intent=Intent(context,BrowserMainActivity::class.java)
            if (context is Activity){
                context.startActivity(intent)
            }
        }
        /**
         * One BrowserFragment is built for each entry, in this order, so index 0 pairs with the
         * first title and index 1 with the second.
         */
        val fragmentTag = mutableListOf("RECOMMEND", "BOOKMARKS")
    }

    /**
     * Tab labels, indexed in step with fragmentTag; both lists hold two entries.
     */
    private val titles = arrayOf("推荐","书签")
    /**
     * initDialog runs last, after the toolbar and pages are set up, and returns at once if consent
     * was stored earlier.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.main_color_light)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
        initToolbar(RR.getString( R.string.app_name))
        initViewPage()
        findViewById<View>(R.id.viewBg).setOnClickListener {
            // The request code is what comes back in onActivityResult for this launch.
            BrowserOperationActivity.gotoBrowserOperationActivity(this@BrowserMainActivity,BROWSER_CODE,BrowserFragment.REQUEST_CODE_OPER_BOOKMARKS)
        }
        initDialog()
    }
    /**
     * Cancelable copy of the consent dialog, opened from the settings menu item; it carries only
     * the two links and stores nothing.
     */
    private fun initInfoDialog() {
        val content = "《隐私政策》\r\n《用户协议》"
        val spannableString = SpannableString(content)
        Linkify.addLinks(spannableString, Linkify.ALL)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("...","onClick 1111111")
                X5WebViewActivity.loadUrl(
                    this@BrowserMainActivity,
                    yinsi,
                    "隐私政策"
                )
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("...","onClick 222222")
                X5WebViewActivity.loadUrl(
                    this@BrowserMainActivity,
                    BrowserMainActivity.user,
                    "用户协议"
                )
            }
        }
        // Each bracketed title is six characters long including its brackets, hence the + 6. In
        // this content the spans cover [0, 6) and, after the two-character \r\n, [8, 14).
        spannableString.setSpan(
            clickableSpan, content.indexOf("《隐私政策》"),
            content.indexOf("《隐私政策》") + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan2, content.indexOf("《用户协议》"),
            content.indexOf("《用户协议》") + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Overriding updateDrawState turns these spans into color-only spans: the titles are drawn
        // in main_color and the underline is switched off.
        spannableString.setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_color)
                    ds.isUnderlineText = false
                }
            }, content.indexOf("《隐私政策》"),
            content.indexOf("《隐私政策》") + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_color)
                    ds.isUnderlineText = false
                }
            }, content.indexOf("《用户协议》"),
            content.indexOf("《用户协议》") + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val alertDialog: AlertDialog = AlertDialog.Builder(this@BrowserMainActivity)
            .setMessage(spannableString)
            .setCancelable(true)
            .create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        // findViewById on the dialog finds the message view only after show() has created it; the
        // !! below throws if the dialog has no such view.
        val textView = alertDialog.findViewById<TextView>(android.R.id.message)
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans, so
        // the links would not open.
        textView!!.setMovementMethod(LinkMovementMethod.getInstance())
    }

    // Consent dialog, shown until the user has agreed once
    private fun initDialog() {
        // Consent is stored only by the positive button, so a user who declines sees this dialog
        // again on the next launch.
        if (SPUtils.getSharedBooleanData("isAgr") == true) return
        // Each title appears once in this text, so indexOf finds its single occurrence; the same
        // six-character span width applies as in initInfoDialog.
        val content = ("欢迎使用"+RR.getString(R.string.app_name )+"，为了更好地保护您的隐私和个人信息安全，根据国家相关法律规定拟定了" +
                "《隐私政策》和《用户协议》" +
                "，请您在使用前仔细阅读并同意。")
        val spannableString = SpannableString(content)
        Linkify.addLinks(spannableString, Linkify.ALL)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("...","onClick 1111111")
                X5WebViewActivity.loadUrl(
                    this@BrowserMainActivity,
                    yinsi,
                    "隐私政策"
                )
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("...","onClick 222222")
                X5WebViewActivity.loadUrl(
                    this@BrowserMainActivity,
                    BrowserMainActivity.user,
                    "用户协议"
                )
            }
        }
        spannableString.setSpan(
            clickableSpan, content.indexOf("《隐私政策》"),
            content.indexOf("《隐私政策》") + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan2, content.indexOf("《用户协议》"),
            content.indexOf("《用户协议》") + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_color)
                    ds.isUnderlineText = false
                }
            }, content.indexOf("《隐私政策》"),
            content.indexOf("《隐私政策》") + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_color)
                    ds.isUnderlineText = false
                }
            }, content.indexOf("《用户协议》"),
            content.indexOf("《用户协议》") + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val alertDialog: AlertDialog = AlertDialog.Builder(this@BrowserMainActivity)
            .setMessage(spannableString)
            .setPositiveButton("同意",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                    // Storing the flag here is what makes the early return above skip the dialog
                    // next time.
                    SPUtils.setSharedBooleanData("isAgr", true)
                })
            .setNegativeButton("不同意", DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                    // Declining closes this activity, so the screen is not used without consent.
                    this@BrowserMainActivity.finish()
                })
            .setCancelable(false)
            .create()
        // Together with setCancelable(false), neither the back key nor an outside tap can dismiss
        // the dialog, so the user must choose one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        val textView = alertDialog.findViewById<TextView>(android.R.id.message)
        // Needed for the same reason as in initInfoDialog, and set after show() because the
        // message view exists only from then on.
        textView!!.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_toolbar_demo, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // action_settings opens the link dialog and returns true to mark the item as handled;
        // every other item goes to the default handling.
        return when (item.itemId) {
            R.id.action_settings -> {initInfoDialog()
                true
                }
           else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Hides the default title in favor of the custom tv_title view and sends navigation clicks to
     * onBackPressed.
     */
    private fun initToolbar(name:String) {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = null
        val tvTitle = toolbar.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = name
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    private fun initViewPage() {


        var fragments = getFragments()
        // Hands the adapter the fragments and their titles as two lists in matching order.
        findViewById<ViewPager>(R.id.viewPager).adapter = BasePageStateAdapter(supportFragmentManager, fragments.toList(), titles.toList())
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : BaseOnPageChangeListener() {
            override fun onPageSelected(position: Int) {

            }
        })
        for (string in titles) {
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
        }
        // Links the tabs to the pager with autoRefresh set to false; the tab labels are then set
        // explicitly from titles, by index.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager), false)
        // getTabAt(index)!! throws if the layout holds fewer tabs than titles has entries.
        titles.forEachIndexed { index, _ ->
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.text = titles[index]
        }


    }

    private fun getFragments(): MutableList<BrowserFragment> {
        return fragmentTag.map {
            // Fragment.instantiate creates the page reflectively from its class name, and the cast
            // requires the result to be a BrowserFragment.
            val fragment = Fragment.instantiate(this, BrowserFragment::class.java.name) as BrowserFragment
            val args = Bundle()
            // Each page receives its own tag under the BROWSER_CODE key; for example, the first
            // page gets "RECOMMEND".
            args.putString(BROWSER_CODE, it)
            fragment.arguments = args
            fragment
        }.toMutableList()

    }

    /**
     * Layout resource for this screen, supplied through the BaseActivity override.
     */
    override fun getLayoutId(): Int {
     return R.layout.activity_browse_main
    }

    /**
     * Returns a fixed value for this BaseActivity hook.
     */
    override fun getPostId(): String {
     return ""
    }
}
