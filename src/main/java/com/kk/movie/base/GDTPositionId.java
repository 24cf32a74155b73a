package com.kk.movie.base;

/**
 * 广点通 APP ID 和广告位ID
 */
public class GDTPositionId {

    public static final String APP_ID = "YOUR_GDT_APP_ID"; //APP ID

    /********************广点通广告ID*************************************************************/
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    //闪屏广告

    public static final String STIMULATE_VIDEO = "YOUR_STIMULATE_VIDEO_POS_ID";
    //激励视频

    public static final String MOVIE_DETAIL = "YOUR_MOVIE_DETAIL_POS_ID";
    //电影详情

    public static final String MOVIE_DETAIL_FULL = "YOUR_MOVIE_DETAIL_FULL_POS_ID";
    //电影详情 看右下角 全屏播放

    public static final String SEARCH_TOP = "YOUR_SEARCH_TOP_POS_ID";
    //搜索页 顶部横幅

    public static final String SEARCH_LIST = "YOUR_SEARCH_LIST_POS_ID";
    //搜索页

    public static final String START_PLAY_MOVIE = "YOUR_START_PLAY_MOVIE_POS_ID";
    //点击电影首页跳转模块

}
