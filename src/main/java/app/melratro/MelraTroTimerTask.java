/*
 * TimerTask that turns each timer tick into a Handler message, so the work runs on the handler's
 * thread instead of the Timer thread. Type 0 feeds the countdown handler, type 1 the karaoke
 * handler, and any other type forwards a tick to the handler of a face countdown's owner.
 */
package app.melratro;

import android.os.Message;

import app.sybero.SybeRoImpl;
import app.sybero.WbFaceCountdown;

import java.util.TimerTask;

public final class MelraTroTimerTask extends TimerTask {

    /** 0: countdown tick, 1: karaoke tick, other: tick of a live face countdown. */
    public final int type;

    public final Object target;

    public MelraTroTimerTask(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                Message message = new Message();
                message.what = 1;
                MelraTroFragment melraTroFragment = (MelraTroFragment) this.target;
                // Steps 0, 1 and 2 send digits 3, 2 and 1; a later step leaves arg1 at its default
                // 0. countdownStep is advanced here, on the Timer thread.
                int step = melraTroFragment.countdownStep;
                if (step == 0) {
                    message.arg1 = 3;
                } else if (step == 1) {
                    message.arg1 = 2;
                } else if (step == 2) {
                    message.arg1 = 1;
                }
                melraTroFragment.countDownHandler.sendMessage(message);
                melraTroFragment.countdownStep++;
                return;
            }
            case 1: {
                Message message = new Message();
                // what 2 is the karaoke tick that KalaOkHandler counts; it carries no arguments.
                message.what = 2;
                ((MelraTroFragment) this.target).kalaOkHandler.sendMessage(message);
                return;
            }
            default: {
                Message message = new Message();
                message.what = 1;
                ((SybeRoImpl) ((WbFaceCountdown) this.target).owner).handlerHolder.handler.sendMessage(message);
                return;
            }
        }
    }
}
