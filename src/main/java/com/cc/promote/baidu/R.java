package com.cc.promote.baidu;

public final class R {
	public static final class anim {
	}
	public static final class attr {
	}
	public static final class color {
	}
	public static final class dimen {
	}
	public static final class drawable {
	}
	public static final class id {
	}
	public static final class layout {
	}
	public static final class string {
	}
	public static final class styleable {
		public static final int[] adViewAttrs={0x7f0101ca, 0x7f0101cb, 0x7f0101cc, 0x7f0101cd, 0x7f0101ce, 0x7f0101cf, 0x7f0101d0, 0x7f0101d1, 0x7f0101d2, 0x7f0101d3, 0x7f0101d4, 0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8};
		public static final int bannerAttrs[]={0x7f0100e1, 0x7f0100e2};
	}
}
