package com.jh.hct

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command (README): the stub server, then JqtMainActivity under Robolectric; prints what
 * the screen shows after the splash and saves a screenshot. Not a test: surefire runs it only by name.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = AppTest.launch()
        rule.mainClock.advanceTimeBy(3_000)
        rule.waitForIdle()
        println("on screen: " + rule.screenTexts().joinToString(" | "))
        scenario.screenshot("start")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppTest.server
        }
    }
}
