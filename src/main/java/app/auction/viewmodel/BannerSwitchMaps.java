/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.auction.viewmodel;

public final class BannerSwitchMaps {
}
