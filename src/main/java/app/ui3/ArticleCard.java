/*
 * Holds the arguments of one CommonComponents.TabSection call and replays it when invoked with a
 * Composer. On each replay the stored changed value is ORed with 1 and passed through u_2.K, while
 * flags goes through untouched. The second invoke argument is only cast.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import java.util.List;

import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import ui.Modifier;

import graphics.Shape;

import core.Unit;

public final class ArticleCard implements TwoArgFunction {
    public final Modifier modifier;
    public final String url;
    public final List tags;
    public final boolean enabled;
    public final float elevation;
    public final long startTime;
    public final long endTime;
    public final Shape border;
    public final ZeroArgFunction onClick;
    /**
     * changed is a change mask whose lowest bit is forced to 1 before the replay: for example, 6
     * becomes 7 and 7 stays 7.
     */
    public final int changed;
    /**
     * flags goes to TabSection unchanged as its last argument.
     */
    public final int flags;

    public ArticleCard(Modifier modifier2, String url2, List tags2, boolean enabled2, float elevation2, long startTime2, long endTime2, Shape border2, ZeroArgFunction onClick2, int changed2, int flags2) {
        this.modifier = modifier2;
        this.url = url2;
        this.tags = tags2;
        this.enabled = enabled2;
        this.elevation = elevation2;
        this.startTime = startTime2;
        this.endTime = endTime2;
        this.border = border2;
        this.onClick = onClick2;
        this.changed = changed2;
        this.flags = flags2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        int updatedChanged = u_2.K(this.changed | 1);
        // Arguments keep their constructor order, with composer2 and the derived mask inserted
        // between onClick and flags.
        CommonComponents.TabSection(this.modifier, this.url, this.tags, this.enabled, this.elevation, this.startTime, this.endTime, this.border, this.onClick, composer2, updatedChanged, this.flags);
        return Unit.INSTANCE;
    }
}
