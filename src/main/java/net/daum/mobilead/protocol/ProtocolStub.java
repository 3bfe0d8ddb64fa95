/*
 * Declares an empty final class with no fields or methods.
 */
package net.daum.mobilead.protocol;

public final class ProtocolStub {
}
