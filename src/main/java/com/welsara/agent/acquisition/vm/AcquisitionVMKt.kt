/*
 * A single yyyy-MM-dd formatter in the default locale, shared by the view model's date strings.
 */
package com.welsara.agent.acquisition.vm

import java.text.SimpleDateFormat

val format = SimpleDateFormat("yyyy-MM-dd")
