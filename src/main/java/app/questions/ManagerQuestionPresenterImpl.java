/*
 * Posts a manager question through UserRepository and reports the outcome to an attached view.
 * setView attaches the view, postQuestion shows loading, and the repository callback then hides
 * loading and reports either success or an error.
 */
package app.questions;

import app.util.AppUtils;

import com.rendarel.android.data.repository.UserRepository;
import com.rendarel.android.objects.QuestionOption;
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

import org.json.JSONObject;

public class ManagerQuestionPresenterImpl implements ManagerQuestionPresenter{
  public ManagerQuestionView view;
  public UserRepository userRepository;

  public ManagerQuestionPresenterImpl(UserRepository userRepository) {
    this.userRepository = userRepository;
  }

  @Override public void setView(ManagerQuestionView view) {
    this.view = view;
  }

  @Override public void postQuestion(QuestionOption option, int auctionId, int lotId,
      int categoryId, String desc,
      ManagerQuestionActivity.ManagerQuestionsType type) {
    // setView must be called before this, because view is not null-checked here.
    view.showLoading();
    userRepository.postManagerQuestion(desc, auctionId, lotId,
        categoryId, option.getType(), option.getId(), type,
        (final JSONObject results, final Exception exception) -> {
          AppUtils.runOnMainThread(new Runnable() {
            @Override public void run() {
              // The view may have been cleared with setView(null) before the callback ran, in
              // which case the result is dropped.
              if(view != null) {
                view.hideLoading();
                // Success is either integer 1 or boolean true, so {"success":1} and
                // {"success":true} both count; results must be non-null whenever exception is
                // null.
                if (exception == null && (results.optInt("success") == 1 ||
                    results.optBoolean("success"))) {
                  view.onPostSuccess();
                } else {
                  view.showError(exception != null ? exception.getMessage()
                      : results.optString("message"));
                }
              }
            }
          });


        });

  }
}
