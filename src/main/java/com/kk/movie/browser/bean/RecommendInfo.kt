/*
 * Holds a recommended-sites payload: country fields, a show flag kept as a string, and a nullable
 * list of entries. Each entry has an icon, a name, a url and an integer order that defaults to 0.
 */
package com.kk.movie.browser.bean

class RecommendInfo {
    var user_country: String? = null
    var country_name: String? = null
    var is_show: String? = null
    var recommend_urls: List<RecommendUrlsBean>? = null

    class RecommendUrlsBean {
        var icon_url: String? = null
        var name: String? = null
        var url: String? = null
        var order: Int = 0

        override fun toString(): String {
            return "RecommendUrlsBean(icon_url=$icon_url, name=$name, url=$url, order=$order)"
        }
    }

    override fun toString(): String {
        return "RecommendInfo(user_country=$user_country, country_name=$country_name, is_show=$is_show, recommend_urls=$recommend_urls)"
    }


}
