/*
 * Declares an empty public class with no fields or methods.
 */
package net.normeto.mobilepad;

public class Placeholder {
}
