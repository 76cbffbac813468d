/*
 * Declares no members; it only supplies a type for classes to implement.
 */
package app.network.api;

public interface MarkerInterface {
}
