package com.zx.lib_web.screen

/** The web module's pictures (one app R). */
typealias CommonDrawable = com.jh.hct.R.mipmap
