package app.questions;

/**
 * A presenter that is handed its view (the screen) once the screen exists.
 */
public interface BasePresenter<V> {
  void setView(V view);
}
