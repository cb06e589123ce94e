/*
 * Holds one fixed application UUID as a public shared constant.
 */
package net.normeto.mobilepad;

import java.util.UUID;

public class Constants {

	public final static UUID appUuid = UUID
			.fromString("4c8f482e-1fff-4690-9844-f41f9f97291f");
}
