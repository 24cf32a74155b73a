/*
 * Model carrying one BookMarksInfo record for BrowserBookMarksModelPresenter to bind.
 */
package com.kk.movie.mvp.model

import com.kk.movie.base.BaseDataModel
import com.kk.movie.daoben.BookMarksInfo

class BrowserBookMarksModel(val bookMarksInfo:BookMarksInfo) : BaseDataModel() {

}
