/*
 * Bundles five Compose content blocks into one three-argument function object, and the kind chosen
 * at construction decides which block invoke runs. The five untyped slots carry the values that
 * block captured, and the matching branch casts them back to their real types. Every branch reads
 * p1 as a scope or padding value, p2 as the composer and p3 as an int bitmask, and builds its
 * layout only when the composer check passes. Kind 0 shows a statistics page with three callbacks.
 * Kind 1 shows a title, a selectable list and a confirm button, kind 2 a titled sheet with two
 * clickable option rows, kind 3 a column with a logo and four setting rows, and any other kind
 * tab-driven content started from a computed route.
 */
package app.account.ui

import app.font.r_2
import android.content.Context
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.e3_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.x_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.y0_2
import app.action.StateAction
import app.agent.home.StatisticsViewModel
import app.agent3.PageNavigator
import app.content.ContentBuilder
import app.core.AppUtils
import app.font.AppTypography
import app.login2.LoginState
import app.modifier.ClickModifiers
import app.nav.NavigationAction
import app.picker.SheetPickAction
import app.setting.SettingRows
import app.sheet.SheetStateAction
import app.state.StatePairAction
import app.ui.ContextAction
import app.ui3.CommonComponents
import com.jh.hct.R
import com.zx.common.bean.AboutUsInfo
import com.zx.common.bean.PhoneLoginData
import com.zx.common.bean.TabItem
import i7.a0_2
import j4.q0_2
import kotlin.jvm.internal.z
import ui.layout.y
import r2.b3_2
import r2.q1_2
import r2.r2_2
import s3.c0_2
import w1.a1_2
import w1.k1_2
import w1.s_2
import w1.t_2

class ScreenLambda : mf.f_2 {
    /**
     * Fixed by each constructor and never changed. Values 0 to 3 pick their own branch in invoke,
     * and every other value falls to the else branch.
     */
    @JvmField val kind: Int
    /**
     * Which captured value sits in which slot depends on kind, and the order is not the parameter
     * order. A constructor and the invoke branch for its kind must agree on the slot layout, or
     * the casts in invoke throw ClassCastException.
     */
    @JvmField val first: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val second: Any?

    constructor(
        context: Context?,
        pageNavigator: PageNavigator?,
        navController: a0_2?,
        aboutInfo: i1_2?,
        hotlineState: i1_2?
    ) : super() {
        // Branch 3 reads context from first, the navigator from third, navController from fourth,
        // the about-info state from fifth and the hotline state from second. This assignment must
        // stay in step with those reads.
        this.kind = 3
        this.first = context
        this.third = pageNavigator
        this.fourth = navController
        this.fifth = aboutInfo
        this.second = hotlineState
    }

    // Shared constructor; the last argument selects the content block run by invoke
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        kind: Int
    ) : super() {
        // Kinds 0 and any value above 3 have no dedicated constructor, so only this one builds
        // them. For kind 0, first must be a StatisticsViewModel and second to fifth i1_2 states.
        // For the else branch, first is a nullable list, second a numeric string, third and fifth
        // a0_2 values and fourth a lifecycle owner.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(
        loginState: LoginState?,
        phoneLoginData: PhoneLoginData?,
        loginHandler: LoginHandler?,
        selectedIndex: i1_2?,
        selectionRef: z?
    ) : super() {
        // Branch 1 expects the selected-index state in second and the selection reference in
        // fifth, and this constructor places them there.
        this.kind = 1
        this.first = loginState
        this.third = phoneLoginData
        this.fourth = loginHandler
        this.second = selectedIndex
        this.fifth = selectionRef
    }

    constructor(
        scope: wf.u_2?,
        sheetVisible: i1_2?,
        onTakePhoto: mf.a_2?,
        onPickFromAlbum: mf.a_2?,
        pickState: i1_2?
    ) : super() {
        // pickState goes to third and the two callbacks go to fourth and fifth, which is the
        // layout branch 2 casts back.
        this.kind = 2
        this.first = scope
        this.second = sheetVisible
        this.fourth = onTakePhoto
        this.fifth = onPickFromAlbum
        this.third = pickState
    }

    /**
     * p1 is the scope or padding value, p2 is the composer and p3 is the bitmask used in the skip
     * test. Every branch returns Unit, whether it built content or skipped.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val modifierCompanion = l3.m.a
        // Compared by identity with what composer.P() returns. A match means no action has been
        // stored yet, so one must be created.
        val empty = androidx.compose.runtime.n_2.a
        when (this.kind) {
            0 -> {
                val viewModel = this.first as StatisticsViewModel
                val secondState = this.second as i1_2
                val thirdState = this.third as i1_2
                val fourthState = this.fourth as i1_2
                val fifthState = this.fifth as i1_2
                val boxScope = p1 as w1.o_2
                val composerArg = p2 as androidx.compose.runtime.o_2
                val changed = p3 as Int
                // The skip test masks bits 0 and 4 (0x11). For example, changed = 16 gives 16 and
                // shouldRun is false, while changed = 17 or 0 gives true. The same test repeats in
                // branches 2, 3 and else.
                val shouldRun = (changed and 0x11) != 16
                val composer = composerArg as n0_2
                // Both the low bit and shouldRun go to composer.S. Only a true result builds the
                // layout; otherwise the else branch calls V and nothing else runs.
                if (composer.S(changed and 1, shouldRun)) {
                    val measurePolicy: t_2 = s_2.a(w1.h_2.b, l3.b_2.l, composerArg, 0)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap: s1_2 = composer.l()
                    val materialized = l3.a_2.c(composerArg, modifierCompanion)
                    val factory: y = l4.f_2.b
                    // Every layout node in this class is set up in the same order. First come the
                    // policy, key hash, locals and materialized modifier, then f0, then k with the
                    // factory or p0 depending on composer.S, then the five u_2 writes. Each setup
                    // is later matched by one p(true) call in the same branch, so adding or
                    // removing a node means keeping that pairing.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composerArg, measurePolicy, l4.f_2.e)
                    u_2.I(composerArg, localMap, l4.f_2.d)
                    u_2.I(composerArg, keyHash, l4.f_2.f)
                    u_2.E(composerArg, l4.f_2.g)
                    u_2.I(composerArg, materialized, l4.f_2.c)
                    val secondChanged = composer.f(secondState)
                    var secondAction = composer.P()
                    // A new StateAction is built only when f reports secondState changed or
                    // nothing was stored yet; the new one is handed to m0. Otherwise the earlier
                    // instance is reused, so StatisticsPage gets the same callback object across
                    // calls.
                    if (secondChanged || secondAction === empty) {
                        secondAction = StateAction(secondState, 4)
                        composer.m0(secondAction)
                    }
                    val onSecond = secondAction as mf.a_2
                    val thirdChanged = composer.f(thirdState)
                    var thirdAction = composer.P()
                    if (thirdChanged || thirdAction === empty) {
                        thirdAction = StateAction(thirdState, 5)
                        composer.m0(thirdAction)
                    }
                    val onThird = thirdAction as mf.a_2
                    // f is called for both states and the results are combined with or, so a
                    // change in either state rebuilds the pair action.
                    val pairChanged = composer.f(fourthState) or composer.f(fifthState)
                    var pairAction = composer.P()
                    if (pairChanged || pairAction === empty) {
                        // The argument order is fifthState first, 9 in the middle and fourthState
                        // last. It differs from the field order, so keep it when editing.
                        pairAction = StatePairAction(fifthState, 9, fourthState)
                        composer.m0(pairAction)
                    }
                    // The view model and the three callbacks are the only inputs passed on.
                    // Nothing else is drawn inside this node.
                    StatisticsPage.content(viewModel, onSecond, onThird, pairAction as mf.c_2, composerArg, 0)
                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            1 -> {
                val loginState = this.first as LoginState
                val phoneLoginData = this.third as PhoneLoginData
                val loginHandler = this.fourth as LoginHandler
                val selected: d3_2 = this.second as i1_2
                val selectionRef = this.fifth as z
                val paddingValues = p1 as a1_2
                val composerArg = p2 as androidx.compose.runtime.o_2
                var changed = p3 as Int
                // When bits 1 and 2 are both clear, the padding's change status is computed here:
                // 4 if f reports paddingValues changed, otherwise 2. For example, changed = 0 with
                // unchanged padding becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composerArg as n0_2).f(paddingValues)) 4 else 2)
                }
                // The mask 0x13 keeps bits 0, 1 and 4, and only the value 18 (bits 1 and 4) makes
                // shouldRun false. For example, 2 or 16 gives 18 and the branch skips, while 19
                // runs.
                val shouldRun = (changed and 0x13) != 18
                val composer = composerArg as n0_2
                if (composer.S(changed and 1, shouldRun)) {
                    // The whole column is inset by the padding values passed in as p1, and its
                    // content is laid out within them.
                    val paddedModifier = w1.c_2.k(modifierCompanion, paddingValues)
                    val measurePolicy: t_2 = s_2.a(w1.h_2.b, l3.b_2.l, composerArg, 0)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap: s1_2 = composer.l()
                    val materialized = l3.a_2.c(composerArg, paddedModifier)
                    val factory: y = l4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composerArg, measurePolicy, l4.f_2.e)
                    u_2.I(composerArg, localMap, l4.f_2.d)
                    u_2.I(composerArg, keyHash, l4.f_2.f)
                    u_2.E(composerArg, l4.f_2.g)
                    u_2.I(composerArg, materialized, l4.f_2.c)
                    // The title's size and line height both come from y(23). Change them together
                    // so the line height does not clip the text.
                    val titleSize = s0.d_2.y(23)
                    val localColors: e3_2 = r2.m.a
                    val composerImpl = composerArg as n0_2
                    val titleColor = (composerImpl.j(localColors) as r2.l_2).f
                    val typography: b3_2 = AppTypography.typography
                    val titleWeight = a5.k_2.d
                    val verticalPadding = 16f
                    val horizontalPadding = 12f
                    // horizontalPadding (12) and verticalPadding (16) both feed this modifier, and
                    // the vertical value is passed twice.
                    val titleModifier = w1.c_2.p(modifierCompanion, horizontalPadding, verticalPadding, 0.0f, verticalPadding, 4)
                    val titleLineHeight = s0.d_2.y(23)
                    r2_2.b(
                        "\u8bf7\u9009\u62e9\u9700\u8981\u767b\u5f55\u7684\u8d26\u53f7", titleModifier, titleColor, titleSize,
                        titleWeight, r_2.b, 0L, null, titleLineHeight, 0, false, 0, 0, null, composerArg, 1597446, 48, 259880
                    )
                    // ContentBuilder receives the selected state that the enabled check below
                    // reads, along with phoneLoginData and selectionRef.
                    s0.d_2.a(
                        w1.c_2.n(w1.u_2.a(modifierCompanion), horizontalPadding, 0.0f, 2), null, null, null, null, null, false, null,
                        ContentBuilder(phoneLoginData, selected, selectionRef, 12), composerArg, 0
                    )
                    val spacing = 20f
                    w1.c_2.c(composerArg, k1_2.e(modifierCompanion, spacing))
                    val buttonModifier = w1.c_2.m(modifierCompanion, spacing, 4)
                    // The button is enabled only for a non-negative selected value: -1 disables
                    // it, and 0 or any higher index enables it.
                    val enabled = (selected.value as Number).toInt() >= 0
                    // The two-entry array becomes the gradient's colour list. Its start and end
                    // colours come from the D and F values of the current colour set.
                    val gradient = arrayOfNulls<s3.t_2>(2)
                    val startColor = (composerImpl.j(localColors) as r2.l_2).D
                    gradient[0] = s3.t_2(startColor)
                    val endColor = (composerImpl.j(localColors) as r2.l_2).F
                    gradient[1] = s3.t_2(endColor)
                    val gradientColors = of.a_2.I(gradient)
                    // h is used for loginState and phoneLoginData, and f for loginHandler. A
                    // change reported for any of them creates a fresh confirm action.
                    val confirmChanged = composer.h(loginState) or composer.h(phoneLoginData) or composer.f(loginHandler)
                    var confirmAction = composer.P()
                    if (confirmChanged || confirmAction === empty) {
                        // The confirm action wraps the login state, the phone login data, the
                        // selected state and the outer loginHandler, with 4 as its final argument.
                        val action = LoginHandler(loginState, phoneLoginData, selected, loginHandler, 4)
                        composer.m0(action)
                        confirmAction = action
                    }
                    CommonComponents.gradientButton(
                        buttonModifier, "\u786e\u8ba4\u767b\u5f55", gradientColors, enabled, 0.0f, 0L, 0L, null,
                        confirmAction as mf.a_2, composerArg, 48, 240
                    )
                    // Gaps of spacing (20) sit above and below the button.
                    w1.c_2.c(composerArg, k1_2.e(modifierCompanion, spacing))
                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            2 -> {
                val scope = this.first as wf.u_2
                val sheetVisible = this.second as i1_2
                val onTakePhoto = this.fourth as mf.a_2
                val onPickFromAlbum = this.fifth as mf.a_2
                val pickState = this.third as i1_2
                val columnScope = p1 as w1.u_2
                val composerArg = p2 as androidx.compose.runtime.o_2
                val changed = p3 as Int
                // Same 0x11 skip test as kind 0: changed = 16 skips, and 0 or 17 runs.
                val shouldRun = (changed and 0x11) != 16
                val composer = composerArg as n0_2
                if (composer.S(changed and 1, shouldRun)) {
                    val columnModifier = w1.c_2.u(modifierCompanion, w1.c_2.g)
                    val measurePolicy: t_2 = s_2.a(w1.h_2.b, l3.b_2.l, composer, 0)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap: s1_2 = composer.l()
                    val materialized = l3.a_2.c(composer, columnModifier)
                    val factory: y = l4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    val setPolicy = l4.f_2.e
                    u_2.I(composer, measurePolicy, setPolicy)
                    val setLocals = l4.f_2.d
                    u_2.I(composer, localMap, setLocals)
                    val setKeyHash = l4.f_2.f
                    u_2.I(composer, keyHash, setKeyHash)
                    val nodeCheck = l4.f_2.g
                    u_2.E(composer, nodeCheck)
                    val setModifier = l4.f_2.c
                    u_2.I(composer, materialized, setModifier)
                    // Header box built on a w1.l_2.d policy. It holds only the sheet title and its
                    // close callback.
                    val headerModifier = w1.c_2.n(modifierCompanion, 0.0f, 6f, 1)
                    val headerPolicy: q0_2 = w1.l_2.d(l3.b_2.a, false)
                    val headerHash = java.lang.Long.hashCode(composer.T)
                    val headerLocals: s1_2 = composer.l()
                    val headerMaterialized = l3.a_2.c(composer, headerModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composer, headerPolicy, setPolicy)
                    u_2.I(composer, headerLocals, setLocals)
                    o2.e_2.l(headerHash, composer, setKeyHash, composer, nodeCheck)
                    u_2.I(composer, headerMaterialized, setModifier)
                    // The close action is rebuilt when h reports scope changed or f reports
                    // sheetVisible changed. SheetStateAction gets both values with 1 as its last
                    // argument.
                    val closeChanged = composer.h(scope) or composer.f(sheetVisible)
                    var closeAction = composer.P()
                    if (closeChanged || closeAction === empty) {
                        closeAction = SheetStateAction(scope, sheetVisible, 1)
                        composer.m0(closeAction)
                    }
                    CommonComponents.sheetTitle("\u9009\u62e9", closeAction as mf.a_2, composer, 6)
                    // Pairs with the header's setup above. The option rows that follow are built
                    // after it.
                    composer.p(true)
                    val center = l3.b_2.e
                    val fillWidth = k1_2.a
                    // Both option rows use the same fillWidth base and a height of 48, so they
                    // match in size.
                    val rowHeight = 48f
                    val photoRowModifier = k1_2.e(fillWidth, rowHeight)
                    // SheetPickAction receives scope, pickState, sheetVisible and the row's
                    // callback. Its last argument is 0 for the photo row and 1 for the album row,
                    // and that is the only difference between the two actions.
                    val photoChanged = composer.h(scope) or composer.f(sheetVisible) or composer.f(onTakePhoto)
                    var photoAction = composer.P()
                    if (photoChanged || photoAction === empty) {
                        photoAction = SheetPickAction(scope, pickState, sheetVisible, onTakePhoto, 0)
                        composer.m0(photoAction)
                    }
                    // The click callback is attached to the row's own modifier, so the whole
                    // 48-high row responds to the click, not just the text.
                    val photoClickable = ClickModifiers.clickableArea(photoRowModifier, photoAction as mf.a_2)
                    val photoPolicy: q0_2 = w1.l_2.d(center, false)
                    val photoHash = java.lang.Long.hashCode(composer.T)
                    val photoLocals: s1_2 = composer.l()
                    val photoMaterialized = l3.a_2.c(composer, photoClickable)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composer, photoPolicy, setPolicy)
                    u_2.I(composer, photoLocals, setLocals)
                    o2.e_2.l(photoHash, composer, setKeyHash, composer, nodeCheck)
                    u_2.I(composer, photoMaterialized, setModifier)
                    val optionWeight = a5.k_2.c
                    val photoTextSize = s0.d_2.y(16)
                    val localColors: e3_2 = r2.m.a
                    // Option text and line height both use y(16) and the j colour of the current
                    // colour set, and the album row below uses the same values.
                    r2_2.b(
                        "\u62cd\u7167", null, (composer.j(localColors) as r2.l_2).j, photoTextSize, optionWeight, null, 0L, null,
                        s0.d_2.y(16), 0, false, 0, 0, null, composer, 1597446, 48, 260010
                    )
                    // Pairs with the photo row's setup.
                    composer.p(true)
                    // Drawn between the two option rows, using the B colour of the current colour
                    // set.
                    q1_2.c(null, 1f, (composer.j(localColors) as r2.l_2).B, composer, 48, 1)
                    val albumRowModifier = k1_2.e(fillWidth, rowHeight)
                    val albumChanged = composer.h(scope) or composer.f(sheetVisible) or composer.f(onPickFromAlbum)
                    var albumAction = composer.P()
                    if (albumChanged || albumAction === empty) {
                        val action = SheetPickAction(scope, pickState, sheetVisible, onPickFromAlbum, 1)
                        composer.m0(action)
                        albumAction = action
                    }
                    val albumClickable = ClickModifiers.clickableArea(albumRowModifier, albumAction as mf.a_2)
                    val albumPolicy: q0_2 = w1.l_2.d(center, false)
                    val albumHash = java.lang.Long.hashCode(composer.T)
                    val albumLocals: s1_2 = composer.l()
                    val albumMaterialized = l3.a_2.c(composer, albumClickable)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composer, albumPolicy, setPolicy)
                    u_2.I(composer, albumLocals, setLocals)
                    o2.e_2.l(albumHash, composer, setKeyHash, composer, nodeCheck)
                    u_2.I(composer, albumMaterialized, setModifier)
                    val albumTextSize = s0.d_2.y(16)
                    r2_2.b(
                        "\u4ece\u76f8\u518c\u83b7\u53d6", null, (composer.j(localColors) as r2.l_2).j, albumTextSize, optionWeight,
                        null, 0L, null, s0.d_2.y(16), 0, false, 0, 0, null, composer, 1597446, 48, 260010
                    )
                    // Pairs with the album row's setup. The c_2.c call after it adds a final
                    // 16-sized item, and the last p(true) pairs with the outer column.
                    composer.p(true)
                    w1.c_2.c(composer, k1_2.e(modifierCompanion, 16f))
                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            3 -> {
                val context = this.first as Context
                val pageNavigator = this.third as PageNavigator
                val navController = this.fourth as a0_2
                val aboutInfo = this.fifth as d3_2
                val hotlineState = this.second as i1_2
                val paddingValues = p1 as a1_2
                val composerArg = p2 as androidx.compose.runtime.o_2
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val skipBit = changed and 1
                val composer = composerArg as n0_2
                if (composer.S(skipBit, shouldRun)) {
                    val centerHorizontally = l3.b_2.m
                    // The background uses t_2.c with c0_2.b. The column policy below is built with
                    // centerHorizontally and the flag 48 instead of the policy used in the other
                    // branches.
                    val backgroundModifier = q1.m.f(modifierCompanion, s3.t_2.c, c0_2.b)
                    val measurePolicy: t_2 = s_2.a(w1.h_2.b, centerHorizontally, composerArg, 48)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap: s1_2 = composer.l()
                    val materialized = l3.a_2.c(composerArg, backgroundModifier)
                    val factory: y = l4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    u_2.I(composerArg, measurePolicy, l4.f_2.e)
                    u_2.I(composerArg, localMap, l4.f_2.d)
                    u_2.I(composerArg, keyHash, l4.f_2.f)
                    u_2.E(composerArg, l4.f_2.g)
                    u_2.I(composerArg, materialized, l4.f_2.c)
                    w1.c_2.c(composerArg, k1_2.e(modifierCompanion, 45f))
                    // The launcher icon is loaded from resources and drawn at 64 by 64, with 45
                    // above it and 41 below it.
                    val logo = pb.d_2.E(R.mipmap.ic_launcher, composerArg, 0)
                    val logoSize = 64f
                    val logoModifier = k1_2.e(k1_2.l(modifierCompanion, logoSize), logoSize)
                    val logoChanged = x3.c_2.`$stable` or 0x61b0
                    q1.m.c(logo, "logo", logoModifier, null, j4.h_2.e, 0.0f, null, composerArg, logoChanged, 104)
                    w1.c_2.c(composerArg, k1_2.e(modifierCompanion, 41f))
                    val localColors: e3_2 = r2.m.a
                    val composerImpl = composerArg as n0_2
                    val dividerColor = (composerImpl.j(localColors) as r2.l_2).B
                    q1_2.c(w1.c_2.n(modifierCompanion, 16f, 0.0f, 2), 0.0f, dividerColor, composerArg, 6, 2)
                    // A null about-info value shows an empty string in both the hotline row and
                    // the next row instead of failing.
                    val info = aboutInfo.value as AboutUsInfo?
                    val linePhone = info?.linePhone ?: ""
                    // The hotline and next-row actions are built only when the empty marker comes
                    // back, with no change check. Once stored, they are reused for as long as the
                    // composer keeps returning them.
                    var hotlineAction = composer.P()
                    if (hotlineAction === empty) {
                        hotlineAction = StateAction(hotlineState, 18)
                        composer.m0(hotlineAction)
                    }
                    SettingRows.settingRow("\u5ba2\u670d\u70ed\u7ebf", linePhone, false, false, hotlineAction as mf.a_2, composerArg, 24582, 12)
                    val wechatInfo = aboutInfo.value as AboutUsInfo?
                    val wechatName = wechatInfo?.wechatName ?: ""
                    var wechatAction = composer.P()
                    if (wechatAction === empty) {
                        wechatAction = x_2(19)
                        composer.m0(wechatAction)
                    }
                    SettingRows.settingRow("\u5fae\u4fe1\u516c\u4f17\u53f7", wechatName, false, false, wechatAction as mf.a_2, composerArg, 24582, 12)
                    // The version row shows V followed by the version name; for example, a
                    // versionName of 1.4 shows as V1.4.
                    val versionText = "V" + AppUtils.versionName
                    val navigatorChanged = composer.h(pageNavigator)
                    var updateAction = composer.P()
                    // The update action depends only on pageNavigator and is rebuilt when h
                    // reports it changed.
                    if (navigatorChanged || updateAction === empty) {
                        updateAction = y0_2(20, pageNavigator)
                        composer.m0(updateAction)
                    }
                    SettingRows.settingRow("\u7248\u672c\u66f4\u65b0", versionText, true, false, updateAction as mf.a_2, composerArg, 390, 8)
                    val agreementChanged = composer.h(navController)
                    var agreementAction = composer.P()
                    if (agreementChanged || agreementAction === empty) {
                        // The agreement row and the record text below both wrap navController in
                        // NavigationAction. The codes 16 and 17 are the only thing that tells them
                        // apart.
                        agreementAction = NavigationAction(navController, 16)
                        composer.m0(agreementAction)
                    }
                    // The true and true flags plus the mask 3510 differ from the earlier rows,
                    // whose arguments are false, false with 24582 and true, false with 390.
                    SettingRows.settingRow("\u7528\u6237\u534f\u8bae", "", true, true, agreementAction as mf.a_2, composerArg, 3510, 0)
                    // Inserted between the setting rows and the record text. It uses the same
                    // u_2.a modifier form that branch 1 applies to its list.
                    w1.c_2.c(composerArg, w1.u_2.a(modifierCompanion))
                    val recordSize = s0.d_2.y(15)
                    val recordColor = (composerImpl.j(localColors) as r2.l_2).t
                    val typography: b3_2 = AppTypography.typography
                    val recordChanged = composer.h(navController)
                    var recordAction = composer.P()
                    if (recordChanged || recordAction === empty) {
                        recordAction = NavigationAction(navController, 17)
                        composer.m0(recordAction)
                    }
                    // The record text gets its click through ClickModifiers.clickableText, not a
                    // row, so only the text area responds.
                    val recordModifier = ClickModifiers.clickableText(modifierCompanion, recordAction as mf.a_2)
                    val recordLineHeight = s0.d_2.y(15)
                    r2_2.b(
                        "\u5907\u6848\u53f7\uff1a\u6d25ICP\u59072025031832\u53f7-4A", recordModifier, recordColor, recordSize, null,
                        r_2.b, 0L, null, recordLineHeight, 0, false, 0, 0, null, composerArg, 24582, 48, 259944
                    )
                    // The 53-sized item is the last child before the column's closing p(true).
                    w1.c_2.c(composerArg, k1_2.e(modifierCompanion, 53f))
                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            else -> {
                // The tab list may be null, and when it is null or empty no tab content is built.
                val list = this.first as List<*>?
                val tabIndex = this.second as String
                val navController = this.third as a0_2
                val lifecycleOwner = this.fourth as androidx.lifecycle.z
                val innerNavController = this.fifth as a0_2
                val paddingValues = p1 as a1_2
                val composerArg = p2 as androidx.compose.runtime.o_2
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val skipBit = changed and 1
                val composer = composerArg as n0_2
                if (composer.S(skipBit, shouldRun)) {
                    if (list != null && list.size > 0) {
                        // Each path calls b0 with its own key, and both reach the same p(false)
                        // call. Keep the keys distinct and keep that shared p(false) after both
                        // paths.
                        composer.b0(-285241518)
                        val contentType: String?
                        val id: String?
                        // An index outside the tab list falls back to the first tab
                        if (Integer.parseInt(tabIndex) < list.size) {
                            // tabIndex must be numeric, because Integer.parseInt throws
                            // NumberFormatException otherwise. With three tabs, "2" selects the
                            // third tab, while "5" fails the size check and uses tab 0.
                            contentType = (list[Integer.parseInt(tabIndex)] as TabItem).contentType
                            id = (list[Integer.parseInt(tabIndex)] as TabItem).id
                        } else {
                            contentType = (list[0] as TabItem).contentType
                            id = (list[0] as TabItem).id
                        }
                        // The start route comes only from the chosen tab's contentType and id,
                        // both of which may be null.
                        val startRoute = d4.a_2.A(contentType, id)
                        val hostModifier = w1.c_2.n(modifierCompanion, 0.0f, 0.0f, 3)
                        // The builder is rebuilt when h reports a change in list, lifecycleOwner
                        // or innerNavController. The outer navController is passed to of.a_2.e
                        // directly and is not part of this check.
                        val builderChanged = composer.h(list) or composer.h(lifecycleOwner) or composer.h(innerNavController)
                        var graphBuilder = composer.P()
                        if (builderChanged || graphBuilder === empty) {
                            graphBuilder = ContentBuilder(list, lifecycleOwner, innerNavController)
                            composer.m0(graphBuilder)
                        }
                        // Receives the outer navController, the computed start route, a modifier
                        // and the builder. The arguments 384, 0 and 1016 are passed through
                        // unchanged.
                        of.a_2.e(
                            navController, startRoute, hostModifier, null, null, null, null, null, graphBuilder as mf.c_2,
                            composerArg, 384, 0, 1016
                        )
                    } else {
                        composer.b0(-291895575)
                    }
                    composer.p(false)
                    // The Context here comes from the composer, not from a constructor slot. The
                    // action below is rebuilt when h reports that Context changed.
                    val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
                    val contextChanged = composer.h(context)
                    var backAction = composer.P()
                    if (contextChanged || backAction === empty) {
                        backAction = ContextAction(context, 7)
                        composer.m0(backAction)
                    }
                    // Runs after the group ends, whether or not the tab list was empty, so
                    // backAction is attached in both cases.
                    r0.m.a(false, backAction as mf.a_2, composerArg, 0)
                } else {
                    composer.V()
                }
                return Unit
            }
        }
    }
}
