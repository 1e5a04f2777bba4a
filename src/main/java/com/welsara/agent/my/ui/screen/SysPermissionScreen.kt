/*
 * Builds the permission rows from the current grant state and lets the user act on each one. The
 * screen keeps the list in remembered state and rebuilds it on every resume and after a fully
 * granted request, so coming back from a settings page shows the new state. Tapping a row goes to
 * openPermission, which picks the all-files-access page, the app's details page or a runtime
 * request through XXPermissions, in that order of precedence.
 */
package com.welsara.agent.my.ui.screen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController

/** The permissions the app asks for, each with its state (as CameraHelper.buildPermissionItems). */
fun permissionItems(context: Context): List<PItem> = listOf(
    PItem("摄像头权限", "进件注册时上传身份证、结算卡等照片", XXPermissions.isGrantedPermissions(context, Manifest.permission.CAMERA),
        listOf(Manifest.permission.CAMERA)),
    PItem(
        "存储权限", "进件注册时上传身份证、结算卡等照片",
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) runCatching { Environment.isExternalStorageManager() }.getOrDefault(false)
        else XXPermissions.isGrantedPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ),
    PItem("位置权限", "交易时上送地理位置用于风控判断，绑定机具终端时需知晓终端模糊位置",
        XXPermissions.isGrantedPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION),
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)),
)

/** my/SysPermission: each row opens where its permission is granted; the list re-reads on resume. */
@Composable
fun SysPermissionScreen() {
    val navController = appNavController.current
    val context = LocalContext.current
    // Read once at first composition; recomposition keeps this list until one of the refreshes
    // below replaces it.
    val items = remember { mutableStateOf(permissionItems(context)) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Resume is when the user comes back from any settings page a row opened, so the grant
        // states are re-read there.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) items.value = permissionItems(context)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }
    Scaffold(modifier = Modifier.systemBarsPadding(), topBar = {
        TitleBar(navigationIcon = { BackIcon { navController.popBackStack() } }, titleString = "系统权限")
    }, containerColor = Color.White) { padding ->
        Column(Modifier.padding(padding)) {
            Text(
                "为了向您提供更好的用户体验\n示例应用会在特定场景下向您申请以下手机系统权限",
                Modifier.padding(20.dp, 12.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 13.sp
            )
            // Each row passes a refresh callback that openPermission runs only when every
            // requested permission is granted.
            items.value.forEach { item ->
                Row(
                    Modifier.fillMaxWidth().clickable { openPermission(context, item) { items.value = permissionItems(context) } }
                        .padding(20.dp, 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(item.name, fontSize = 15.sp)
                        Text(item.describe, fontSize = 12.sp, color = Color.Gray)
                    }
                    // Granted rows show their state in grey and the others in the primary colour.
                    Text(item.state, fontSize = 13.sp, color = if (item.open) Color.Gray else MaterialTheme.colorScheme.primary)
                }
                HorizontalDivider(Modifier.padding(horizontal = 20.dp))
            }
        }
    }
}

/**
 * Storage (API 30+) opens the all-files-access settings; a granted permission opens the app's
 * settings (only there can it be taken back); any other is asked for. A partial grant or a denial
 * that may not be asked again goes to the app's settings, any other denial shows a toast
 * (TaggedHolder's permission callback).
 */
private fun openPermission(context: Context, item: PItem, granted: () -> Unit) {
    // Branch order matters: on API 30+ the storage row always opens the all-files page, even when
    // already granted, before the granted check is reached.
    when {
        // The storage row is matched by its display name, so changing that string in
        // permissionItems sends it down the other branches.
        item.name == "存储权限" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            context.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
        item.open -> appSettings(context)
        else -> XXPermissions.with(context).permission(item.pStr).request(object : OnPermissionCallback {
            // A partial grant, e.g. READ but not WRITE storage, goes to the app's settings instead
            // of refreshing the list.
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) =
                if (allGranted) granted() else appSettings(context)

            // doNotAskAgain means the system will no longer prompt, so only the settings page can
            // grant it.
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) =
                if (doNotAskAgain) appSettings(context) else ToastUtils.normal("获取权限失败")
        })
    }
}

/**
 * A package: URI built from this app's own package name opens its details page.
 */
private fun appSettings(context: Context) = context.startActivity(
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
)
