package com.zx.common.repository

/** Web pages of the agent site, relative to the web host. */
object H5Path {
    const val AGENT_H5_REAL_NAME = "realName"
    const val AGENT_H5_COUNT_DOWN = "countDown"
    const val AGENT_H5_PAYFAIL = "payFail"
    const val COMMON_H5_ACCOUNT_AGREEMENT = "Agreement"
    const val COMMON_H5_ACCOUNT_POLICY = "Policy?From=APP"
}
