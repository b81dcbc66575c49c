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
     * @param itemId internal item id
     * @param auctionId internal auction id
     * @param userId internal user id
     * @param auctionSlug auction slug
     * @param paddleNumber paddle number
     * @param type manager question type
     * @param callback receives the response or the error
     */
    void postManagerQuestion(final String question,
                                    final int itemId,
                                    final int auctionId,
                                    final int userId,
                                    final String auctionSlug,
                                    final int paddleNumber,
                                    final ManagerQuestionActivity.ManagerQuestionsType type,
                                    final PostManagerQuestionCallback callback);

}
