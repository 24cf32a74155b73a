/*
 * A data model that only carries an AgentWeb instance for whatever presenter binds it.
 */
package com.kk.movie.browser.model

import com.just.agentweb.AgentWeb
import com.kk.movie.base.BaseDataModel

class WebviewBottomModel(val mAgentWeb: AgentWeb) : BaseDataModel()
