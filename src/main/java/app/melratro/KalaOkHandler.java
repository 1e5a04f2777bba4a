/*
 * Handler bound to the looper of the thread that creates it, turning timer messages into UI
 * changes. Type 0 handles countdown messages (what 1) and shows the digit carried in arg1. Any
 * other type handles karaoke ticks (what 2): it may take a screenshot, advances currentCount,
 * measures on the first tick which lines of the text fit, scrolls one hidden line when
 * currentCount reaches moveCount, and redraws the text with the first currentCount characters
 * highlighted until the whole text is done. MelraTroTimerTask sends both kinds of message.
 */
package app.melratro;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.PixelCopy;
import android.view.View;

import androidx.appcompat.app.u0_2;

import app.futures.DispatchRunnable;
import app.hashing.HashAndStringHelper;
import app.logging.Logger2;
import app.text.StringUtils;
import app.util.ArrayUtil;

import com.jh.hct.R;

public final class KalaOkHandler extends Handler {

    /** 0: countdown digits, other: karaoke text highlighting. */
    public final int type;

    public final MelraTroFragment fragment;

    public KalaOkHandler(MelraTroFragment melraTroFragment, int type) {
        super();
        this.type = type;
        this.fragment = melraTroFragment;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        MelraTroFragment melraTroFragment = this.fragment;
        switch (this.type) {
            case 0:
                // Only what 1 is handled; MelraTroTimerTask sends arg1 values 3, 2 and 1 in turn.
                if (message.what == 1) {
                    int count = message.arg1;
                    // The first digit also makes the countdown layout visible; unit 1 is
                    // TypedValue.COMPLEX_UNIT_DIP, and the 36 dp size is set only when the text
                    // fits on one line.
                    if (count == 3) {
                        if (melraTroFragment.willExpressText.getLineCount() == 1) {
                            melraTroFragment.countDownText.setTextSize(1, 36.0f);
                        }
                        melraTroFragment.countDownLayout.setVisibility(0);
                        melraTroFragment.countDownText.setText("3");
                    } else {
                        melraTroFragment.countDownText.setText(String.valueOf(count));
                    }
                }
                super.handleMessage(message);
                return;
            default:
                super.handleMessage(message);
                // Ticks that arrive after the fragment is detached are dropped, since every later
                // step touches its views or resources.
                if (!melraTroFragment.isAdded()) {
                    Logger2.warn("MelraTroFragment", "kalaOkHandler willFragemnt not added()!");
                    return;
                }
                if (message.what == 2) {
                    // The screenshot is taken on the tick where currentCount, before this tick's
                    // increment, equals numToScreenshot, and only when keepScreenOn is set.
                    if (melraTroFragment.currentCount == melraTroFragment.numToScreenshot) {
                        Logger2.debug("MelraTroFragment", "time to screenshot");
                        if (melraTroFragment.keepScreenOn) {
                            if (!melraTroFragment.isAdded() || melraTroFragment.getActivity() == null) {
                                Logger2.warn("MelraTroFragment", "screenshotView willFragemnt not added() or is null!");
                            } else {
                                Logger2.debug("MelraTroFragment", "screenshotView");
                                View decorView = melraTroFragment.getActivity().getWindow().getDecorView();
                                // PixelCopy.request with a Window needs API 26, so older devices
                                // draw the view into a bitmap on the fragment's executor, and
                                // bitmapScreenshot records that this path was used.
                                if (Build.VERSION.SDK_INT < 26) {
                                    Logger2.debug("MelraTroFragment", "use self screenshot");
                                    Logger2.debug("MelraTroFragment", "bitmapScreenshot");
                                    melraTroFragment.bitmapScreenshot = true;
                                    melraTroFragment.executor.submit(new DispatchRunnable(3, melraTroFragment, decorView, false));
                                } else {
                                    Logger2.debug("MelraTroFragment", "use pixelCopy");
                                    if (decorView != null) {
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            // The bitmap matches the decor view's size;
                                            // ScreenshotCopyListener gets the result on a new
                                            // Handler bound to this thread's looper.
                                            Bitmap createBitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
                                            Logger2.debug("MelraTroFragment", "bitmap size:" + decorView.getWidth() + "," + decorView.getHeight());
                                            try {
                                                PixelCopy.request(melraTroFragment.getActivity().getWindow(), createBitmap, new ScreenshotCopyListener(melraTroFragment, createBitmap, decorView), new Handler());
                                            } catch (Exception e) {
                                                // A request that throws is only logged; the
                                                // drawn-bitmap fallback runs only for a copy that
                                                // completes with a failure code.
                                                Logger2.error("MelraTroFragment", StringUtils.builderFor(e, "PixelCopy FAILED!").append(e.toString()).toString());
                                            }
                                        }
                                    } else {
                                        Logger2.warn("MelraTroFragment", "pixelCopyScreenshot view is null!");
                                    }
                                }
                            }
                        } else {
                            Logger2.warn("MelraTroFragment", "no need screenshot!");
                        }
                    }
                    // After this line, currentCount is the number of characters to highlight on
                    // this tick.
                    int newCount = melraTroFragment.currentCount + 1;
                    melraTroFragment.currentCount = newCount;
                    if (newCount == 1) {
                        // On the first tick, work out how many lines fit and whether the text has to scroll
                        int lineCount = melraTroFragment.willExpressText.getLineCount();
                        int height = melraTroFragment.willExpressText.getHeight();
                        Paint paint = new Paint();
                        // 16 dp converted to pixels with rounding, e.g. density 3.0 gives 48.5,
                        // cut to 48 px; these metrics feed only the partial-line check below.
                        paint.setTextSize((int) ((melraTroFragment.getActivity().getResources().getDisplayMetrics().density * 16.0f) + 0.5f));
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        Logger2.debug("MelraTroFragment", "calTextAutoMoveParams font metrics:" + fontMetrics.top + "," + fontMetrics.bottom + "," + fontMetrics.ascent + "," + fontMetrics.descent + "," + fontMetrics.leading + ",height1:" + (fontMetrics.top - fontMetrics.bottom) + ",height2:" + (fontMetrics.descent - fontMetrics.ascent));
                        Layout layout = melraTroFragment.willExpressText.getLayout();
                        Rect lineRect = new Rect();
                        // moveCounts holds each line's first character offset and moveSteps each
                        // line's height in pixels, both indexed by line.
                        melraTroFragment.moveCounts = new int[layout.getLineCount()];
                        melraTroFragment.moveSteps = new int[layout.getLineCount()];
                        int line = 0;
                        int usedHeight = 0;
                        int completeShowLines = 0;
                        while (line < layout.getLineCount()) {
                            int lineStart = layout.getLineStart(line);
                            int lineEnd = layout.getLineEnd(line);
                            melraTroFragment.moveCounts[line] = lineStart;
                            layout.getLineBounds(line, lineRect);
                            melraTroFragment.moveSteps[line] = lineRect.height();
                            // The last line reuses the height of the line before it, so scrolling
                            // to it moves by the same step; a single line keeps its own height.
                            if (line == layout.getLineCount() - 1) {
                                int previousLine = line - 1;
                                if (previousLine >= 0) {
                                    int[] moveSteps = melraTroFragment.moveSteps;
                                    moveSteps[line] = moveSteps[previousLine];
                                }
                            }
                            // remainHeight is the space left before this line is added; once
                            // usedHeight reaches the view height, the line counts as shown only if
                            // that space exceeds (descent - ascent) - descent/2.
                            int remainHeight = height - usedHeight;
                            usedHeight += lineRect.height();
                            if (usedHeight >= height) {
                                float descent = fontMetrics.descent;
                                double halfDescent = descent / 2.0f;
                                // E.g. ascent -40 and descent 10 give 50 - 5 = 45, so a line
                                // crossing the bottom with 46 px left counts and one with 30 px
                                // does not; every later line has remainHeight 0 or less and never
                                // counts, because the threshold is positive.
                                double minVisibleHeight = (descent - fontMetrics.ascent) - halfDescent;
                                Logger2.debug("MelraTroFragment", "calTextAutoMoveParams remainH:" + remainHeight + "," + halfDescent + "," + minVisibleHeight);
                                if (remainHeight > minVisibleHeight) {
                                    completeShowLines++;
                                }
                            } else {
                                completeShowLines++;
                            }
                            Logger2.debug("MelraTroFragment", ArrayUtil.pairBuilder(line, lineStart, "calTextAutoMoveParams  line", " text info: (", ",")
                                    .append(lineEnd).append(")")
                                    .append((Object) melraTroFragment.willExpressText.getText().subSequence(lineStart, lineEnd))
                                    .append(",lineWidth:").append(layout.getLineWidth(line)).toString());
                            Logger2.debug("MelraTroFragment", "calTextAutoMoveParams  line" + line + " font info:d-a:" + (layout.getLineDescent(line) - layout.getLineAscent(line)) + ",b-t:" + (layout.getLineBottom(line) - layout.getLineTop(line)) + ",bounds=" + lineRect);
                            line++;
                        }
                        HashAndStringHelper.appendAndLog(ArrayUtil.pairBuilder(lineCount, height, "calTextAutoMoveParams tv lines=", ",tvH=", ",completeShowLine="), completeShowLines, "MelraTroFragment");
                        // Equal counts mean every line is visible, and pendingState 0 turns
                        // scrolling off; otherwise pendingState is the number of hidden lines and
                        // currentLine the first of them.
                        if (lineCount == completeShowLines) {
                            Logger2.debug("MelraTroFragment", "calTextAutoMoveParams no need auto move");
                            melraTroFragment.pendingState = 0;
                        } else if (lineCount > completeShowLines) {
                            Logger2.debug("MelraTroFragment", "calTextAutoMoveParams check if need auto move");
                            int hiddenLines = lineCount - completeShowLines;
                            melraTroFragment.pendingState = hiddenLines;
                            HashAndStringHelper.appendAndLog(new StringBuilder("calTextAutoMoveParams need auto move："), hiddenLines, "MelraTroFragment");
                            melraTroFragment.currentLine = completeShowLines;
                            melraTroFragment.updateMoveCount();
                        }
                    }
                    // When the highlight reaches moveCount, one hidden line is scrolled in:
                    // recordStep grows by that line's height and scrollY is animated to it over
                    // 500 ms, e.g. two 48 px steps move it to 48 and then to 96.
                    if (melraTroFragment.currentCount == melraTroFragment.moveCount) {
                        Logger2.info("MelraTroFragment", "needScroll，scroll lines=" + melraTroFragment.pendingState + ",moveCount:" + melraTroFragment.moveCount);
                        if (melraTroFragment.pendingState == 0) {
                            Logger2.info("MelraTroFragment", "scroll end");
                        } else {
                            melraTroFragment.tickCount++;
                            melraTroFragment.recordStep = melraTroFragment.moveSteps[melraTroFragment.currentLine] + melraTroFragment.recordStep;
                            HashAndStringHelper.appendAndLog(new StringBuilder("moveH="), melraTroFragment.recordStep, "MelraTroFragment");
                            ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(melraTroFragment.willExpressText, "scrollY", melraTroFragment.recordStep);
                            scrollAnimator.setDuration(500L);
                            scrollAnimator.addListener(new WillAnimatorListener(0, melraTroFragment));
                            scrollAnimator.start();
                            // pendingState and currentLine advance together; once pendingState is
                            // 0, later matches only log the end of scrolling.
                            melraTroFragment.pendingState--;
                            melraTroFragment.currentLine++;
                            melraTroFragment.updateMoveCount();
                            HashAndStringHelper.appendAndLog(new StringBuilder("next:").append(melraTroFragment.moveCount).append(";scrollCount:").append(melraTroFragment.tickCount).append(",needScroll="), melraTroFragment.pendingState, "MelraTroFragment");
                        }
                    }
                    // Once currentCount passes the text length, e.g. reaches 11 for a 10-character
                    // text, the scroll timer is stopped with b() and no redraw happens, so the
                    // last drawn text keeps every character highlighted.
                    if (melraTroFragment.currentCount > melraTroFragment.willText.length()) {
                        Logger2.info("MelraTroFragment", "kalaOk finished!");
                        u0_2 scrollTimer = melraTroFragment.scrollTimer;
                        if (scrollTimer != null) {
                            scrollTimer.b();
                            melraTroFragment.scrollTimer = null;
                            return;
                        }
                        return;
                    } else if (!melraTroFragment.isAdded()) {
                        Logger2.warn("MelraTroFragment", "drawKalaOkText willFragemnt not added()!");
                        return;
                    } else {
                        SpannableString spannableString = new SpannableString(melraTroFragment.willText);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(melraTroFragment.getResources().getColor(R.color.wbcf_will_express_text_changed));
                        // StyleSpan(1) is Typeface.BOLD and flag 18 is SPAN_INCLUSIVE_INCLUSIVE;
                        // both cover characters 0 to currentCount, and a fresh SpannableString is
                        // built on each tick.
                        spannableString.setSpan(new StyleSpan(1), 0, melraTroFragment.currentCount, 18);
                        spannableString.setSpan(foregroundColorSpan, 0, melraTroFragment.currentCount, 18);
                        melraTroFragment.willExpressText.setText(spannableString);
                        // The stored scrollY is applied after each setText so the redraw keeps the
                        // position the text has scrolled to.
                        melraTroFragment.willExpressText.setScrollY(melraTroFragment.scrollY);
                        return;
                    }
                }
                return;
        }
    }
}
