/*
 * Captures every argument of one TextFieldKt.textField call, including three int flag words, so
 * invoke can repeat the call later. The first argument is cast to o_2 and the second is ignored.
 * All fields are final, so each invoke passes the same seventeen leading values.
 */
package app.textfield;

import androidx.compose.runtime.i1_2;
import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import app.render.TextFieldColors;
import app.render.TextFieldShape;

import icons.IconSource;

import lang.Unit;

import ui.Modifier;

public final class TabLabelContent implements TwoArgFunction {
    public final String text;
    public final Modifier textStyle;
    public final String contentDescription;
    public final OneArgFunction onClick;
    public final i1_2 interactionSource;
    public final TextFieldShape shape;
    public final TextFieldColors colors;
    public final String label;
    public final int selectedIndex;
    public final IconSource icon;
    public final boolean selected;
    public final long selectedColor;
    public final long unselectedColor;
    public final boolean enabled;
    public final int maxLines;
    public final boolean ripple;
    public final TwoArgFunction lambdaContent;
    /**
     * The three flag words are not shown anywhere; invoke forwards each of them to textField in a
     * different form.
     */
    public final int flags1;
    public final int flags2;
    public final int flags3;

    public TabLabelContent(String text, Modifier textStyle, String contentDescription, OneArgFunction onClick, i1_2 interactionSource, TextFieldShape shape, TextFieldColors colors, String label, int selectedIndex, IconSource icon, boolean selected, long selectedColor, long unselectedColor, boolean enabled, int maxLines, boolean ripple, TwoArgFunction lambdaContent, int flags1, int flags2, int flags3) {
        this.text = text;
        this.textStyle = textStyle;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.colors = colors;
        this.label = label;
        this.selectedIndex = selectedIndex;
        this.icon = icon;
        this.selected = selected;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.ripple = ripple;
        this.lambdaContent = lambdaContent;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // flags1 goes through u_2.K with bit 0 forced on, so 4 becomes 5 and 5 stays 5. flags2
        // goes through u_2.K unchanged, and flags3 is passed exactly as stored.
        TextFieldKt.textField(this.text, this.textStyle, this.contentDescription, this.onClick, this.interactionSource, this.shape, this.colors, this.label, this.selectedIndex, this.icon, this.selected, this.selectedColor, this.unselectedColor, this.enabled, this.maxLines, this.ripple, this.lambdaContent, (o_2) obj, u_2.K(this.flags1 | 1), u_2.K(this.flags2), this.flags3);
        return Unit.INSTANCE;
    }
}
