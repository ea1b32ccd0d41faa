/*
 * Holds the string pieces from which request URLs are assembled. Endpoint constants join the base
 * address with an action path and often end in a query parameter and '=', ready for a value.
 * Constants beginning with '&' are appended after that value, each followed by its own value. For
 * instance, concatenating DIARY_URL, a child id, MONTH and a month value gives one query with two
 * parameters.
 */
package com.calmenia.lubieducation.manager;

/**
 * All members are static final strings built from literals, so Java inlines them into the classes
 * that use them; after editing a value, those classes must be recompiled to see it.
 */
public class HttpManager {
    // 主页请求
    public static final String HTTP = "http://203.0.113.10:8080/lbjy-project/";//基础地址
    public static final String HOME_URL_CHANAGEBABY = HTTP + "customerLessonContent.action?childId=";//跟换宝宝个必须添加宝宝id
    /**
     * USERID and CHILDID1 are bare names with no '?', '&' or '='; appended to a URL they would not
     * form a query pair, so they fit as parameter keys instead.
     */
    public static final String USERID = "userId";
    /**
     * CONTENT opens a query with '?', for an endpoint that has none yet; COUNTENT uses '&' for one
     * whose query has already started.
     */
    public static final String CONTENT = "?content=";
    public static final String COUNTENT = "&content=";
    public static final String EDUCATION = "&educationInfoId=";
    public static final String INFOID = "&infoId=";//信息id
    /**
     * USER_LOG, CRASH_LOG and the other endpoints that end at the action path carry no query; a
     * query added to them must start with '?', as CONTENT does, before any '&' fragment.
     */
    public static final String USER_LOG = HTTP + "loggerFile.action";//用户log日志
    public static final String CRASH_LOG = HTTP + "errorFile.action";//崩溃log日志
    /**
     * These five are bare values without a parameter name; the same numbers recur in the *_AGE
     * "&type=" fragments, for example EAT "101" and EAT_AGE "&type=101".
     */
    public static final String PLAY = "104";//默认信息关键字
    public static final String EAT = "101";//默认信息关键字
    public static final String USE = "103";//默认信息关键字
    public static final String WEAR = "102";//默认信息关键字
    public static final String LEARN = "105";//默认信息关键字
    public static final String DIARY_URL = HTTP + "contentAcrticle.action?childId=";
    public static final String ADD_URL = HTTP + "customerByTypeLessonContent.action";
    /**
     * These fragments already contain their value, so they are appended as they stand, with
     * nothing after them.
     */
    public static final String JYZX_100 = "&type=100";
    public static final String JYZX_101 = "&type=101";
    public static final String JYZX_102 = "&type=102";
    public static final String JYZX_103 = "&type=103";
    public static final String COURSE_ID = "&courseId=";//课程ID
    public static final String CHANNEL = "&channelId=";//渠道
    public static final String LESSONID = "&lessonId=";
    public static final String CHILDID = "&childId=";
    public static final String CHILDID1 = "childId";
    /**
     * Each "&code=" fragment carries both name and value; the TYPR_* constants hold the same
     * numbers without the prefix, for example YDKJ "&code=102" and TYPR_YDKJ "102".
     */
    public static final String YDKJ = "&code=102";//运动空间
    public static final String JKYD = "&code=101";//健康与饮食
    public static final String YYGT = "&code=103";//语言与沟通
    public static final String RZQZ = "&code=104";//认知与求知
    public static final String SJXW = "&code=105";//社交与行为
    public static final String STYLE = "&style=";
    public static final String MONTH = "&month=";//月份
    /**
     * Ends at year=, so a month query is DIARY_MONTH + year + MONTH + month.
     */
    public static final String DIARY_MONTH = HTTP + "contentYearMonthAcrticle.action?year=";
    public static final String DIARY_DELETE = HTTP + "deleteAcrticle.action?acrticleId=";
    public static final String DIARY_PUBLISH = HTTP + "addAcrticle.action";
    public static final String DIARY_PUBLISH_TEXT = HTTP + "addTextAcrticle.action";
    public static final String INFORMATION_JYZX_URL = HTTP + "getEducInfo.action?childId=";//必须添加宝宝ID
    public static final String COURSE_TYPE_ID = "&courseTypeId=";//课程类型
    public static final String INFORMATION_JYZX_COMMENT = HTTP + "addEducComment.action";//教育资讯评论
    public static final String BANNER_COMM_URL = HTTP + "proLessonAdviertise.action?laId=";
    public static final String HOME_ADV_DETAIL = HTTP + "actLessonAdviertise.action?laId=";
    public static final String INFORMATION_JYZX_DETAIL = HTTP + "getByIdEducInfo.action?educationInfoId=";
    public static final String INFORMATION_YEXJ = HTTP + "getExam.action?childId=";//必须添加宝宝ID
    public static final String INFORMATION_YEXJ_POST = HTTP + "scoreExam.action";
    public static final String INFORMATION_YEXJ_ADD_POST = HTTP + "addCustLesson.action";
    public static final String INFORMATION_JYZX_DELETE_COMMENT = HTTP + "deleteEducComment.action?educationCommentId=";
    public static final String INFOTMATION_ADD_COLLRCTION_URL = HTTP + "addInfoFavorite.action?infoId=";
    public static final String PER_ZX = HTTP + "getLessonFavorite.action?childId=";
    public static final String FEEDBACK = HTTP + "addFeedback.action";
    public static final String BUY_FAVORITE = HTTP + "listCart.action?childId=";
    public static final String BUY_ADD = HTTP + "addCart.action?productId=";
    public static final String BUY_DEL = HTTP + "delCart.action?productId=";
    public static final String INFOTMATION_DELETE_COLLRCTION_URL = HTTP + "delInfoFavorite.action?childId=";
    public static final String SKIP_URL = HTTP + "skiperLessonContent.action";//跳过接口
    public static final String INFORMATION_FMZS_URL = HTTP + "getHelper.action?childId=";//必须添加宝宝ID
    public static final String INFORMATION_FMZS_MSG_URL = HTTP + "msgHelper.action?childId=";//必须添加宝宝ID
    public static final String INFORMATION_FMZS_DIALOG = HTTP + "boxHelper.action?childId=";//必须添加宝宝ID
    /**
     * An absolute address to a video file, not derived from HTTP.
     */
    public static final String INFORMATION_HELP = "http://203.0.113.20/help/help.mp4";// 帮助视频地址
    public static final String HOME_DEL_CUSTSEL = HTTP + "ignoreCustLesson.action?childId=";//删除推荐
    public static final String BABY_SHOWS = HTTP + "infoShows.action";//宝宝秀地址信息
    public static final String SHOWTYPE = "&showType=999";//宝宝秀type
    public static final String BABY_COMM = HTTP + "detailShows.action?showId=";
    public static final String BABY_SHOWS_PRAISE = HTTP + "doPraiseShows.action?resourceId=";
    public static final String BABY_SHOWS_COMMENT = HTTP + "addCommentShows.action";
    public static final String BABY_SEND = HTTP + "uploadShows.action";
    public static final String BABY_SORT = HTTP + "sortShows.action";
    public static final String BABY_SPACE = HTTP + "spaceShows.action?childId=";//用户空间信息
    public static final String BABY_SHOWS_PAGE = HTTP + "infoPageShows.action?type=";
    public static final String BUY_INIT = HTTP + "homeProduct.action";
    /**
     * Ends at lat=; LNG supplies the second coordinate, as BUY_SCHOOL + lat + LNG + lng.
     */
    public static final String BUY_SCHOOL = HTTP + "indexOrg.action?lat=";
    public static final String BUY_SCHOOL_STROE = HTTP + "getByOrgIdCourse.action?id=";
    /**
     * A separate root that no constant in this class builds on; the BUY_* endpoints here all
     * extend HTTP.
     */
    public static final String HTTPBUY = "http://www.shop.example/app/";
    public static final String BUY_SCHOOL_STROE_DE = HTTP + "detialCourse.action?id=";
    public static final String BUY_SCHOOL_STROE_ADD = HTTP + "addCarts.action?customerId=";
    public static final String BUY_SCHOOL_STROE_DEL = HTTP + "deleteCarts.action?ccId=";
    public static final String BUY_SEARCH = HTTP + "queryProduct.action";
    public static final String BUY_SEARCH_AGE = HTTP + "subProduct.action?age=";
    public static final String USE_AGE = "&type=103";
    public static final String WEAR_AGE = "&type=102";
    public static final String EAT_AGE = "&type=101";
    public static final String LEARN_AGE = "&type=105";
    public static final String PLAY_AGE = "&type=104";
    /**
     * Name-only fragments, each needing a value after it; a range is sent as, for example,
     * WEIGHTDOWN + low + WEIGHTUP + high.
     */
    public static final String WEIGHT = "&weight=";
    public static final String WEIGHTDOWN = "&weightDown=";
    public static final String WEIGHTUP = "&weightUp=";
    public static final String HEIGHT = "&height=";
    public static final String HEIGHTDOWN = "&heightDown=";
    public static final String HEIGHTUP = "&heightUp=";
    public static final String TYPR_SJXW = "105";
    public static final String TYPR_RZQZ = "104";
    public static final String TYPR_YYGT = "103";
    public static final String TYPR_JKYD = "101";
    public static final String TYPR_YDKJ = "102";
    public static final String LNG = "&lng=";
    public static final String CITYCODE = HTTP + "getBaidu.action?cityCode=";
    /**
     * Unlike the bare USERID key, this ends with "userId=", ready for the id to be appended.
     */
    public static final String FEEDBACK_FIND = HTTP + "findInfoFeedback.action?userId=";
}
