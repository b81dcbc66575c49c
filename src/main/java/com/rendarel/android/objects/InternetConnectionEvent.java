/*
 * Class with no members; instances carry information only through their type.
 */
package com.rendarel.android.objects;

public class InternetConnectionEvent {
}
