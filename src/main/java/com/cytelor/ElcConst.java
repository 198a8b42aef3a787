/*
 * String constants used as key names, grouped under Key. A class that implements ElcConst can
 * refer to them as Key.TITLE and so on.
 */
package com.cytelor;

public interface ElcConst {

	public interface Key {
		public final static String EXPLAN_TITLE = "EXPLANTITLE";
		public final static String CONTENT = "CONTENT";
		public final static String DEFAULT_CONTENT = "DEFAULTCONTENT";

		public final static String PRODUCT_INFO = "PRODUCTINFO";
		public final static String USER_INFO = "USERINFO";
		/**
		 * These two values are not upper case like the others, so anything that looks them up must
		 * match their exact case.
		 */
		public final static String SELLER = "seller";

		public final static String TITLE = "TITLE";
		public final static String TIME = "TIME";
		public final static String CYCEL = "CYCEL";
		public final static String MIN_MONEY = "minMoney";

	}
}
