/*
 * Unchecked exception type that adds no fields or constructors.
 */
package app.api.internal;

public final class ApiRuntimeException extends RuntimeException {
}
