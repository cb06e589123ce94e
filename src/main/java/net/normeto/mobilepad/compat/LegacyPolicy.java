/*
 * Does nothing; StrictModePolicy.create picks it at API 8 and below.
 */
package net.normeto.mobilepad.compat;

class LegacyPolicy extends StrictModePolicy {
    @Override
    public void apply()
    {
    }
}
