/*
 * Declares the presenter contract for sending a question to a manager about an auction, lot and
 * category, reporting through a ManagerQuestionView.
 */
package app.questions;

import app.questions.BasePresenter;

import com.rendarel.android.objects.QuestionOption;
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

public interface ManagerQuestionPresenter extends BasePresenter<ManagerQuestionView> {
  void postQuestion(QuestionOption option, int auctionId,
      int lotId, int categoryId, String desc,
      ManagerQuestionActivity.ManagerQuestionsType type);
}
