/*
 * Holds three constant int arrays, of ten, one and two values, which other code reads by name.
 */
package com.allerex.screenlock;

public final class AttrIds {
	public static final int attrIdsA[] = { 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
			2130771978, 2130771979, 2130771980 };
	public static final int attrIdsB[] = { 2130771982 };
	public static final int attrIdsC[] = { 2130771968, 2130771969 };

}
