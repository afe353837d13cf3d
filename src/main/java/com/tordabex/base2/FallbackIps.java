/*
 * Built-in IP literals that CustomDns uses when the saved config lists none.
 */
package com.tordabex.base2;

public class FallbackIps {
	public static final String[] fallbackIps = {
			"203.0.113.1",
			"203.0.113.2",
			"203.0.113.3",
	};
}
