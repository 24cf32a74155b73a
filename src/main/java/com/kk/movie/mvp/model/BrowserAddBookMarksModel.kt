/*
 * Model declaring no fields of its own; BrowserAddBookMarksModelPresenter binds it.
 */
package com.kk.movie.mvp.model

import com.kk.movie.base.BaseDataModel

class BrowserAddBookMarksModel : BaseDataModel() {

}
