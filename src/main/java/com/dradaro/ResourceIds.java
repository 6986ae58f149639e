/*
 * Holds constant arrays of attribute resource identifiers, grouped in the nested Styleable class;
 * each array is a fixed, ordered set of ids, so any code that indexes into one depends on where
 * each entry sits.
 */
package com.dradaro;

public final class ResourceIds {

	public static final class Styleable {

		public static final int[] attrIdsFirst = { 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
		public static final int[] attrIdsSecond = { 0x7f010028, 0x7f010029,
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d };
		public static final int[] attrIdsThird = { 0x0101011d, 0x7f01002e,
				0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
				0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
				0x7f010039 };
		public static final int[] attrIdsFourth = { 0x7f010026, 0x7f010027 };
		public static final int[] attrIdsFifth = { 0x7f010025 };
		public static final int[] attrIdsSixth = { 0x7f010024 };
		public static final int[] attrIdsSeventh = { 0x7f01003a, 0x7f01003b };
	}
}
