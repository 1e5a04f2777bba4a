/*
 * Wraps a NavCallback as a zero-argument callback: kind 0 shows a fixed toast message first, and
 * every kind then invokes the callback once and returns Unit.
 */
package app.login2;

import app.functions.ZeroArgFunction;
import app.page.NavCallback;
import com.zx.base.utils.ToastUtils;

import kotlin.Unit;

public final class ExpiredAccountAction implements ZeroArgFunction {
    public final int kind;
    public final NavCallback callback;

    public ExpiredAccountAction(NavCallback c, int kind_) {
        this.kind = kind_;
        this.callback = c;
    }

    @Override
    public final Object invoke() {
        int _kind = this.kind;
        switch (_kind) {
            case 0: {
                // Only kind 0 shows this toast, and it is issued before the callback runs, so the
                // message is queued before whatever the callback does.
                ToastUtils.INSTANCE.normal("\u8be5\u8d26\u53f7\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                this.callback.invoke();
                break;
            }
            case 1: {
                this.callback.invoke();
                break;
            }
            default: {
                this.callback.invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
