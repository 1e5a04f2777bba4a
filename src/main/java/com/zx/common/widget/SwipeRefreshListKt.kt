/*
 * Shows a paged list inside a pull-to-refresh container and picks one footer from the paging load
 * states. The footer is a spinner row while more pages load, a compact retry button when appending
 * fails, or a full-screen error image with a retry button when the first load fails with no rows.
 * The caller's listContent supplies the rows, and SwipeRefreshList adds at most one footer item
 * after them, because every branch of its else-if chain adds one item or none. The retry buttons
 * call items.retry(), which asks the paging library to repeat the failed load.
 */
package com.zx.common.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.zx.common.R
import com.zx.common.theme.pingFangFamily

/**
 * The caller owns the LazyListState, so scroll position can be kept or restored outside this
 * composable.
 */
@Composable
fun <T : Any> SwipeRefreshList(
    items: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    @DrawableRes id:Int = R.mipmap.null_p_msg,
    state: LazyListState = rememberLazyListState(),
    title: String = "",
    listContent: LazyListScope.() -> Unit
) {
    // 设置下拉刷新的空间的状态
    val pullRefreshState = rememberPullToRefreshState()
    // Read on every recomposition, so the indicator and the empty check below always follow the
    // latest refresh state.
    val refreshState = items.loadState.refresh
    // The indicator follows refresh state only, so it shows during the first load as well as later
    // refreshes and hides once refresh becomes NotLoading or Error.
    PullToRefreshBox(isRefreshing = refreshState is LoadState.Loading, onRefresh = {
    }, state = pullRefreshState) {
        // 如果有数据的话 进行展示 没有的时候就显示空视图
        if (items.itemCount == 0 && refreshState is LoadState.NotLoading) {
            // Shown only after a finished refresh returned zero items, not while loading or after
            // an error. It is drawn before the LazyColumn in the same box, so the list, which is
            // still composed, lies on top of it.
            NullBox(id, title)
        }

        LaunchedEffect(pullRefreshState) {
        }
        // Takes the full width and height of the refresh box, so the list area covers the whole
        // container whether it holds rows or not.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(), state = state
        ) {
            /**
             * 下面就是正常的加载流程了
             */
            listContent()

            /**
             * 进行判断 如果上划加载结束的话 但是追加的视图的长度 != 0 不进行处理
             * 只有在长度 == 0 并且为append 是notLoading的状态 展示空视图
             * 当append 是 Loading 的时候展示loading视图
             * 当append 是 Error 的之后 展示错误视图 并可以选择重新加载
             */
            if (items.loadState.append is LoadState.NotLoading && items.itemCount > 0) {
                if (items.itemCount <= 0) {
                    // This branch is taken only when items exist, so no footer is added after them.
                    item { NullBox(id, title) }
                }
            } else if (items.loadState.append is LoadState.Loading) {
                // Example: with 20 rows loaded and the next page in flight, append is Loading and
                // this spinner row appears after row 20.
                item { LoadingItem() }
            } else if (items.loadState.append is LoadState.Error) {
                // An append failure keeps the loaded rows and adds the compact retry button at the
                // end. This branch is checked before the refresh-error branch, so when both have
                // failed, this footer is the one shown.
                item {
                    // 当加载错误的时候展示的视图
                    ErrorMoreRetryItem {
                        items.retry()
                    }
                }
            } else if (items.loadState.refresh is LoadState.Error) {
                /**
                 * 首次加载失败
                 * 1. 如果没有数据 直接展示错误视图
                 */
                if (items.itemCount <= 0) {
                    // The first load failed with no rows to show, so the full error layout becomes
                    // the list's only item.
                    item {
                        ErrorContent {
                            items.retry()
                        }
                    }
                    /**
                     * 部分
                     */
                } else {
                    item {
                        ErrorMoreRetryItem {
                            items.retry()
                        }
                    }
                }
            } else if (items.loadState.refresh is LoadState.Loading) {
                /**
                 * 首次加载数据
                 */
                if (items.itemCount <= 0) {

                }
            }
        }
    }
}

/**
 * The padding comes before the size modifiers, so the 80 by 40 dp button sits inside a 20 dp
 * margin, taking about 120 by 80 dp and centered across the full width.
 */
@Composable
fun ErrorMoreRetryItem(
    retry: () -> Unit
) {
    // 加载失败的时候重新加载视图
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        TextButton(
            onClick = retry,
            modifier = Modifier
                .padding(20.dp)
                .width(80.dp)
                .height(40.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.primary),
            contentPadding = PaddingValues(3.dp),
        ) { Text("点击重新加载") }
    }
}

@Composable
fun ErrorContent(retry: () -> Unit) {
    // The column has 100 dp of top padding and the image adds 80 dp more, so the picture starts
    // 180 dp below the top of its item.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 100.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.mipmap.no_net),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 80.dp)
                .size(width = 130.dp, height = 150.dp),
            contentScale = ContentScale.Fit,
        )
        // Runs the same retry action as the compact item, but is 30 dp tall with 16 dp of padding
        // and placed under the image.
        TextButton(
            onClick = retry,
            modifier = Modifier
                .padding(16.dp)
                .width(80.dp)
                .height(30.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.primary),
            contentPadding = PaddingValues(5.dp),
        ) { Text("点击重新加载") }
    }
}

@Composable
fun LoadingItem() {
    // The fixed 40 dp height leaves room around the 24 dp spinner and the 14 sp text, which are
    // centered vertically and horizontally.
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp
        )
        // The 12 dp start padding separates the label from the spinner, and line height equals
        // font size so the text stays on one tight line.
        Text(
            text = "加载中...",
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp,
            fontFamily = pingFangFamily,
            lineHeight = 14.sp
        )
    }
}
