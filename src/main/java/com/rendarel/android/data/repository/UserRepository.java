package com.rendarel.android.data.repository;

import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

import org.json.JSONObject;

/**
 * User actions whose result arrives through a callback instead of a return value.
 */
public interface UserRepository {

    /**
     * One hook for both outcomes; the caller tells success from failure by which argument is set.
     */
    interface PostManagerQuestionCallback {

        void onCompleted(JSONObject response, Exception e);

    }

    /**
     * Post manager question
     * @param question question text to post
     * @param auctionId internal auction id
     * @param itemId internal item id
     * @param receiptId internal invoice id
     * @param subjectType the chosen subject's type
     * @param subjectId the chosen subject's id
     * @param type manager question type
     * @param callback receives the response or the error
     */
    void postManagerQuestion(final String question,
                                    final int auctionId,
                                    final int itemId,
                                    final int receiptId,
                                    final String subjectType,
                                    final int subjectId,
                                    final ManagerQuestionActivity.ManagerQuestionsType type,
                                    final PostManagerQuestionCallback callback);

}
