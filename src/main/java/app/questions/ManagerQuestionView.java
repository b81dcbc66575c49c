/*
 * Callbacks a question-posting presenter uses to show progress and outcome.
 */
package app.questions;

public interface ManagerQuestionView {
  void showLoading();
  void showError(String error);
  void hideLoading();
  void onPostSuccess();
}
