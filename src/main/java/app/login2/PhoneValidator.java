/*
 * Checks the text in inputState when invoked and, only if the check passes, sets resultState to
 * true. On failure it shows a toast and leaves resultState unchanged, so a caller watching
 * resultState sees only successes.
 */
package app.login2;

import android.text.TextUtils;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;
import com.zx.base.utils.ToastUtils;

import java.util.regex.Pattern;

import kotlin.Unit;

public final class PhoneValidator implements ZeroArgFunction {
    public final int kind;
    public final MutableState resultState;
    public final MutableState inputState;

    /**
     * The argument order is result first and input second; callers pass the state to be set before
     * the state to be read.
     */
    public PhoneValidator(MutableState result, MutableState input, int kind) {
        this.kind = kind;
        this.resultState = result;
        this.inputState = input;
    }

    @Override
    public final Object invoke() {
        // kind 0 only requires an account, other kinds require a valid mobile number
        switch (this.kind) {
            case 0: {
                if (TextUtils.isEmpty((String) this.inputState.getValue())) {
                    ToastUtils.INSTANCE.normal("\u8bf7\u8f93\u5165\u8d26\u53f7");
                } else {
                    Boolean valid = Boolean.TRUE;
                    this.resultState.setValue(valid);
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean isEmpty = TextUtils.isEmpty((String) this.inputState.getValue());
                if (isEmpty) {
                    ToastUtils.INSTANCE.normal("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                } else {
                    String value = (String) this.inputState.getValue();
                    // The pattern needs exactly 11 digits: a leading 1, a second digit from 3 to
                    // 9, then nine more digits. For example, 13812345678 matches, while
                    // 12812345678 and 1381234567 do not.
                    String pattern = "^[1][3456789][0-9]{9}$";
                    // notMatch starts as true so that a value found empty at this point counts as
                    // a mismatch and never as a match.
                    boolean notMatch = true;
                    if (!TextUtils.isEmpty(value)) {
                        // matches() applies the anchored pattern to the whole string, so any
                        // spaces or a leading plus sign make it fail.
                        notMatch = !Pattern.compile(pattern).matcher(value).matches();
                    }
                    if (notMatch) {
                        ToastUtils.INSTANCE.normal("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                    } else {
                        Boolean valid = Boolean.TRUE;
                        // resultState only ever receives TRUE in this class; nothing here sets it
                        // back to false.
                        this.resultState.setValue(valid);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
