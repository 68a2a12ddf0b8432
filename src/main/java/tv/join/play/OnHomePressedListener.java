/*
 * Callbacks for short and long home-key presses, used by the lockhome handler.
 */
package tv.join.play;

public interface OnHomePressedListener {
	public void onHomePressed();
	public void onHomeLongPressed();
}
