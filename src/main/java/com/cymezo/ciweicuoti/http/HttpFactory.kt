/*
 * Wraps remote endpoints as callback-style calls that return a Disposable. A caller passes request
 * data plus a success consumer and an error consumer. The method asks provider to build the
 * request, then hands it to subscribeOnNextConsumerAndErrorConsumer with cacheExecutor, which
 * routes the typed reply or the Throwable to those consumers. Two pieces of shared state feed into
 * requests: the "access_token" entry of DataFactory.loginMap, which authenticated wrappers read
 * afresh on each call, and token, which is loaded from SPUtils when the object first initializes.
 * Login data must therefore be in loginMap before any wrapper that reads it is called.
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
import com.cymezo.ciweicuoti.entity.DataFactory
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
import com.cymezo.ciweicuoti.utils.SPUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import okhttp3.RequestBody

/**
 * Singleton that turns each HttpService call into a subscription. Every method builds the request
 * on provider and hands it to subscribeOnNextConsumerAndErrorConsumer, together with cacheExecutor
 * and the caller's success and error consumers. The returned Disposable is owned by the caller,
 * who disposes it when the result is no longer wanted.
 */
object HttpFactory {

    /**
     * Built once, during initialization of HttpFactory, from HttpProvider.instance, and shared by
     * every wrapper below. Because it is a val set while the object initializes, a failure inside
     * create surfaces the first time HttpFactory is touched, not when a particular request is
     * made.
     */
    val provider: HttpService =
        HttpProvider.instance.create(HttpService::class.java)
    /**
     * Starts empty and is replaced in init by the persisted value, if there is one. This
     * declaration has to stay above the init block: Kotlin runs property initializers and init
     * blocks top to bottom, so moving it below would reset token to empty after setToken had
     * loaded it. No wrapper here sends token; authenticated requests take their credential from
     * DataFactory.loginMap instead.
     */
    var token = ""

    /**
     * Runs once, on first access to HttpFactory, after provider and token already hold their
     * initial values.
     */
    init {
        // Loads any stored token so it is present before the first caller reads the field. If
        // SPUtils has no "token" key, the field stays empty.
        setToken()
    }

    /**
     * Posts requestBody to a caller-supplied url rather than a fixed path, so one wrapper serves
     * any endpoint whose reply parses as SdkBean. No access token is added here, so any credential
     * the endpoint needs must already be in url or requestBody.
     */
    fun send(
            url: String,
            requestBody: RequestBody,
            consumer: Consumer<in SdkBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        // provider.send is invoked right away, when send itself is called, so url and requestBody
        // are bound at that moment. When and on which thread the request actually runs is left to
        // subscribeOnNextConsumerAndErrorConsumer together with cacheExecutor.
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.send(url, requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * Consumer<in SdkBean> accepts a consumer of SdkBean or of any supertype, such as
     * Consumer<Any>. One generic handler can therefore be shared by several wrappers with
     * different reply types.
     */
    fun clickEvent(
            requestBody: RequestBody,
            consumer: Consumer<in SdkBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.clickEvent(requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * Takes the same inputs and reply type as clickEvent; the only difference is that
     * provider.clickEventArgs builds the request, so the two can be swapped only if the server
     * treats both endpoints alike.
     */
    fun clickEventArgs(
            requestBody: RequestBody,
            consumer: Consumer<in SdkBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.clickEventArgs(requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * Like send, the target url comes from the caller. The LoginBean delivered to consumer is not
     * stored by this method, so anything that later wrappers read from DataFactory.loginMap has to
     * be written there by the caller's consumer.
     */
    fun login(
            url: String,
            requestBody: RequestBody,
            consumer: Consumer<in LoginBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.login(url, requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * Sends the body as given, with no access token attached, and delivers a BindCouponBean.
     */
    fun bind(
            requestBody: RequestBody,
            consumer: Consumer<in BindCouponBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.bind(requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * The url is caller-supplied, as in send and login, and the reply is a plain BaseBean.
     */
    fun message(
            url: String,
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.message(url, requestBody), cacheExecutor, consumer, error
        )
    }

    /**
     * Takes no arguments and attaches no token, so the request depends only on how provider is
     * configured.
     */
    fun grade(
            consumer: Consumer<in GradeBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.grade(), cacheExecutor, consumer, error
        )
    }

    /**
     * The token is looked up in DataFactory.loginMap at the moment info is called, so a call made
     * right after login picks up the new value. If the map has no "access_token" entry, get
     * returns null and Kotlin's toString on null yields the text "null", which is what gets passed
     * to provider.info.
     */
    fun info(
            consumer: Consumer<in UserBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.info(DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Uses the same per-call token lookup as info, including the "null" text when the entry is
     * missing. The reply is a SubjectBean.
     */
    fun subject(
            consumer: Consumer<in SubjectBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.subject(DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Same token lookup as subject, but the reply type is SubjectAll, so a consumer written for
     * SubjectBean cannot be reused here.
     */
    fun subjectAll(
            consumer: Consumer<in SubjectAll>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.subjectAll(DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Reads the token the same way as info and has no other input.
     */
    fun wrongSource(
            consumer: Consumer<in WrongSourceBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.wrongSource(DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * The body comes first and the token second in the provider call, the same order used by the
     * other body-plus-token wrappers below.
     */
    fun updateWrongSource(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.updateWrongSource(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Same shape as updateWrongSource: caller body, then the current access token. The result is
     * only a BaseBean, so any changed settings have to be fetched again, for example through
     * subject, to be seen.
     */
    fun subjectSetting(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.subjectSetting(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * All seven filters are forwarded unchanged, followed by the token. No clamping or validation
     * happens here, so zero, negative or empty values reach provider.wrongQuestion exactly as
     * given. For example, page 2 with count 20 arrives as its fourth and fifth arguments.
     */
    fun wrongQuestion(
            subject: Int,
            degree: String,
            wrong_source: Int,
            page: Int,
            count: Int,
            time_range: Int,
            tags: String,
            consumer: Consumer<in WrongQuestionBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        // subject, wrong_source, page, count and time_range are all Int. Swapping two of them here
        // would still compile, so keep this argument order aligned with the parameter order of
        // HttpService.wrongQuestion.
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.wrongQuestion(
                        subject,
                        degree,
                        wrong_source,
                        page,
                        count,
                        time_range,
                        tags,
                        DataFactory.loginMap["access_token"].toString()
                ), cacheExecutor, consumer, error
        )
    }

    /**
     * Sends the image body with the current access token and delivers an UploadBackBean, not a
     * BaseBean.
     */
    fun uploadPict(
            requestBody: RequestBody,
            consumer: Consumer<in UploadBackBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.uploadPict(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Creates an entry from the body alone plus the token. Since there is no separate id
     * parameter, everything the server needs must be inside requestBody.
     */
    fun newWrongQuestion(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.newWrongQuestion(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Like newWrongQuestion, the method has no id parameter, so whatever marks which entry to
     * delete must be carried in requestBody.
     */
    fun delWrongQuestion(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.delWrongQuestion(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Same body-plus-token shape as delWrongQuestion. Only a BaseBean comes back, so the edited
     * entry must be reloaded, for example with wrongQuestion, to see the result.
     */
    fun modifyWrongQuestion(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.modifyWrongQuestion(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Sends the body with the token and delivers a WoldBean, so its consumer differs from the
     * BaseBean consumers around it.
     */
    fun print(
            requestBody: RequestBody,
            consumer: Consumer<in WoldBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.print(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * The new grade travels in the body. The BaseBean reply carries no grade data, so a later
     * grade or gradeV2 call is needed to read it back.
     */
    fun setGrade(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.setGrade(requestBody, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * The version text is passed through unchanged with no token. An empty string is forwarded as
     * is.
     */
    fun versionDescription(
            version: String,
            consumer: Consumer<in VersionBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.versionDescription(version), cacheExecutor, consumer, error
        )
    }

    /**
     * No arguments and no token.
     */
    fun vipPackage(
            consumer: Consumer<in VipBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.vipPackage(), cacheExecutor, consumer, error
        )
    }

    /**
     * part is a RequestBody despite its name. It is sent with the current access token, and the
     * order reply arrives as an AliPayBack.
     */
    fun createOrderAliPay(
            part: RequestBody,
            consumer: Consumer<in AliPayBack>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.createOrderAliPay(part, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Same inputs as createOrderAliPay, but routed to provider.createOrderWeChat with a WeChatBack
     * reply. The two consumers are not interchangeable.
     */
    fun createOrderWeChat(
            part: RequestBody,
            consumer: Consumer<in WeChatBack>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.createOrderWeChat(part, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Takes the same kind of body and token as createOrderAliPay but answers only with a BaseBean.
     */
    fun alipayNotice(
            part: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.alipayNotice(part, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * The WeChat counterpart of alipayNotice, with identical inputs and reply type.
     */
    fun wechatpayNotice(
            part: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.wechatpayNotice(part, DataFactory.loginMap["access_token"].toString()),
                cacheExecutor, consumer, error
        )
    }

    /**
     * Here part is an Int, and the second argument to provider.homepagePaperwork is a fixed
     * literal. Callers can vary only part, and no token is attached.
     */
    fun homepagePaperwork(
            part: Int,
            consumer: Consumer<in HomePageBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        // The literal is hard-coded at this call site, so changing what is sent means editing this
        // line rather than anything a caller passes.
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.homepagePaperwork(part, "a"), cacheExecutor, consumer, error
        )
    }

    /**
     * Sends the body with the token and delivers a PicBoxBean, the same reply type that
     * removeShadow and box_question use.
     */
    fun algorithm(
            part: RequestBody,
            consumer: Consumer<in PicBoxBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.algorithm(part, DataFactory.loginMap["access_token"].toString()), cacheExecutor, consumer, error
        )
    }

    /**
     * Same inputs as algorithm, but the reply is a ShotBoxBean.
     */
    fun region_marquee(
            part: RequestBody,
            consumer: Consumer<in ShotBoxBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.region_marquee(part, DataFactory.loginMap["access_token"].toString()),
                cacheExecutor, consumer, error
        )
    }

    /**
     * Reply type PicBoxBean matches algorithm, so one consumer can serve both.
     */
    fun removeShadow(
            part: RequestBody,
            consumer: Consumer<in PicBoxBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.removeShadow(
                        part,
                        DataFactory.loginMap["access_token"].toString()
                ), cacheExecutor, consumer, error
        )
    }

    /**
     * Unlike most body-carrying wrappers above, this one attaches no access token.
     */
    fun testPaperShare(
            part: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(
                provider.testPaperShare(part), cacheExecutor, consumer, error
        )
    }

    /**
     * The Int id is forwarded unchanged, and the reply is a UrlBean. There is no range check, so
     * zero or negative ids pass straight through.
     */
    fun printPaper(
            id: Int,
            consumer: Consumer<in UrlBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.printPaper(id), cacheExecutor, consumer, error)
    }

    /**
     * No arguments and no token.
     */
    fun vipPaperWork(
            consumer: Consumer<in VipWorkBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.vipPaperWork(), cacheExecutor, consumer, error)
    }

    /**
     * Only issues the request. It does not clear token or DataFactory.loginMap, so any local
     * sign-out state has to be reset by the caller.
     */
    fun realogout(
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.realogout(), cacheExecutor, consumer, error)
    }

    /**
     * subjectNew and subjectNewV2 take the same input and deliver the same SubjectNewBean,
     * differing only in which provider method builds the request.
     */
    fun subjectNew(
            requestBody: RequestBody,
            consumer: Consumer<in SubjectNewBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.subjectNew(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * Delivers a MaskBean. No token is attached here.
     */
    fun removeHandwritten(
            requestBody: RequestBody,
            consumer: Consumer<in MaskBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.removeHandwritten(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * The Kotlin name differs from the provider method it calls, remove_handwritten_test. Inputs
     * and reply type are the same as removeHandwritten.
     */
    fun removeHandwrittenTest(
        requestBody: RequestBody,
        consumer: Consumer<in MaskBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.remove_handwritten_test(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * No arguments and no token, and the reply is a RecordBean.
     */
    fun record(
            consumer: Consumer<in RecordBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.record(), cacheExecutor, consumer, error)
    }

    fun shareList(
            consumer: Consumer<in ShareListBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.shareList(), cacheExecutor, consumer, error)
    }

    /**
     * is_teacher is an Int forwarded unchanged. This wrapper does not restrict it to any set of
     * values.
     */
    fun homepageActivity(
            is_teacher: Int,
            consumer: Consumer<in HomePageActivityBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.homepageActivity(is_teacher), cacheExecutor, consumer, error)
    }

    fun homeScrollbar(
            consumer: Consumer<in HomePageScrollbarBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.homeScrollbar(), cacheExecutor, consumer, error)
    }

    /**
     * The String parameter named type is passed straight to provider.update_name, without being
     * wrapped in a RequestBody.
     */
    fun update_name(
        type: String,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.update_name(type), cacheExecutor, consumer, error)
    }

    /**
     * Here the parameter named type is a RequestBody, unlike in update_name.
     */
    fun update_avatar(
        type: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.update_avatar(type), cacheExecutor, consumer, error)
    }

    /**
     * Same shape as update_avatar: a RequestBody in, a BaseBean out.
     */
    fun coupon_share(
        type: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.coupon_share(type), cacheExecutor, consumer, error)
    }

    /**
     * The reply type is Version2Bean, not VersionBean as in versionDescription.
     */
    fun privacy_policy(
        consumer: Consumer<in Version2Bean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.privacy_policy(), cacheExecutor, consumer, error)
    }

    fun bargain(
        consumer: Consumer<in BargainBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.bargain(), cacheExecutor, consumer, error)
    }

    /**
     * The id is forwarded unchanged, and the reply is a BargainStatusBean rather than the
     * BargainBean from bargain.
     */
    fun bargain_status(
        id: Int,
        consumer: Consumer<in BargainStatusBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.bargain_status(id), cacheExecutor, consumer, error)
    }

    /**
     * The RequestBody named id is forwarded whole, and a BaseBean comes back.
     */
    fun active_callback(
        id: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.active_callback(id), cacheExecutor, consumer, error)
    }

    fun batch_management(
        id: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.batch_management(id), cacheExecutor, consumer, error)
    }

    fun test_paper_record(
        id: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.test_paper_record(id), cacheExecutor, consumer, error)
    }

    /**
     * No arguments and no token. The result arrives as a plain BaseBean.
     */
    fun print_count(
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.print_count(), cacheExecutor, consumer, error)
    }
    /**
     * No arguments, and the reply is an AllGradeSubjectsBean.
     */
    fun all_grade_subjects(
            consumer: Consumer<in AllGradeSubjectsBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.all_grade_subjects(), cacheExecutor, consumer, error)
    }

    fun subjectNewV2(
            requestBody: RequestBody,
            consumer: Consumer<in SubjectNewBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.subjectNewV2(requestBody), cacheExecutor, consumer, error)
    }

    fun sidebar_entrance(
            consumer: Consumer<in SideBarBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.sidebar_entrance(), cacheExecutor, consumer, error)
    }

    /**
     * Replies with a GradeV2Bean, so consumers written for grade's GradeBean do not fit.
     */
    fun gradeV2(
        consumer: Consumer<in GradeV2Bean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.gradeV2(), cacheExecutor, consumer, error)
    }

    fun review_data(
            consumer: Consumer<in ReviewDataBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.review_data(), cacheExecutor, consumer, error)
    }

    /**
     * birthday, area and gender share one shape: caller body in, BaseBean out, no token attached
     * here.
     */
    fun birthday(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.birthday(requestBody), cacheExecutor, consumer, error)
    }

    fun area(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.area(requestBody), cacheExecutor, consumer, error)
    }

    fun gender(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.gender(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * The reply type is WrongQuestionBean, the same as wrongQuestion, so one consumer can handle
     * both.
     */
    fun review_question_detail(
            requestBody: RequestBody,
            consumer: Consumer<in WrongQuestionBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.review_question_detail(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * No arguments, and the reply is a CodeBean.
     */
    fun personal_invite_code(
            consumer: Consumer<in CodeBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.personal_invite_code(), cacheExecutor, consumer, error)
    }

    fun tag(
            consumer: Consumer<in TagBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.tag(), cacheExecutor, consumer, error)
    }

    /**
     * addTag and deleteTag both reply with a TagBean, the same type as tag, so one consumer can
     * refresh a tag list from any of the three.
     */
    fun addTag(
        requestBody: RequestBody,
        consumer: Consumer<in TagBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.addTag(requestBody), cacheExecutor, consumer, error)
    }
    fun deleteTag(
        requestBody: RequestBody,
        consumer: Consumer<in TagBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.deleteTag(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * Body in, BaseBean out, no token attached here.
     */
    fun change_review_group(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.change_review_group(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * zhihuCallBack, biliCallBack, toutiaoCallBack and youdaoCallBack have identical signatures
     * and differ only in which provider method builds the request.
     */
    fun zhihuCallBack(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.zhihuCallBack(requestBody), cacheExecutor, consumer, error)
    }

    fun biliCallBack(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.biliCallBack(requestBody), cacheExecutor, consumer, error)
    }

    fun toutiaoCallBack(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.toutiaoCallBack(requestBody), cacheExecutor, consumer, error)
    }

    fun youdaoCallBack(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.youdaoCallBack(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * submitTracking, appEventTracking and buttonEvent all send a caller-built body and reply with
     * a BaseBean, unlike clickEvent, which replies with an SdkBean.
     */
    fun submitTracking(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.submitTracking(requestBody), cacheExecutor, consumer, error)
    }

    fun appEventTracking(
            requestBody: RequestBody,
            consumer: Consumer<in BaseBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.appEventTracking(requestBody), cacheExecutor, consumer, error)
    }

    fun buttonEvent(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.buttonEvent(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * No arguments and no token, and the reply is a PopBean.
     */
    fun popUp(
            consumer: Consumer<in PopBean>,
            error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.popUp(), cacheExecutor, consumer, error)
    }

    /**
     * This wrapper's reply type is BaseEntity rather than BaseBean, so its consumer must accept
     * BaseEntity or a supertype.
     */
    fun wrongQuestionShare(
        requestBody: RequestBody,
        consumer: Consumer<in BaseEntity>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.wrongQuestionShare(requestBody), cacheExecutor, consumer, error)
    }

    fun shareDelete(
        requestBody: RequestBody,
        consumer: Consumer<in BaseBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.shareDelete(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * The body is forwarded as is, and the reply is an ImageGetBean.
     */
    fun shareInviteCode(
        requestBody: RequestBody,
        consumer: Consumer<in ImageGetBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.shareInviteCode(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * Replies with a PicBoxBean, the same as algorithm and removeShadow, but attaches no token.
     */
    fun box_question(
        requestBody: RequestBody,
        consumer: Consumer<in PicBoxBean>,
        error: Consumer<in Throwable>
    ): Disposable {
        return subscribeOnNextConsumerAndErrorConsumer(provider.box_question(requestBody), cacheExecutor, consumer, error)
    }

    /**
     * Public so it can be called again after the stored token changes; init calls it once. The
     * field is overwritten only when a value is stored, so this method never clears token.
     */
    fun setToken() {
        // Checking contains first means a missing key leaves token as it was (empty at startup, or
        // an earlier value), instead of replacing it with whatever getString returns for an absent
        // key.
        if (SPUtils.getInstance().contains("token")) {
            token = SPUtils.getInstance().getString("token")
        }
    }
}
