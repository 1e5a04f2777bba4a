/*
 * Defines two full-screen Compose pages that follow one pattern. Each sets the status bar through
 * StatusBarUpdater after composition, registers a DisposableEffect keyed on the lifecycle owner,
 * and renders a Scaffold with a PageComposable top bar and a SignPreviewRenderer body. AppNavHost
 * also obtains a NavViewModel, collects its uiState into Compose state, and forwards any value
 * posted under the "SIGN_KEY" saved-state key of the current back-stack entry to an observer built
 * around that view model. RouteNavHost instead keeps a remembered counter and a nullable value and
 * passes them, with the route string, to its renderer.
 */
package app.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.effect.LifecycleContextEffect
import app.effect.LifecycleObserverEffect
import app.render.SignPreviewRenderer
import app.viewmodel.NavViewModel
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

/**
 * Created once when the file is first loaded and shared by every caller, so it is never rebuilt on
 * recomposition.
 */
// AccountButtonContent(2)'s text; that class stays out of the build.
val composableContent: @Composable () -> Unit = { Text("重新签名", fontSize = 15.sp, lineHeight = 15.sp) }

/**
 * 页面根组件，使用 Scaffold 渲染顶部栏和内容区域
 *
 * @param navHostController 导航控制器，用于页面路由控制
 */
@Composable
fun AppNavHost(navHostController: NavHostController) {
    // 获取当前生命周期拥有者
    val lifecycleOwner = LocalLifecycleOwner.current
    // 获取当前上下文
    val context = LocalContext.current
    // 获取ViewModel存储拥有者，若未提供则抛出异常
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    // 创建ViewModel实例，支持HasDefaultViewModelProviderFactory扩展
    val viewModel = viewModel<NavViewModel>(viewModelStoreOwner = viewModelStoreOwner, extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        // Owners such as activities and navigation back-stack entries supply default extras, such
        // as saved-state access. Any other owner falls back to empty extras.
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    })

    // 收集ViewModel状态流并转换为可观察状态
    val signState = viewModel.uiState.collectAsState()

    // 获取当前视图实例
    val view = LocalView.current

    // 检查是否处于编辑模式，若不是则设置系统栏颜色
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colour is reapplied each
        // time. Skipping it in edit mode keeps the layout preview from casting its non-Activity
        // context.
        SideEffect {
            StatusBarUpdater(view, 0).invoke()
        }
    }

    // 以生命周期拥有者为键的副作用
    DisposableEffect(lifecycleOwner, LifecycleObserverEffect(14, lifecycleOwner))

    // 检查是否有返回结果，并处理传递的数据
    val navBackStackRecord = navHostController.currentBackStackEntry
    // The current entry may be null, and then no observer is attached during this composition.
    val liveData = navBackStackRecord?.savedStateHandle?.getLiveData<Any?>("SIGN_KEY")
    if (liveData != null) {
        // Remembering the observer per view model reuses the same instance across recompositions,
        // and LiveData.observe ignores an observer that is already registered with the same owner,
        // so it is not added twice.
        val functionObserverAdapter = remember(viewModel) {
            LifecycleObserverEffect(15, viewModel)
        }
        liveData.observe(lifecycleOwner, functionObserverAdapter)
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { PageComposable(navHostController, 0) },
        containerColor = Color.White,
        content = SignPreviewRenderer(signState, navHostController, viewModel, context, 1)
    )
}

/**
 * 页面根组件，使用 Scaffold 渲染顶部栏和内容区域
 *
 * @param route 传递给内容区域的字符串
 * @param navController 导航控制器实例
 */
@Composable
fun RouteNavHost(route: String?, navController: NavHostController) {

    // 获取当前生命周期拥有者
    val lifecycleOwner = LocalLifecycleOwner.current
    // 获取当前上下文
    val context = LocalContext.current


    // 获取当前视图实例
    val view = LocalView.current

    // 检查是否处于编辑模式，若不是则设置系统栏颜色
    if (!view.isInEditMode) {
        SideEffect {
            StatusBarUpdater(view, 1).invoke()
        }
    }

    // 以生命周期拥有者为键的副作用
    DisposableEffect(lifecycleOwner, LifecycleContextEffect(lifecycleOwner, 15, context))

    // 配置 Scaffold 脚手架作为页面根容器
    val strokeCount = remember { mutableStateOf(0) }
    // Both holders survive recomposition but are reset when the page leaves the composition. The
    // renderer gets the state objects themselves, so it can both read and update them.
    val strokesState = remember { mutableStateOf<Any?>(null) }
    Scaffold(
        modifier = Modifier.fillMaxSize(), topBar = {
            PageComposable(navController, 3)
        },
        content = SignPreviewRenderer(route, strokesState, strokeCount, navController, 2),
    )
}
