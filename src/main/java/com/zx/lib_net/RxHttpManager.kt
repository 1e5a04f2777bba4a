package com.zx.lib_net

/** The app's networking set-up ([app.http.HttpInit]) under the name the shell calls it by. */
typealias RxHttpManager = app.http.HttpInit
