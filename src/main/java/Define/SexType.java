/*
 * Sex choice stored in ImageHelper.Sex; SEX_MAN selects the man frames.
 */
package Define;

public enum SexType {
	SEX_INVAILD, SEX_MAN, SEX_WOMAN;
}
