/*
 * Wraps a SwitchState so TrackContent can remember it in composition and pass it to the progress
 * indicator.
 */
package widgets;

public final class StateHolderFn {
    public final SwitchState switchState;

    public StateHolderFn(SwitchState switchState) {
        this.switchState = switchState;
    }
}
