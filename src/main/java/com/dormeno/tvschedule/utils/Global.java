/*
 * Holds the one switch gating every debug log call in these files.
 */
package com.dormeno.tvschedule.utils;

public class Global {
	public static boolean debug = false;
}
