/*
 * Keeps app-wide state in one singleton: login tokens, user, subject, grade, tag, review and
 * homepage data as LiveData, plus the wrong-question list and the screenshot and doodle buffers.
 * Each fetch hands two lambdas to HttpFactory, the first for a response and the second for an
 * error, and publishes the result to the matching field. On first access, init creates the
 * containers, loads saved tokens, and starts getSubjectAll and getUserInfo_2. A successful
 * getUserInfo_2 then starts the subject, grade, tag, review, homepage and grade-subject fetches.
 * The wrong-question flow needs setWqData first, then getWrongQuestion for page one, then
 * loadMoreWrongQuestion for later pages; queryGen makes a new query void any load-more still in
 * flight.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.crop.AdvancedDoodleView
import com.cymezo.ciweicuoti.ui.shot.ShotEditActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Being a Kotlin object, it is created lazily on first use, so the init block's network requests
 * start the first time any member is touched.
 */
object DataFactory {
    var isRefreshToken = false
    var isActShow = false //页面是否展示（隐藏）
    /**
     * Holds the keys "isLogin", "access_token" and "refresh_token"; init fills them, fetch
     * callbacks flip "isLogin", and logOut blanks all three.
     */
    val loginMap = HashMap<String, Any>()

    val gradeArray = MutableLiveData<ArrayList<GradeLocal>>() //全局唯一的Grade_Array数据仓库
    var userInfo = MutableLiveData<UserEntity>() //全局唯一的用户数据仓库

    var subjectInfo = MutableLiveData<SubjectSoN>() //全局唯一的Subject数据仓库

    var subjectAllInfo = MutableLiveData<ArrayList<SubjectEntity>>()

    var norGrade = MutableLiveData<ArrayList<GradeV2Entity>>()
    var wrongSource = MutableLiveData<ArrayList<WrongSourceEntity>>()
    val wrongQuestionArray = ArrayList<WrongQuestion>()
    /**
     * getWrongQuestion replaces the whole list, while loadMoreWrongQuestion appends each later
     * page to the end.
     */
    val inMemoryCache = ArrayList<WrongQuestionEntity>()//全局唯一的错题数据仓库
    /**
     * Carries the state passed to getWrongQuestion, and each appended page adds 1. For example, a
     * query with state 1 followed by two loaded pages leaves 3.
     */
    var wrongQuestionLiveData = MutableLiveData(0)//对 错题数据仓库的封装
    lateinit var wqPostBean: HashMap<String, Any> //全局唯一的错题筛选条件参数数据
    lateinit var homepageData: MutableLiveData<HomepageEntity>
    lateinit var tagList: MutableLiveData<TagBean>
    /**
     * When non-null, getWrongQuestion queries by this id list and turns paging off.
     * getReviewDataWithWq only refills an existing list and never creates one.
     */
    var temp_array : ArrayList<Int>?= null

    lateinit var subjectMap: MutableMap<String, ArrayList<AllGradeSubjectsEntity>>


    lateinit var shotBox: ArrayList<ShotTypeBox>
    /**
     * The setter copies into the list it already holds, so any code that kept the earlier
     * reference sees the new contents.
     */
    var typeArray: ArrayList<String> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    lateinit var shotCutBitmap: ArrayList<ArrayList<Bitmap>>
    /**
     * Same copy-into-place setter as typeArray.
     */
    var shotCutTypes: ArrayList<String> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    lateinit var shotCutAnswerBitmap: HashMap<Int, ArrayList<Bitmap>>


    lateinit var observerBmpData : MutableLiveData<ObserverBmp>
    lateinit var observerPath: MutableLiveData<List<AdvancedDoodleView.PathItem>> //全局唯一的画笔数据


    lateinit var shotBoxData : MutableLiveData<ShotBoxEntity> //拍摄盒子的数据

    var isLoadMore = false
    var isNoPage = false
    lateinit var isLoadOver : MutableLiveData<Boolean>
    lateinit var reviewData : MutableLiveData<ReviewDataBean>
    var page = 1
    /**
     * Generation counter, raised by every getWrongQuestion call. loadMoreWrongQuestion records it
     * before a request and ignores the response if it has changed since.
     */
    @Volatile
    private var queryGen = 0
    var coupon_id = -1
    lateinit var answerFils : HashMap<String,File>
    /**
     * Page size sent with every paged wrong-question request.
     */
    private val DEFAULT_COUNT = 20
    lateinit var userCode: String

    /**
     * Containers are created before the two fetches at the end because those callbacks, and the
     * fetches they chain, write into these fields.
     */
    init {
        wqPostBean = HashMap<String, Any>()
        isLoadOver = MutableLiveData<Boolean>()
        isLoadOver.value = false
        homepageData = MutableLiveData<HomepageEntity>()
        tagList = MutableLiveData<TagBean>()
        reviewData = MutableLiveData<ReviewDataBean>()
        subjectMap = LinkedHashMap()
        shotBox = ArrayList<ShotTypeBox>()
        typeArray = ArrayList<String>()
        shotCutBitmap = ArrayList<ArrayList<Bitmap>>()
        shotCutTypes = ArrayList<String>()
        shotCutAnswerBitmap = HashMap<Int, ArrayList<Bitmap>>()
        observerBmpData = MutableLiveData<ObserverBmp>()
        observerPath = MutableLiveData<List<AdvancedDoodleView.PathItem>>()
        shotBoxData = MutableLiveData<ShotBoxEntity>()
        answerFils = HashMap<String,File>()
        loginMap.put("isLogin", false)
        // Saved tokens are read back with "" as the default, so first run and a logged-out state
        // look the same.
        loginMap.put("access_token", SPUtils.getInstance().getString("access_token", ""))
        loginMap.put("refresh_token", SPUtils.getInstance().getString("refresh_token", ""))
        getSubjectAll()
        getUserInfo_2()
        // Starts as empty; personal_invite_code overwrites it only with a non-empty code.
        userCode = ""
    }

    //只刷新用户信息
    fun getOnlyUserInfo() = GlobalScope.launch {
        HttpFactory.info({
            when (it.success!!) {
                true -> {
                    //成功
                    personal_invite_code()
                    loginMap.put("isLogin", true)
                    userInfo.value = it.data
                }
                else -> {
                    loginMap.put("isLogin", false)//未登录
                }
            }
        }, {
            ToastUtils.showShort("无网络状态，请检查您的网络连接！")
            // With no connection, subject data is cleared and the homepage gets an empty
            // placeholder, so observers still receive a value.
            subjectInfo.value = null
            homepageData.value = HomepageEntity("","")
        })
    }

    /**
     * The whole response, not just its data, goes to reviewData, and only when data is non-null.
     * Failures and errors leave the old value in place.
     */
    fun getReviewData_2(){
        //订阅并处理请求的数据
        HttpFactory.review_data({
            when (it.success!!) {
                true -> {
                    it.data?.let { data ->
                        Log.e("getReviewData", data.toString())
                        reviewData.postValue(it)
                    }
                }
                else -> {}
            }

        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    /**
     * str picks which id list from the review data fills temp_array, then reloads the wrong
     * questions. Any other str leaves temp_array as it was but still reloads.
     */
    fun getReviewDataWithWq(str:String){
        //订阅并处理请求的数据
        HttpFactory.review_data({
            when (it.success!!) {
                true -> {
                    it.data?.let { data ->
                        reviewData.postValue(it)
                        when(str){
                            "today_review"->{
                                // If temp_array is null these calls do nothing, and
                                // getWrongQuestion takes the paged path instead of the id-list
                                // path.
                                temp_array?.clear()
                                temp_array?.addAll(data.today_review)
                            }
                            "future_review"->{
                                temp_array?.clear()
                                temp_array?.addAll(data.future_review)
                            }
                            "reviewed"->{
                                temp_array?.clear()
                                temp_array?.addAll(data.reviewed_list)
                            }
                        }
                        // Runs with the default state of 1, after temp_array has been refilled.
                        getWrongQuestion()
                    }
                }
                else -> {}
            }

        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    /**
     * On success, marks the user logged in and fans out to every per-user fetch. On failure or
     * error, subject data is cleared and the homepage is loaded for the logged-out case.
     */
    fun getUserInfo_2(){
        //订阅并处理请求的数据
        HttpFactory.info({
            when (it.success!!) {
                true -> {
                    //成功
                    //登录成功
                    loginMap.put("isLogin", true)
                    userInfo.value = it.data
                    personal_invite_code()
                    getSubject()
                    getGradeArray_2()
                    getUserTags()
                    getReviewData_2()
                    // The user's info value is passed as the homepage flag; the logged-out branch
                    // passes -1.
                    getHomePageData(it.data.info)
                    allGradeSubjects()
                }
                else -> {
                    subjectInfo.value = null
                    getHomePageData(-1)
                    loginMap.put("isLogin", false)//未登录
                }
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
            ToastUtils.showShort("无网络状态，请检查您的网络连接！")
            //未登录
            subjectInfo.value = null
            homepageData.value = HomepageEntity("","")
        })
    }

    //得到存档科目完成错题数量
    fun getGradeWqNum(id : Int):Int{
        norGrade.value?.let {
            for (i in it){
                if (i.id == id){
                    return i.problem_count
                }
            }
        }
        return 0
    }

    //获取标签列表
    fun getUserTags() = GlobalScope.launch {
        HttpFactory.tag({
            when (it.success!!) {
                true -> {
                    //成功
                    tagList.postValue(it)

                }
                else -> {}
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    //删除标签
    fun deleteUserTags(tag:Int) = GlobalScope.launch {
        // The body is the JSON object {"tag": tag}, and the server's response replaces tagList
        // just as a fetch does.
        val jsonString: String = Gson().toJson(hashMapOf("tag" to tag))
        val body: RequestBody = jsonString.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.deleteTag(body, {
            when (it.success!!) {
                true -> {
                    //成功
                    tagList.postValue(it)
                }
                else -> {}
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }






    fun getSubject() = GlobalScope.launch {
        HttpFactory.subject({
            Log.e("it", it.toString())
            when (it.success!!) {
                true -> {
                    //成功
                    it.data.unselected.add(SubjectEntity(-1,"自定义","",0))
                    subjectInfo.postValue(it.data)
                    // Sets a default subject only while none is chosen (-1), taking the first
                    // selected subject.
                    if(ShotEditActivity.subjectChoose == -1 && it.data.selected.isNotEmpty()){
                        ShotEditActivity.subjectChoose = it.data.selected[0].id
                    }
                    // Set only after a successful subject load; init starts it as false.
                    isLoadOver.value = true
                }
                else -> {
                    //失败
                    subjectInfo.value = null
                }
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    fun getSubjectAll() = GlobalScope.launch {
        HttpFactory.subjectAll({
            when (it.success!!) {
                true -> {
                    //成功
                    Log.e("getSubjectAll", it.toString())
                    subjectAllInfo.value = it.data
                }
                else -> {
                    //失败
                }
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    /**
     * Unlike most fetches, this is not launched in a coroutine. It clears and refills the existing
     * LinkedHashMap rather than replacing it, so references to subjectMap stay valid.
     */
    fun allGradeSubjects(){
        HttpFactory.all_grade_subjects({
            Log.e("subjectMap", it.toString())
            when (it.success!!) {
                true -> {
                    //成功
                    subjectMap.clear()
                    subjectMap.putAll(it.data)
                }
                else -> {
                    //失败
                }
            }
        }, {
            Log.e("subjectMap", it.message.toString())
        })
    }

    fun getWrongSource_2() = GlobalScope.launch {
        HttpFactory.wrongSource({
            when (it.success!!) {
                true -> {
                    //成功
                    wrongSource.value = it.data
                    // Picks the first source as the default only while none is chosen (-1).
                    if(ShotEditActivity.wsChoose == -1 && it.data.isNotEmpty()){
                        ShotEditActivity.wsChoose = it.data[0].id
                    }
                }
                else -> {}
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }


    fun getGradeArray_2() = GlobalScope.launch {
        //订阅请求并处理数据
        HttpFactory.gradeV2({
            when (it.success!!) {
                true -> {
                    //成功
                    //处理Grade—Array数据，用于Grade页面展示效果
                    norGrade.value = it.data
                    // This local list shadows the gradeArray property, which is why the final
                    // assignment names this@DataFactory.
                    var gradeArray = ArrayList<GradeLocal>()
                    it.data.forEach {
                        var isGrade = true
                        // grade must hold a comma with grade first and term second. For example,
                        // (id 3, "G1,T1", 5), (id 4, "G1,T2", 2) and (id 7, "G2,T1", 1) give
                        // GradeLocal(3, "G1", [T1, T2], 7) and GradeLocal(7, "G2", [T1], 1).
                        val grade = it.grade.split(",")[0]
                        val term = it.grade.split(",")[1]
                        for (i in gradeArray){
                            if(i.grade == grade){
                                isGrade = false
                                break
                            }
                        }
                        // Entries are grouped by grade in order of first appearance. The
                        // GradeLocal id comes from the first entry of that grade; each later entry
                        // adds a TermEntity and its problem_count to the grade's count.
                        if(isGrade){
                            val termArray = ArrayList<TermEntity>()
                            termArray.add(TermEntity(it.id,term,it.problem_count))
                            gradeArray.add(GradeLocal(it.id,grade, termArray, it.problem_count))
                        }else{
                            // Only the first match is used; the isGrade check means each grade is
                            // added once.
                            val local = gradeArray.filter {
                                it.grade == grade
                            }.toList()
                            local[0].term.add(TermEntity(it.id,term,it.problem_count))
                            local[0].count += it.problem_count
                        }
                    }
                    this@DataFactory.gradeArray.value = gradeArray
                }
                else -> {}
            }
        }, {
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    /**
     * 筛选条件数据
     */
    fun setWqData(subJectName: Int,
                  mastery: ArrayList<Int>,
                  from: Int,
                  mDate: Int,
                  tags : ArrayList<Int>
    ) {
        // Clears first, so no stale key survives. getWrongQuestion and loadMoreWrongQuestion read
        // these five keys with casts or !!, so this must run before them.
        wqPostBean.clear()
        wqPostBean.put("subJectName", subJectName)
        wqPostBean.put("mastery", mastery)
        wqPostBean.put("from", from)
        wqPostBean.put("mDate", mDate)
        wqPostBean.put("tags", tags)
    }

    fun getWrongQuestion(state : Int = 1) = GlobalScope.launch {
        // Raising the generation makes any load-more still in flight discard its result.
        queryGen += 1
        if(temp_array != null){
            // The id-list query has no pages, so this blocks loadMoreWrongQuestion.
            isNoPage = true
            val objectHashMap = HashMap<String, Any>()
            // Filter keys are renamed for the request: subJectName to subject, mastery to degree,
            // mDate to time_range, tags to tag. "from" is not sent.
            objectHashMap["wrong_question_id_list"] = temp_array!!
            objectHashMap["subject"] = wqPostBean["subJectName"]!!
            objectHashMap["degree"] = wqPostBean["mastery"]!!
            objectHashMap["time_range"] = wqPostBean["mDate"]!!
            objectHashMap["tag"] =wqPostBean["tags"]!!
            val jsonString2: String = Gson().toJson(objectHashMap)
            Log.e("objectString",jsonString2)
            val body: RequestBody = jsonString2.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            HttpFactory.review_question_detail(body, {
                // An empty result is handled like a failure: the cache is cleared but state is
                // still posted, so observers redraw an empty list.
                if (it.success!! && it.data.isNotEmpty()) {
                    //成功
                    inMemoryCache.clear()
                    inMemoryCache.addAll(it.data)
                    if(state>=0){
                        //通知下发第一页数据
                        wrongQuestionLiveData.value = state
                    }else{
                        wrongQuestionLiveData.value = state
                    }
                }else{
                    inMemoryCache.clear()
                    wrongQuestionLiveData.value = state
                }
            }, {
                //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
                inMemoryCache.clear()
                wrongQuestionLiveData.value = state
                ToastUtils.showShort("无网络状态，请检查您的网络连接！")
            })
        }else{
            // With no filter set, nothing is requested and no state is posted.
            if (wqPostBean.isNotEmpty()) {
                // A new paged query starts again at page 1 and allows loading more.
                page = 1
                isNoPage = false
                HttpFactory.wrongQuestion(
                    wqPostBean["subJectName"] as Int,
                    Gson().toJson(wqPostBean["mastery"] as ArrayList<Int>),
                    wqPostBean["from"] as Int,
                    page,
                    DEFAULT_COUNT, //目前默认一页显示20条数据
                    wqPostBean["mDate"] as Int,
                    Gson().toJson(wqPostBean["tags"] as ArrayList<Int>),
                    {
                        if (it.success!! && it.data.isNotEmpty()) {
                            //成功
                            inMemoryCache.clear()
                            inMemoryCache.addAll(it.data)
                            wrongQuestionLiveData.value = state //通知下发第一页数据
                        } else {
                            inMemoryCache.clear()
                            wrongQuestionLiveData.value = state
                        }
                    },
                    {
                        //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
                        inMemoryCache.clear()
                        wrongQuestionLiveData.value = state
                        ToastUtils.showShort("无网络状态，请检查您的网络连接！")
                    })
            }
        }
    }

    /**
     *加载下一页
     */
    fun loadMoreWrongQuestion() = GlobalScope.launch {
        // Skips the call while a page is loading or after the last page has been reached.
        if(!isLoadMore && !isNoPage){
            if (wqPostBean.isNotEmpty()) {
                // The page is raised before the request and lowered again on an empty or failed
                // result. For example, 1 goes to 2; if page 2 is empty it returns to 1 and
                // isNoPage becomes true.
                page += 1
                isLoadMore = true
                val gen = queryGen
                HttpFactory.wrongQuestion(
                    wqPostBean["subJectName"] as Int,
                    Gson().toJson(wqPostBean["mastery"] as ArrayList<Int>),
                    wqPostBean["from"] as Int,
                    page,
                    DEFAULT_COUNT, //目前默认一页显示20条数据
                    wqPostBean["mDate"] as Int,
                    Gson().toJson(wqPostBean["tags"] as ArrayList<Int>),
                    {
                        // A stale response only clears the busy flag. Cache and page are left
                        // alone, since the newer getWrongQuestion has already reset page to 1.
                        if (gen != queryGen) {
                            isLoadMore = false
                        } else when (it.success!!) {
                            true -> {
                                //成功
                                if (it.data.isNotEmpty()) {
                                    inMemoryCache.addAll(it.data)
                                    isLoadMore = false
                                    // Adding 1 to the current value signals one more appended page
                                    // without resending the original state.
                                    wrongQuestionLiveData.value = wrongQuestionLiveData.value!! + 1  //通知页数增加
                                } else {
                                    isNoPage = true
                                    page-=1
                                    isLoadMore = false
                                }
                            }
                            else -> {
                                isNoPage = true
                                page-=1
                                isLoadMore = false
                            }
                        }
                    },
                    {
                        // Rolls back only for the current query; the busy flag is cleared either
                        // way so later loads are not blocked.
                        if (gen == queryGen) {
                            isNoPage = true
                            page-=1
                        }
                        isLoadMore = false
                        //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
                    })
            }
        }
    }


    /**
     * A non-success response or an error still publishes an empty HomepageEntity, so homepageData
     * always receives a value.
     */
    private fun getHomePageData(flag : Int) = GlobalScope.launch {
        HttpFactory.homepagePaperwork(flag, {
            when (it.success!!) {
                true -> {
                    //成功
                    homepageData.value = it.data
                }
                else -> {
                    homepageData.value = HomepageEntity("","")
                }
            }
        }, {
            homepageData.value = HomepageEntity("","")
            //建议在 onError 的时候返回一个 loading 或者 error 的状态给前台，更优雅的做法封装在 HttpFactory 里
        })
    }

    /**
     * 请求邀请码
     */
    fun personal_invite_code() = GlobalScope.launch {
        HttpFactory.personal_invite_code({
            when (it.success!!){
                true ->{
                    // An empty code never replaces one already stored.
                    if(it.data.code.length>0){
                        userCode= it.data.code
                    }
                }
                else -> {}
            }
        },{

        })
    }

    /**
     * getSubject is also called directly here, so it runs even if the user info request fails.
     */
    fun loginSuccess(){
        loginMap.put("isLogin", true)
        getUserInfo_2()
        getSubject()
    }

    /**
     * Blanks the tokens in memory and removes them from SPUtils storage, posts null user, subject
     * and review data, and reloads the homepage with the logged-out flag -1.
     */
    fun logOut(){
        loginMap.put("isLogin", false)
        loginMap.put("access_token","")
        loginMap.put("refresh_token","")
        SPUtils.getInstance().remove("access_token")
        SPUtils.getInstance().remove("refresh_token")
        userInfo.postValue(null)
        subjectInfo.postValue(null)
        getHomePageData(-1)
        reviewData.postValue(null)
    }

}
