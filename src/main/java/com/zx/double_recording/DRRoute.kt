package com.zx.double_recording

/** The double-record routes: the signing preview and the signature pad (name = the agent's name). */
sealed class DRRoute(val route: String) {
    object Preview : DRRoute("double_record/preview")
    object Sign : DRRoute("double_record/sign?name={name}")
}
