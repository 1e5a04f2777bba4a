/*
 * Disposable-effect result that, when disposed, detaches its EffectHolder and then invalidates
 * that holder's parent; both switch branches run the same steps, so kind never changes the
 * outcome.
 */
package face.control;

import androidx.compose.runtime.DisposableEffectResult;

public final class DisposeAction implements DisposableEffectResult {
    public final EffectHolder owner;
    public final int kind;

    public DisposeAction(EffectHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                {
                    EffectHolder owner = this.owner;
                    owner.detach();
                    owner.parent.invalidate();
                    break;
                }
            default:
                {
                    EffectHolder owner = this.owner;
                    owner.detach();
                    owner.parent.invalidate();
                    break;
                }
        }
    }
}
