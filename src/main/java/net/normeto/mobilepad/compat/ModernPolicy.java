/*
 * Adds nothing, so API 14 and later also get the permit-all thread policy.
 */
package net.normeto.mobilepad.compat;

class ModernPolicy extends GingerbreadPolicy {
}
