/*
 * Generic one-method callback that delivers a single value of type T.
 */
package app.ui.dialog;

public interface ValueCallback<T> {
	public void onValue(T value);
}
