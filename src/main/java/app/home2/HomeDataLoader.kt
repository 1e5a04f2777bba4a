/*
 * Extension functions on HomeViewModel, each of which launches one or two coroutines in
 * viewModelScope. Each coroutine fetches one piece of home-screen data and writes it into a field
 * of the view model. doLoadAllData starts all of them without waiting, so results arrive in any
 * order. Each coroutine writes only to its own field or fields. A null result leaves the previous
 * value of its field unchanged.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package app.home2

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.camera.util.CameraHelper
import app.network.EarningRepository
import app.util2.TestAccountCheck
import com.welsara.agent.home.bean.BannerInfo
import com.welsara.agent.home.bean.MsgCount
import com.zx.permission_interception.bean.NoticeMessageBean
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

private fun HomeViewModel.loadHomeNoticeData() {
    viewModelScope.launch {
        // resetNotices runs before the request, so its effect happens even when the request
        // returns null.
        resetNotices()
        // Asks for page 1 with 10 items. take(3) then keeps at most three of them: for example, 10
        // returned gives 3 shown, and 2 returned gives 2.
        val resultList = RxHttp.postForm("appNotice/findByPageAll")
            .add("currentPage", 1)
            .add("pageSize", 10)
            .toAwait(BaseRxHttp.wrapResponseParser<List<NoticeMessageBean>>(typeOf<List<NoticeMessageBean>>().javaType))
            .await()
        resultList?.let {
            // only the first three notices are shown
            notices.value = it.take(3)
        }
    }

    // This is a separate coroutine, so the notice count loads in parallel with the notice list.
    viewModelScope.launch {
        val result = RxHttp.postForm("agent/noticeStatistics/countByType")
            .add("countType", "NOTICE")
            .toAwait(BaseRxHttp.wrapResponseParser<MsgCount>(typeOf<MsgCount>().javaType))
            .await()
        result?.also { noticeCount.value = it.count }
    }
}

private fun HomeViewModel.loadUserInfo() {
    viewModelScope.launch {
        val result = CameraHelper.getUser()
        result?.also { agentInfo.value = it }
    }
}

private fun HomeViewModel.loadTodayEarning() {
    viewModelScope.launch {
        val result = EarningRepository.fetchTodayEarning()
        result?.also { todayEarning.value = it }
    }
}

private fun HomeViewModel.loadBanners() {
    viewModelScope.launch {
        // LinkedHashMap keeps insertion order, so the form fields are added as currentPage and
        // then type.
        val params = LinkedHashMap<String, Any>()
        params["currentPage"] = 1
        params["type"] = "HOMEPAGE"
        RxHttp.postForm("pub/appBanner/findByPageAll").addAll(params)
            .toAwait(BaseRxHttp.wrapResponseParser<List<BannerInfo>>(typeOf<List<BannerInfo>>().javaType))
            .await()
            ?.let {
                // TextUtils.isEmpty is true for null or zero-length data, so such banners are
                // dropped: 4 banners with one empty data give 3.
                homeBanners.value = it.filter { banner -> !TextUtils.isEmpty(banner.data) }
            }
    }

    // Same endpoint with type PROMOTE. These results are stored unfiltered, including banners with
    // empty data.
    viewModelScope.launch {
        val params = LinkedHashMap<String, Any>()
        params["currentPage"] = 1
        params["type"] = "PROMOTE"
        RxHttp.postForm("pub/appBanner/findByPageAll").addAll(params)
            .toAwait(BaseRxHttp.wrapResponseParser<List<BannerInfo>>(typeOf<List<BannerInfo>>().javaType))
            .await()
            ?.let { result ->
                promoteBanners.value = result
            }
    }
}

private fun HomeViewModel.loadWaitCheckingCount() {
    viewModelScope.launch {
        // Same count endpoint as the notice badge, but with countType WAIT_CHECKING.
        val result = RxHttp.postForm("agent/noticeStatistics/countByType")
            .add("countType", "WAIT_CHECKING")
            .toAwait(BaseRxHttp.wrapResponseParser<MsgCount>(typeOf<MsgCount>().javaType))
            .await()
        result?.also { waitCheckingCount.value = it.count }
    }
}

private fun HomeViewModel.loadConfigData() {
    viewModelScope.launch {
        // Uses a GET request, and the body is parsed as a plain String that is stored as is.
        val result = RxHttp.get("pub/brandConfig/queryAppFlowChatConfig")
            .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))
            .await()
        result?.also { chatConfig.value = it }
    }
}

private fun HomeViewModel.loadTestAccountCheck() {
    viewModelScope.launch {
        val isAllowed = TestAccountCheck.isNotTestAccount()
        // Both flags always receive the same value from one check.
        testAccountFlag.value = isAllowed
        testAccountFlag2.value = isAllowed
    }
}

/**
 * Each loader only launches coroutines and returns at once, so the order of these calls does not
 * decide the order of completion.
 */
internal fun HomeViewModel.doLoadAllData() {
    loadUserInfo()
    loadConfigData()
    loadWaitCheckingCount()
    loadHomeNoticeData()
    loadBanners()
    loadTestAccountCheck()
    loadTodayEarning()
}
