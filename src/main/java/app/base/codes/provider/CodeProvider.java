package app.base.codes.provider;

/**
 * Marks a table of phone-number prefix codes.
 */
public interface CodeProvider {
}
