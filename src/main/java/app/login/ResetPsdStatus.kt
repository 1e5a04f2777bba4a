/*
 * Fetches the reset-password status from agent/resetPwdSecurityCode with a 10-second connect
 * timeout, then passes the first-login flag and the security code to the optional callback.
 */
package app.login

import com.welsara.agent.login.bean.LoginResetPsdStatusBean
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

public suspend fun fetchResetStatus(onResult: ((Boolean, String?) -> Unit)?): Unit {
  val bean: LoginResetPsdStatusBean? = RxHttp.get("agent/resetPwdSecurityCode")
      .connectTimeout(10000L)
      .toAwait(BaseRxHttp.wrapResponseParser<LoginResetPsdStatusBean?>(typeOf<LoginResetPsdStatusBean>().javaType))
      .await()
  if (onResult != null) {
    // A null response is reported as false with a null code.
    onResult(bean?.firstLoginStatus() ?: false, bean?.securityCode)
  }
}
