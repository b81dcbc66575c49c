package com.rendarel.android.data.repository;

import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

public class UserRepositoryImpl implements UserRepository {

    /**
     * Kept for the life of the process once created.
     */
    private static UserRepository sInstance;

    /**
     * Lazily created singleton; synchronized so two threads calling first at once still get the
     * same instance.
     */
    public static synchronized UserRepository getDefault() {
        if(sInstance == null) {
            sInstance = new UserRepositoryImpl();
        }
        return sInstance;
    }


    @Override
    public void postManagerQuestion(
            final String question,
            final int itemId,
            final int auctionId,
            final int userId,
            final String auctionSlug,
            final int paddleNumber,
            final ManagerQuestionActivity.ManagerQuestionsType type,
            final PostManagerQuestionCallback callback
    ) {

    }
}
