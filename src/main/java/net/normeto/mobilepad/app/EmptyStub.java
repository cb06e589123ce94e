/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package net.normeto.mobilepad.app;

public final class EmptyStub {
}
