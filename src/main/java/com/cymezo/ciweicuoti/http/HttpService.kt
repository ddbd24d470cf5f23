/*
 * Declares the app's REST endpoints for Retrofit, which HttpProvider.create turns into a working
 * client. Each method returns an Observable from the RxJava3 adapter: nothing is sent until
 * subscription, each subscription sends a new request, and a non-2xx reply arrives as an
 * HttpException through onError. Bodies are passed in as ready-built RequestBody objects, while
 * replies are parsed by Gson into the bean type named in the Observable. Calls marked with the
 * urlname:sdk header go to the sdk host through BaseUrlInterceptor, and all others go to the base
 * url. createOrderAliPay and createOrderWeChat post to the same path and differ only in the bean
 * Gson fills.
 */
package com.cymezo.ciweicuoti.http

import com.cymezo.ciweicuoti.entity.AliPayBack
import com.cymezo.ciweicuoti.entity.AllGradeSubjectsBean
import com.cymezo.ciweicuoti.entity.BargainBean
import com.cymezo.ciweicuoti.entity.BargainStatusBean
import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.BaseEntity
import com.cymezo.ciweicuoti.entity.BindCouponBean
import com.cymezo.ciweicuoti.entity.CodeBean
import com.cymezo.ciweicuoti.entity.GradeBean
import com.cymezo.ciweicuoti.entity.GradeV2Bean
import com.cymezo.ciweicuoti.entity.HomePageActivityBean
import com.cymezo.ciweicuoti.entity.HomePageBean
import com.cymezo.ciweicuoti.entity.HomePageScrollbarBean
import com.cymezo.ciweicuoti.entity.ImageGetBean
import com.cymezo.ciweicuoti.entity.LoginBean
import com.cymezo.ciweicuoti.entity.MaskBean
import com.cymezo.ciweicuoti.entity.PicBoxBean
import com.cymezo.ciweicuoti.entity.PopBean
import com.cymezo.ciweicuoti.entity.RecordBean
import com.cymezo.ciweicuoti.entity.ReviewDataBean
import com.cymezo.ciweicuoti.entity.SdkBean
import com.cymezo.ciweicuoti.entity.ShareListBean
import com.cymezo.ciweicuoti.entity.ShotBoxBean
import com.cymezo.ciweicuoti.entity.SideBarBean
import com.cymezo.ciweicuoti.entity.SubjectAll
import com.cymezo.ciweicuoti.entity.SubjectBean
import com.cymezo.ciweicuoti.entity.SubjectNewBean
import com.cymezo.ciweicuoti.entity.TagBean
import com.cymezo.ciweicuoti.entity.UploadBackBean
import com.cymezo.ciweicuoti.entity.UrlBean
import com.cymezo.ciweicuoti.entity.UserBean
import com.cymezo.ciweicuoti.entity.Version2Bean
import com.cymezo.ciweicuoti.entity.VersionBean
import com.cymezo.ciweicuoti.entity.VipBean
import com.cymezo.ciweicuoti.entity.VipWorkBean
import com.cymezo.ciweicuoti.entity.WeChatBack
import com.cymezo.ciweicuoti.entity.WoldBean
import com.cymezo.ciweicuoti.entity.WrongQuestionBean
import com.cymezo.ciweicuoti.entity.WrongSourceBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Method names only label the Kotlin calls; the request is defined solely by the annotations, so
 * renaming a method changes nothing on the wire, while editing a path string does.
 */
interface HttpService {

    /**
     * The token is sent in a header literally named "1", as with every token parameter in this
     * interface; the value goes out as passed, with no prefix added here.
     */
    @GET("api/v1/info")
    fun info(@Header("1") token: String): Observable<UserBean>

    /**
     * A path that begins with "/" resolves against the root of the base url's host and drops any
     * path the base url has, while a path without it is appended to the base url's path; the two
     * forms reach the same endpoint only when the base url has no path of its own.
     */
    @POST("/api/v1/info/avatar")
    fun update_avatar(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * The nickname becomes a path segment; Retrofit percent-encodes it, so a "/" or a space in the
     * name cannot split or break the path.
     */
    @POST("/api/v1/info/nickname/{name}")
    fun update_name(@Path("name") name: String): Observable<BaseBean>

    //获取验证码
    @POST("api/v1/message/{mobile}")
    fun message(
        @Path("mobile") mobile: String,
        @Body jsonString: RequestBody
    ): Observable<BaseBean>

    //账号登录
    @POST("api/v1/login/{way}")
    fun login(@Path("way") way: String, @Body jsonString: RequestBody): Observable<LoginBean>

    /**
     * 刷新token
     */
    @GET("api/v1/refresh")
    fun refreshToken(
        @Query("access_token") access_token: String, @Query(
            "refresh_token"
        ) refresh_token: String
    ): Observable<LoginBean>

    //获取当前学生的科目信息
    @GET("api/v1/user/subject")
    fun subject(@Header("1") token: String): Observable<SubjectBean>


    /**
     * The urlname header is read and stripped by BaseUrlInterceptor, which swaps in the sdk url's
     * scheme, host and port while keeping the path below.
     */
    @Headers(
        "urlname:sdk"
    )
    /**
     * The way argument fills the middle segment, so this one method reaches several sdk endpoints
     * that share the ciweicuotiben suffix.
     */
    @POST("api/{path}/ciweicuotiben")
    fun send(
        @Path("path") way: String, @Body
        jsonString: RequestBody
    ): Observable<SdkBean>

    /**
     * clickEvent and clickEventArgs differ only in their fixed path; the same header routes both
     * to the sdk host.
     */
    @Headers("urlname:sdk")
    @POST("api/event/common/ciweicuotiben")
    fun clickEvent(@Body jsonString: RequestBody): Observable<SdkBean>

    @Headers("urlname:sdk")
    @POST("api/event/variable-args/ciweicuotiben")
    fun clickEventArgs(@Body jsonString: RequestBody): Observable<SdkBean>

    /**
     * A POST with no Body parameter; Retrofit still sends it, with an empty request body.
     */
    @POST("api/v1/info/user/logout")
    fun realogout(): Observable<BaseBean>

    @GET("api/v1/grade")
    fun grade(): Observable<GradeBean>

    /**
     * 获取首页列表广告
     */
    @GET("api/v1/homepage/activity")
    fun homepageActivity(@Query("is_teacher") is_teacher: Int): Observable<HomePageActivityBean>

    /**
     * 获取首页数据
     */
    @GET("/api/v1/homepage_paperwork")
    fun homepagePaperwork(
        @Query("id") id: Int,
        @Query("phone_type") phone_type: String
    ): Observable<HomePageBean>

    /**
     * 获取是否绑定了 优惠券 已经 其他信息
     */
    @POST("api/v1/info/bind_mobile")
    fun bind(@Body jsonString: RequestBody): Observable<BindCouponBean>


    @GET("/api/v1/coupon/bargain_status")
    fun bargain_status(@Query("coupon_id") id: Int): Observable<BargainStatusBean>

    /**
     * Kotlin allows this second subject because its parameter is an Int rather than the token
     * String; it calls the v2 path, sends coupon_id as a query and parses a BargainStatusBean, so
     * the argument type decides which endpoint is hit.
     */
    @GET("api/v2/user/subject")
    fun subject(@Query("coupon_id") id: Int): Observable<BargainStatusBean>

    @GET("/api/v1/coupon/bargain")
    fun bargain(): Observable<BargainBean>

    /**
     * Adding, deleting and listing tags share one path and differ only in method: POST here,
     * DELETE with a body below, and GET after it. The delete uses the generic HTTP annotation
     * because Retrofit's DELETE annotation does not allow a Body.
     */
    @POST("api/v1/user/tag")
    fun addTag(@Body requestBody: RequestBody): Observable<TagBean>

    //删除标签
    @HTTP(path = "api/v1/user/tag", method = "DELETE", hasBody = true)
    fun deleteTag(@Body requestBody: RequestBody): Observable<TagBean>

    @GET("api/v1/user/tag")
    fun tag(): Observable<TagBean>

    //vip 试卷
    @GET("api/v1/vip_paperwork")
    fun vipPaperWork(): Observable<VipWorkBean>
    //打印试卷
    @POST("api/v1/test_task")
    fun print(@Body jsonString: RequestBody, @Header("1") token: String): Observable<WoldBean>

    @POST("api/v1/region_marquee")
    fun region_marquee(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<ShotBoxBean>

    //版本说明
    @GET("api/v1/version_description/1/{version}")
    fun versionDescription(@Path("version") version: String): Observable<VersionBean>

    //购买vip
    @GET("api/v1/vip_package")
    fun vipPackage(): Observable<VipBean>

    //交易提交
    @POST("api/v1/submit_event_tracking")
    fun submitTracking(@Body requestBody: RequestBody): Observable<BaseBean>

    //交易提交
    @POST("api/v1/app_event_tracking")
    fun appEventTracking(@Body requestBody: RequestBody): Observable<BaseBean>

    //交易提交
    @POST("api/v2/button_event")
    fun buttonEvent(@Body requestBody: RequestBody): Observable<BaseBean>

    //设置生日
    @POST("api/v1/info/birthday")
    fun birthday(@Body requestBody: RequestBody): Observable<BaseBean>

    //绑定优惠券
    @POST("/api/v1/coupon/share")
    fun coupon_share(@Body requestBody: RequestBody): Observable<BaseBean>

    @POST("api/v1/wrong_question/share_delete")
    fun shareDelete(@Body requestBody: RequestBody): Observable<BaseBean>

    //switch教材
    @POST("api/v1/user/subject_setting")
    fun subjectSetting(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    @GET("api/v1/statistics/print")
    fun print_count(): Observable<BaseBean>

    //打印结果
    @POST("api/v1/box_question")
    fun box_question(@Body requestBody: RequestBody): Observable<PicBoxBean>

    //批量删除
    @POST("/api/v1/wrong_question/batch_management")
    fun batch_management(@Body requestBody: RequestBody): Observable<BaseBean>

    @POST("api/v1/remove_handwritten_test")
    fun remove_handwritten_test(@Body requestBody: RequestBody): Observable<MaskBean>

    //发送改错本的数据
    @POST("api/v1/wrong_question/new")
    fun newWrongQuestion(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    //修改分享批次
    @PUT("api/v2/change_review_group")
    fun change_review_group(@Body requestBody: RequestBody): Observable<BaseBean>

    //上传图片 返回mask,jpg图
    @POST("api/v1/algorithm")
    fun algorithm(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<PicBoxBean>

    /**
     * removeHandwritten and remove_handwritten_test above take the same kind of body and both
     * parse a MaskBean; only the path differs.
     */
    @POST("api/v1/remove_handwritten")
    fun removeHandwritten(@Body requestBody: RequestBody): Observable<MaskBean>

    @POST("api/v1/test_paper_share")
    fun testPaperShare(@Body jsonString: RequestBody): Observable<BaseBean>

    //获取阿里云支付跳转路径
    @POST("/api/v1/create_order")
    fun createOrderAliPay(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<AliPayBack>

    //获取微信第三方支付跳转连接
    @POST("/api/v1/create_order")
    fun createOrderWeChat(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<WeChatBack>

    //删除试卷
    @HTTP(path = "/api/v1/test_paper_record", method = "DELETE", hasBody = true)
    fun test_paper_record(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * The id goes in the query string; for example printPaper(12) requests
     * api/v1/print_paper?id=12 under the base url.
     */
    @GET("api/v1/print_paper")
    fun printPaper(@Query("id") id: Int): Observable<UrlBean>

    //个人邀请码
    @GET("api/v2/personal_invite_code")
    fun personal_invite_code(): Observable<CodeBean>

    //分享邀请码图片
    @POST("api/v2/share_invite_code")
    fun shareInviteCode(@Body requestBody: RequestBody): Observable<ImageGetBean>

    @GET("api/v2/sidebar_entrance")
    fun sidebar_entrance(): Observable<SideBarBean>

    @GET("api/v2/review_data")
    fun review_data():Observable<ReviewDataBean>

    @POST("api/v2/review_question_detail")
    fun review_question_detail(@Body requestBody: RequestBody):Observable<WrongQuestionBean>

    /**
     * grade and gradeV2 call the v1 and v2 forms of the same path and parse different beans, so
     * moving a caller between them also changes the reply type.
     */
    @GET("api/v2/grade")
    fun gradeV2(): Observable<GradeV2Bean>

    @GET("api/v1/user/wrong_source")
    fun wrongSource(@Header("1") token: String): Observable<WrongSourceBean>

    //错题本的错题
    @GET("api/v1/wrong_question")
    fun wrongQuestion(
        @Query("subject") subject: Int, @Query("degree") degree: String,
        @Query("wrong_source") wrong_source: Int,
        @Query("page") page: Int,
        @Query("count") count: Int,
        @Query("time_range") time_range: Int,
        @Query("tag") tags: String,
        @Header("1") token: String
    ): Observable<WrongQuestionBean>

    //修改错题信息
    @POST("api/v1/wrong_question/modify")
    fun modifyWrongQuestion(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>
    //删除错题
    @POST("api/v1/wrong_question/del")
    fun delWrongQuestion(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    /**
     * Shares its path with wrongSource above; the GET there and this POST differ only in method,
     * body and reply bean.
     */
    @POST("api/v1/user/wrong_source")
    fun updateWrongSource(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    /**
     * The upload is whatever RequestBody the caller builds; Retrofit sends it unchanged with that
     * body's own content type, so an image must already be encoded into it.
     */
    @POST("api/v1/wrong_question/upload_pict")
    fun uploadPict(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<UploadBackBean>

    @POST("api/v1/remove_shadow")
    fun removeShadow(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<PicBoxBean>

    //科目年级设置
    @POST("api/v1/info/grade")
    fun setGrade(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    //性别
    @POST("api/v1/info/gender")
    fun gender(@Body requestBody: RequestBody): Observable<BaseBean>

    //地区
    @POST("api/v1/info/area")
    fun area(@Body requestBody: RequestBody): Observable<BaseBean>

    //获取所有年级学科
    @GET("api/v2/user/all_grade_subjects")
    fun all_grade_subjects(): Observable<AllGradeSubjectsBean>

    //获取所有科目
    @GET("api/v1/subject")
    fun subjectAll(@Header("1") token: String): Observable<SubjectAll>

    @GET("api/v1/homepage/scrollbar")
    fun homeScrollbar(): Observable<HomePageScrollbarBean>

    @GET("api/v1/pop_up")
    fun popUp(): Observable<PopBean>

    @GET("api/v1/wrong_question/share_list")
    fun shareList(): Observable<ShareListBean>

    //vip 试卷计数
    @GET("api/v1/test_paper_record")
    fun record(): Observable<RecordBean>

    //算法验证
    @POST("api/v1/user/subject/new")
    fun subjectNew(@Body requestBody: RequestBody): Observable<SubjectNewBean>

    //算法验证
    @POST("api/v2/user/subject/new")
    fun subjectNewV2(@Body requestBody: RequestBody): Observable<SubjectNewBean>

    /**
     * wechatpayNotice and alipayNotice take the same arguments and reply type and differ only in
     * path.
     */
    @POST("/api/v1/wechatpay_notice")
    fun wechatpayNotice(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    @POST("/api/v1/alipay_notice")
    fun alipayNotice(
        @Body jsonString: RequestBody,
        @Header("1") token: String
    ): Observable<BaseBean>

    /**
     * 个人隐私权限政策
     */
    @GET("/api/v1/privacy_policy")
    fun privacy_policy(): Observable<Version2Bean>

    /**
     * 有道激活回传
     */
    @POST("/api/v1/youdao/active_callback")
    fun active_callback(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * 知乎激活回传
     */
    @POST("api/v2/zhihu/active_callback")
    fun zhihuCallBack(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * 头条激活回传
     */
    @POST("api/v2/toutiao/active_callback")
    fun toutiaoCallBack(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * 哔哩哔哩激活回传
     */
    @POST("api/v2/bili/active_callback")
    fun biliCallBack(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * 有道激活回传
     */
    @POST("api/v2/youdao/active_callback")
    fun youdaoCallBack(@Body requestBody: RequestBody): Observable<BaseBean>

    /**
     * Parsed into BaseEntity rather than BaseBean, so Gson fills a different class for this reply.
     */
    @POST("api/v1/wrong_question/share")
    fun wrongQuestionShare(@Body requestBody: RequestBody): Observable<BaseEntity>

    /**
     * The only path under api/h5 in this interface; its reply is read as a BaseEntity, like the
     * share call above.
     */
    @POST("api/h5/wrong_question/watch")
    fun wrongQuestionWatch(@Body requestBody: RequestBody): Observable<BaseEntity>

}
