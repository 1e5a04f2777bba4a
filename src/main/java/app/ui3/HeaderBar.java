/*
 * Emits one row that fills the maximum size and centres its content vertically. The row holds
 * three children in order: a text button for url, a full-width image sized by delay, and a bold
 * text button for label. The row's node is opened, its properties set, the children emitted, and
 * the node closed with p(true). When the composer check at the top fails, the whole block is
 * replaced by a single V() call.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.s1_2;
import androidx.compose.runtime.u_2;

import ui.Alignment;
import ui.Alignments;
import ui.Modifier;
import ui.ModifierCompanion;
import ui.RememberContent;

import image.ImageComponents;

import graphics.ColorRes;
import graphics.ColorValue;

import layout.ComposeEmitter;
import layout.ComposeNode;
import layout.ComposeRenderer;
import layout.LayoutModifiers;
import layout.RowScope;
import layout.SizeHolder;
import layout.SizeModifiers;

import ui.layout.ComposeNodeCompanion;
import ui.layout.ComposeNodeFactories;
import ui.layout.LayoutNodeFactory;

import app.font.FontWeight;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import core.Unit;

public final class HeaderBar implements TwoArgFunction {
    /**
     * url and timeout feed the first button, and body is its click action.
     */
    public final String url;
    public final long timeout;
    public final ZeroArgFunction body;
    /**
     * delay is the size argument of the image. label, interval and action drive the second, bold
     * button.
     */
    public final long delay;
    public final String label;
    public final long interval;
    public final ZeroArgFunction action;

    public HeaderBar(String sessionToken, long refreshInterval, ZeroArgFunction body2, long size, String label2, long fontSize, ZeroArgFunction action2) {
        this.url = sessionToken;
        this.timeout = refreshInterval;
        this.body = body2;
        this.delay = size;
        this.label = label2;
        this.interval = fontSize;
        this.action = action2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        // Unlike the pass-through wrappers, this class reads the incoming flags and uses them in
        // the check below.
        int changed = ((Number) changedFlags).intValue();
        n0_2 composerImpl = (n0_2) composer2;
        // The first argument is bit 0 of changed. The second is true unless the low two bits equal
        // 2: changed 2 gives false, and changed 3 gives true.
        if (composerImpl.S(changed & 1, (changed & 3) != 2)) {
            SizeHolder modifier = SizeModifiers.MaxSize;
            Alignment alignment = Alignments.CenterVertically;
            // The measure policy combines the Center arrangement with vertical centring, and 48 is
            // passed as the flags of that call.
            ComposeNode composeNode = ComposeEmitter.rememberMeasurePolicy(ComposeRenderer.Center, alignment, composerImpl, 48);
            // The key hash comes from composerImpl.T and is read before the node is opened.
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            s1_2 compositionLocals = composerImpl.l();
            Modifier modifier2 = RememberContent.rememberLayoutContent(composerImpl, modifier);
            ComposeNodeCompanion.Constructor.getClass();
            LayoutNodeFactory constructor = ComposeNodeFactories.Constructor;
            // f0 is called before the choice between k and p0, and p(true) comes after all three
            // children. Any new child must go inside that bracket.
            composerImpl.f0();
            // Create the layout node while inserting, otherwise reuse the existing one
            if (composerImpl.S) {
                composerImpl.k(constructor);
            } else {
                composerImpl.p0();
            }
            // Each u_2.I call pairs a value with a setter from ComposeNodeFactories, in this
            // order: the measure policy, the composition locals, the key hash, and then modifier2
            // after the SetBlock step.
            u_2.I(composerImpl, composeNode, ComposeNodeFactories.SetModifier);
            u_2.I(composerImpl, compositionLocals, ComposeNodeFactories.SetDensity);
            u_2.I(composerImpl, compositeKeyHash, ComposeNodeFactories.SetCompositeKeyHash);
            u_2.E(composerImpl, ComposeNodeFactories.SetBlock);
            u_2.I(composerImpl, modifier2, ComposeNodeFactories.SetViewConfiguration);
            RowScope rowScope = RowScope.Instance;
            ModifierCompanion modifierCompanion = ModifierCompanion.Instance;
            // Each button gets its own align modifier from RowScope.
            Modifier alignMod = RowScope.alignMod(rowScope, modifierCompanion);
            // This button passes a null font weight with flags 0 and 8, whereas the second button
            // passes Bold with 3072 and 0.
            CommonComponents.TextActionButton(alignMod, url, timeout, null, body, composerImpl, 0, 8);
            // Size(…, 1) followed by FillWidth forms the image modifier. delay and the default
            // color go to ImageComponents.image.
            Modifier modifier3 = SizeModifiers.Size(modifierCompanion, 1).then(SizeModifiers.FillWidth);
            ColorValue colorValue = ColorRes.Default;
            LayoutModifiers.ImageLayout(composerImpl, ImageComponents.image(modifier3, delay, colorValue));
            Modifier alignMod2 = RowScope.alignMod(rowScope, modifierCompanion);
            FontWeight fontWeight = FontWeight.Bold;
            CommonComponents.TextActionButton(alignMod2, label, interval, fontWeight, action, composerImpl, 3072, 0);
            // This closes the node opened at f0 and must stay after the last child.
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }
}
