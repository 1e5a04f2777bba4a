package com.zx.common.vm

import android.content.pm.PackageManager
import androidx.compose.runtime.staticCompositionLocalOf
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.zx.base.utils.PrefUtils
import com.zx.common.bean.BrandData
import com.zx.common.ktx.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/** The brand (theme) config of the running app, as the last call to [BrandTypeVM.getBrandData] left it. */
val brandDataLocal = staticCompositionLocalOf { BrandData() }

/** The brand config, cached between starts. */
private var brandCache: String by PrefUtils("Brand_Data", "")

class BrandTypeVM : BaseViewModel() {
    val myBrandData = MutableStateFlow(
        if (brandCache.isEmpty()) BrandData() else Gson().fromJson(brandCache, BrandData::class.java)
    )

    /** Loads the brand config of the app's BRAND_TYPE (meta-data; "JZX" when absent) from the server. */
    @OptIn(ExperimentalStdlibApi::class)
    fun getBrandData() {
        launch({
            val app = Utils.getApp()
            val brand = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("BRAND_TYPE").takeUnless { it.isNullOrEmpty() } ?: "JZX"
            RxHttp.postJson("sys/projectBrand/brandData")
                .add("projectBrand", brand)
                .toAwait(BaseRxHttp.wrapResponseParser<BrandData?>(typeOf<BrandData?>().javaType))
                .await()?.let {
                    brandCache = Gson().toJson(it)
                    myBrandData.value = it
                }
        })
    }
}
