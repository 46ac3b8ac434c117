/*
 * Preference key under which AdGlobal stores the credit-check flag.
 */
package com.solrano.ads.config;

public class AdKey 
{
	public static final String KEY_CHECK_SCORE_PREFERNCES = "isToCheckScore";
}
