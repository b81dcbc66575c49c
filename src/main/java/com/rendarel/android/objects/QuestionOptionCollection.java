/*
 * Builds the list of choices for a manager-question spinner as a list of QuestionOption entries.
 * getQuestionOptionsWithPlaceholder always puts a placeholder at index 0. It then calls one of the
 * three add methods, picked by question type, to append numbered options whose third value is a
 * type label read from string resources.
 */
package com.rendarel.android.objects;

import android.content.Context;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

import java.util.ArrayList;

public class QuestionOptionCollection extends ArrayList<QuestionOption> {

    /**
     * Id of the leading placeholder. The add methods number their options from 1, so this id
     * differs from every option id they create.
     */
    public static int PLACEHOLDER_ID = 0;

    public static QuestionOptionCollection getQuestionOptionsWithPlaceholder(ManagerQuestionActivity.ManagerQuestionsType type, Context context) {
        QuestionOptionCollection ret = new QuestionOptionCollection();
        // The placeholder gets an empty type string, unlike the options the add methods append.
        ret.add(new QuestionOption(PLACEHOLDER_ID, context.getString(R.string.manager_questions_spinner_placeholder), ""));
        // A type matched by no case leaves only the placeholder, and a null type throws
        // NullPointerException at the switch. Example: AUCTION gives six entries, and index 3
        // holds the option with id 3.
        switch (type) {
            case INVOICE:
                addInvoiceCollection(ret, context);
                break;
            case AUCTION:
                addAuctionCollection(ret, context);
                break;
            case ITEM:
                addItemCollection(ret, context);
                break;
        }
        return ret;
    }

    /**
     * Appends five options with ids 1 to 5 to the end of the given collection, all labelled with
     * the payments reconciliation type.
     */
    public static void addInvoiceCollection(QuestionOptionCollection collection, Context context){
        collection.add(new QuestionOption(1, context.getString(R.string.invoice_question_option1), context.getString(R.string.payments_reconciliation_type)));
        collection.add(new QuestionOption(2, context.getString(R.string.invoice_question_option2), context.getString(R.string.payments_reconciliation_type)));
        collection.add(new QuestionOption(3, context.getString(R.string.invoice_question_option3), context.getString(R.string.payments_reconciliation_type)));
        collection.add(new QuestionOption(4, context.getString(R.string.invoice_question_option4), context.getString(R.string.payments_reconciliation_type)));
        collection.add(new QuestionOption(5, context.getString(R.string.invoice_question_option5), context.getString(R.string.payments_reconciliation_type)));
    }

    /**
     * Unlike the other two lists, the type label varies per option. Ids 1 and 5 use the auction
     * type, 2 the item type, 3 shipping and redemption, and 4 payments reconciliation.
     */
    public static void addAuctionCollection(QuestionOptionCollection collection, Context context){
        collection.add(new QuestionOption(1, context.getString(R.string.auction_question_option1), context.getString(R.string.auction_questions_type)));
        collection.add(new QuestionOption(2, context.getString(R.string.auction_question_option2), context.getString(R.string.item_questions_type)));
        collection.add(new QuestionOption(3, context.getString(R.string.auction_question_option3), context.getString(R.string.shipping_redemption_type)));
        collection.add(new QuestionOption(4, context.getString(R.string.auction_question_option4), context.getString(R.string.payments_reconciliation_type)));
        collection.add(new QuestionOption(5, context.getString(R.string.auction_question_option5), context.getString(R.string.auction_questions_type)));
    }

    /**
     * Appends four options, ids 1 to 4, all with the item questions type.
     */
    public static void addItemCollection(QuestionOptionCollection collection, Context context){
        collection.add(new QuestionOption(1, context.getString(R.string.item_question_option1), context.getString(R.string.item_questions_type)));
        collection.add(new QuestionOption(2, context.getString(R.string.item_question_option2), context.getString(R.string.item_questions_type)));
        collection.add(new QuestionOption(3, context.getString(R.string.item_question_option3), context.getString(R.string.item_questions_type)));
        collection.add(new QuestionOption(4, context.getString(R.string.item_question_option4), context.getString(R.string.item_questions_type)));
    }
}
