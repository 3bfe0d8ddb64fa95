/*
 * Pose choice that, together with SexType, picks the overlay frame set.
 */
package Define;

public enum PositionType {
	POSITION_INVAILD, POSITION_FULL, POSITION_HALF, POSITION_BEHIND;
}
