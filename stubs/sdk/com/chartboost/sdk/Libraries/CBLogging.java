// Stand-in for the Chartboost SDK (see Chartboost).
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { ALL }
}
