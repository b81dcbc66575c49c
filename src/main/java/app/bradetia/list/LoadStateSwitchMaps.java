/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.bradetia.list;

public final class LoadStateSwitchMaps {
}
