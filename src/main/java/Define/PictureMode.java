/*
 * Picture source choice; PICTURE_INVAILD is ImageHelper.pictureMode's starting value.
 */
package Define;

public enum PictureMode {
	PICTURE_INVAILD, PICTURE_PICTURE, PICTURE_CAMERA;
}
