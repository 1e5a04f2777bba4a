/*
 * Lists camera targets, each with a fixed int value and a mutable selected flag.
 */
package ui.model;

public enum CameraTarget {
	BACK(-1),
	FRONT(-2),
	TARGET0(0),
	TARGET1(1),
	TARGET2(2),
	TARGET3(3),
	TARGET4(4),
	TARGET5(5);

	public boolean selected;
	public final int value;

	private CameraTarget(int value) {
        this.value = value;
    }
}
