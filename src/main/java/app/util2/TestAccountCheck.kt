/*
 * Treats the user as a test account only when the username equals one fixed phone number; with no
 * logged-in user, the check returns true.
 */
package app.util2

import com.zx.common.user.getUser

/**
 * 测试账号检查工具
 * 判断当前登录用户是否为测试账号
 */
object TestAccountCheck {

    private const val TEST_ACCOUNT_PHONE = "13800000000"

    /**
     * 判断当前用户是否不是测试账号
     * @return true=不是测试账号, false=是测试账号
     */
    suspend fun isNotTestAccount(): Boolean {
        val currentUser = getUser()
        return currentUser?.username != TEST_ACCOUNT_PHONE
    }
}
