package com.kk.movie.mainmoudle.dialog

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import cn.pedant.SweetAlert.SweetAlertDialog

object DialogManger {
    private var statusRemindDialog: SweetAlertDialog? = null
    private var statusRemindActivity: AppCompatActivity? = null

    /**
     * 显示全局吐司提示对话框
     *
     * @param context
     * @param type        对话框的类型
     * @param title       对话框的标题
     * @param content     对话框的内容
     * @param confirmText 对话框的【确定】文字
     */
    fun showDialog(context: Context, type: Int? = null, title: String? = null,
                   content: String? = null, confirmText: String? = null) {
        (context as? AppCompatActivity)?.let { activity ->
            if (!activity.isFinishing) {
                // type only takes effect when the dialog is created; later calls from the same
                // activity reuse it with the first type.
                if (statusRemindDialog == null || statusRemindActivity !== activity) {
                    statusRemindActivity = activity
                    initLoadingDialog(activity,type)
                }
                // Null arguments keep whatever text the reused dialog already has.
                title?.let { statusRemindDialog?.titleText = it }
                content?.let { statusRemindDialog?.contentText = it }
                confirmText?.let { statusRemindDialog?.confirmText = it }
                statusRemindDialog?.show()
            }
        }
    }

    fun cancelLoadingDialog() {
        // let runs even on null, so the field is always reset.
        statusRemindDialog?.dismissWithAnimation().let { statusRemindDialog = null; statusRemindActivity = null }
    }

    private fun initLoadingDialog(context: Context?, type: Int? = null) {
        statusRemindDialog = type?.let {
            SweetAlertDialog(context, it)
        } ?:  SweetAlertDialog(context)
    }
}
