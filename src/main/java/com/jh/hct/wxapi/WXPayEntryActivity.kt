/*
 * Relays WeChat pay results into the app. onCreate hands its launching intent to a WeChat API
 * built with WebVM's app id, with this activity as the handler, and then finishes without showing
 * anything. The SDK answers through onResp, which forwards only pay responses.
 */
package com.jh.hct.wxapi

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zx.base.utils.LiveDataBus
import com.zx.lib_web.vm.WebVM

/** WeChat answers WebVM's pay request here; its result (errCode) goes to the open page on "WECHAT_PAY" (WebScreen). */
class WXPayEntryActivity : ComponentActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WebVM.WX_APP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode is posted as text, so a code of 0 arrives as "0".
            LiveDataBus.getInstance().with("WECHAT_PAY", String::class.java).value = resp.errCode.toString()
        }
    }
}
