/*
 * Model holding a nullable url, a nullable name and a nullable integer icon.
 */
package com.kk.movie.mvp.model

import com.kk.movie.base.BaseDataModel

class BrowserRecommendModel(val url:String?,val name:String?,val icon:Int?) : BaseDataModel() {
}
