/*
 * Hosts the whole Compose UI. The activity requests brand data through its view model, then sets
 * content with a new navigation controller provided to the tree and the base theme wrapping
 * AppNavigation.
 */
package com.jh.hct

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.jh.app.common.AppNavigation
import com.zx.common.appNavController
import com.zx.common.initBase
import com.zx.common.vm.BrandTypeVM

class JqtMainActivity : ComponentActivity() {
    private val brandTypeVM: BrandTypeVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is made in every onCreate, including recreations, while the view model
        // itself survives configuration changes.
        brandTypeVM.getBrandData()
        setContent {
            CompositionLocalProvider(appNavController provides rememberNavController()) {
                initBase(brandTypeVM, lightColorScheme()) { AppNavigation(brandTypeVM) }
            }
        }
    }
}
