package com.kk.movie.widget.conmonWidget

import android.content.Context
import com.kk.movie.R
import com.kk.movie.base.BaseActivity
import com.kk.movie.utils.RR
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

/**
 * Holds one shared dialog for the whole process; it is built on the first call and reused by calls
 * from the same context until cancelDialogForLoading clears it.
 */
object LoadingDialog{

    private var zDialog: ZLoadingDialog? = null
    private var zContext: Context? = null

    fun showLoadingZDialog(context: Context) {
        // A call from another screen builds a new dialog on that screen's context.
        if (zDialog == null || zContext !== context) {
            zContext = context
            zDialog = ZLoadingDialog(context)
            zDialog!!.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(RR.getColor(R.color.main_color))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16f) // 设置字体大小
                .setHintTextColor(RR.getColor(R.color.main_color))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(RR.getColor(R.color.white))
        }

        // Only show on a live BaseActivity
        val activity = context as? BaseActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            zDialog?.show()
        }
    }

    /**
     * 关闭加载框
     */
    fun cancelDialogForLoading() {
        if (zDialog != null) {
            zDialog?.cancel()
        }
        // Cleared so the next show builds a new dialog on the caller's context.
        zDialog = null
        zContext = null
    }
}
