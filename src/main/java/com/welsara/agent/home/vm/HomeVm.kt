/*
 * Holds the home screen's state in StateFlows and fills them from repository calls launched in the
 * view model. Construction starts the update check, the balance visibility, the permission popup
 * and the credit-card and mall switches. initData must be called to load the user, function icons,
 * banners, earnings and notice counts. Each request writes only its own flow, so results arrive
 * independently and in no fixed order. Balance visibility lives in the shared balanceVisible value
 * and is copied into eyes.
 */
package com.welsara.agent.home.vm

import android.text.TextUtils
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import com.welsara.agent.home.api.HomeRepository
import com.welsara.agent.home.bean.AppFunctionControlBean
import com.welsara.agent.home.bean.BannerInfo
import com.welsara.agent.home.bean.TodayEarning
import com.zx.common.bean.AgentLoginResult
import com.zx.common.ktx.launch
import com.zx.common.repository.AgentPubRepository
import com.zx.common.balanceVisible
import com.zx.common.user.getUser
import com.zx.common.user.setUser
import app.util2.TestAccountCheck
import com.zx.common.vm.BaseViewModel
import com.zx.permission_interception.bean.NoticeMessageBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeVm : BaseViewModel() {

    private val _noticeList = MutableStateFlow<List<NoticeMessageBean>>(mutableListOf())
    val noticeList = _noticeList

    // 轮播图
    val bannerList = MutableStateFlow<List<BannerInfo>>(emptyList())
    val hasNews = MutableStateFlow<Int>(0)// 消息
    val visaList = MutableStateFlow<List<BannerInfo>>(emptyList())//visa  图片
    val checkNum = MutableStateFlow<Int>(0)

    //是否展示信用卡
    var creditCardSwitch = MutableStateFlow(false)
    var terminalMallSwitch = MutableStateFlow(false)
    val iconList = MutableStateFlow<List<AppFunctionControlBean>>(emptyList())
    /**
     * The getter is renamed because its default JVM name, getStatistic, would clash with the
     * getStatistic() method below.
     */
    @get:JvmName("getStatisticFlow")
    val statistic = MutableStateFlow(TodayEarning("0.00", "0.00", "0.00", "0.00", "0.00", "0.00"))
    val eyes = MutableStateFlow<Boolean>(false)

    var user =  MutableStateFlow<AgentLoginResult?> (null)

    init {
        getUpdate()
        setEyes()
        checkPermissionPopup()
        getTopCreditCardAndMall()
    }

    /**
     * Copies balanceVisible once, so later changes appear only after this is called again.
     */
    fun setEyes(){
        eyes.value = balanceVisible
    }

    /** The eye: flips the stored choice and shows it. */
    fun toggleAmountVisible() {
        balanceVisible = !balanceVisible
        setEyes()
    }

    fun initData() {
        viewModelScope.launch() {
            // The stored user is published in its own coroutine; getUserInfo later overwrites it
            // with the refreshed name and phone.
            getUser()?.let {

                user.value=it
            }
        }
        getHome()
        getStatistic()
        getNoticeNum()
        getUserInfo()
        getNotice()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        launch({
            AgentPubRepository.getUserInfo()?.let{
                // Runs only when both the server info and the stored user are non-null: agentName
                // and phoneNo are copied onto the object getUser returns, which is then published
                // and saved with setUser.
                getUser()?.apply {
                    agentName=it.agentName
                    phoneNo=it.phoneNo
                }?.let {
                    user.value=it
                    setUser(it)
                }
            }
        })
    }

    private fun getNotice() {
        launch({
            getNoticeNum()
            HomeRepository.systemMessage()?.let {
                // Keeps at most the first three messages; a shorter list is kept whole.
                _noticeList.value = it.take(3)
            }
        })
    }

    private fun checkPermissionPopup() {
        launch({
            checkAgentPermission(true)  {

            }
        })
    }

    private fun getUpdate() {
        launch({
            update()
        }, {

        }, {

        }, null)
    }

    fun getStatistic() {
        launch({
            HomeRepository.gettoDayEarnings()?.let {
                statistic.value = it
            }
        }, {}, {}, loading = loading)
    }

    private fun getHome() {
        launch({
            HomeRepository.funcControl()?.let {
                // Merges the FIRST group and then the SECOND group; either may be null and is then
                // skipped.
                var mutableList = mutableListOf<AppFunctionControlBean>()
                it.FIRST?.let {
                    mutableList.addAll(it)
                }

                it.SECOND?.let {
                    mutableList.addAll(it)
                }

                var resList = mutableList
                getUser()?.let {
                    // For "ORG" the TZRYC icon is removed. Any other expandWay removes JGGL, and
                    // also TZRYC when getExpanderStatus returns true. With no stored user the list
                    // stays unfiltered.
                    when (it.expandWay) {
                        "ORG" -> {
                            // 机构
                            resList = resList.filter { it.functionType != "TZRYC" }.toMutableStateList()
                        }
                        else -> {
                            // 享推
                            resList = resList.filter { it.functionType != "JGGL" }.toMutableStateList()
                            HomeRepository.getExpanderStatus()?.let {
                                if (it) {
                                    resList = resList.filter { it.functionType != "TZRYC" }.toMutableStateList()
                                }
                            }
                        }
                    }
                }

                // The pending-check count is fetched only if a DBSX icon is still present after
                // filtering.
                if (resList.any { it.functionType == "DBSX" }) {
                    loadCheckNum()
                }
                iconList.value = resList
            }

        })

        launch({
            // PROMOTE banners go to visaList as they arrive. Default banners drop entries whose
            // data is null or empty, because TextUtils.isEmpty treats null as empty.
            HomeRepository.banner("PROMOTE")?.let {
                visaList.value = it
            }
        })

        launch({
            HomeRepository.banner()?.let {
                bannerList.value = it.filter { !TextUtils.isEmpty(it.data) }
            }
        })
    }

    fun getNoticeNum() {
        launch({
            HomeRepository.countByType("NOTICE")?.let {
                hasNews.value = it.count
            }
        })
    }

    private fun loadCheckNum() {
        launch({
            HomeRepository.countByType("WAIT_CHECKING")?.let {
                checkNum.value = it.count
            }
        })
    }

    /**
     * 获取信用卡开关
     */
    private fun getTopCreditCardAndMall() {
        launch({

            // One check sets both switches, so the credit card and the terminal mall are always
            // shown or hidden together.
            val switch: Boolean = TestAccountCheck.isNotTestAccount()
            creditCardSwitch.value = switch
            terminalMallSwitch.value = switch

        })
    }


}
