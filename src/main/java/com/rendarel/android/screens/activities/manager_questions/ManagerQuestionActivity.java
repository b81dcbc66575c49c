/*
 * Screen where the user picks a subject and writes a question to a manager about an item, an
 * auction or an invoice. The ManagerQuestionsType intent extra sets the title and the subject
 * options; it must be present, because the title switch runs on it. Sending checks the subject and
 * text, then hands them to the presenter with the auction, item and receipt ids from the intent.
 * The presenter reports back through onPostSuccess, which swaps the form for a sent confirmation,
 * or through showError. Both close buttons finish the screen.
 */
package com.rendarel.android.screens.activities.manager_questions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rendarel.android.data.repository.UserRepositoryImpl;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.objects.QuestionOption;
import com.rendarel.android.objects.QuestionOptionCollection;
import com.rendarel.android.ui.EditTextWithOverflowHint;

import app.common.util.KeyboardUtils;
import app.common.util.ResourceUtils;
import app.questions.ManagerQuestionPresenter;
import app.questions.ManagerQuestionPresenterImpl;
import app.questions.ManagerQuestionView;
import app.attrs.BaseActivity;
import app.util.AppUtils;

/**
 * Send Questions To Manager Screen.
 */

public class ManagerQuestionActivity extends BaseActivity implements ManagerQuestionView, View.OnClickListener {

    public ManagerQuestionPresenter presenter;

    public EditTextWithOverflowHint messageInput;

    /**
     * Stays null until the spinner reports a selection. The placeholder option can also be stored
     * here, so submitQuestion checks for both.
     */
    public QuestionOption selectedOption = null;

    public ManagerQuestionsType questionsType;

    public LinearLayout questionSentDialog;
    public LinearLayout questionLayout;

    /**
     * Static and shared by every instance: true only between onResume and onPause.
     */
    public static boolean resumed;

    @Override
    public int getThemeColor() {
        return ResourceUtils.getColor(R.color.green_blue_light);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        KeyboardUtils.INSTANCE.hideKeyboard(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_question);

        // The view is attached before any click can reach postQuestion, so presenter callbacks
        // arrive at this activity.
        presenter = new ManagerQuestionPresenterImpl(UserRepositoryImpl.getDefault());
        presenter.setView(this);

        messageInput = (EditTextWithOverflowHint) findViewById(R.id.et_input_question);
        questionSentDialog = (LinearLayout) findViewById(R.id.ll_question_sent_dialog);
        questionLayout = (LinearLayout) findViewById(R.id.ll_manager_question);
        final TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        final Button sendMessageButton = (Button) findViewById(R.id.btn_send_message);
        final ImageView dialogCloseButton = (ImageView) findViewById(R.id.ivServiceWinningClose);
        final ImageView closeDialogRB = (ImageView) findViewById(R.id.iv_close_dialog_button);
        final Spinner spSelectSubject = (Spinner) findViewById(R.id.sp_SelectSubject);
        questionsType = (ManagerQuestionsType) getIntent().getSerializableExtra("ManagerQuestionsType");
        setupSpinner(spSelectSubject, questionsType);
        addMaxLengthWatcher(messageInput);

        sendMessageButton.setOnClickListener(this);
        dialogCloseButton.setOnClickListener(this);
        closeDialogRB.setOnClickListener(this);

        String title = "";
        switch (questionsType) {

            case ITEM:
                title = getString(R.string.questions_about_item);
                break;

            case AUCTION:
                title = getString(R.string.questions_about_auction);
                break;

            case INVOICE:
                title = getString(R.string.questions_about_invoice);
        }

        titleTextView.setText(title);
    }

    @Override
    public void onClick(View view) {

        // The close icon and the dialog close button both just finish the screen.
        switch (view.getId()) {

            case R.id.btn_send_message:
                submitQuestion();
                break;

            case R.id.ivServiceWinningClose:
                finish();
                break;

            case R.id.iv_close_dialog_button:
                finish();
                break;
        }
    }

    /**
     * Caps the message at 100 characters, counted after trimming. For example, 105 characters of
     * text keeps the first 100 of the trimmed string, moves the cursor to the end and shows a
     * toast. Spaces at either end are dropped only when the limit is passed, and the truncated
     * text is within the limit, so a repeated call would not shorten it again.
     */
    public final void addMaxLengthWatcher(EditTextWithOverflowHint editText) {

        editText.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 100) {
                    editText.setText(s.toString().trim().substring(0, 100));
                    editText.moveCursorToEnd();
                    Toast.makeText(ManagerQuestionActivity.this, getString(R.string.manager_questions_max_length), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void setupSpinner(Spinner spSelectSubject, ManagerQuestionsType questionsType) {

        // The option list starts with a placeholder entry for the given type. getItemId returns
        // each option's own id, and the listener below copies the chosen item into selectedOption.
        final ArrayAdapter<QuestionOption> adapter = new ArrayAdapter<QuestionOption>(this, android.R.layout.simple_list_item_1, QuestionOptionCollection.getQuestionOptionsWithPlaceholder(questionsType, this)) {
            @Override
            public long getItemId(int position) {
                return getItem(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row and its cached TextView when there is one, and inflates
                // only when creating a new row.
                ViewHolder holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                    holder = new ViewHolder();
                    holder.titleText = (TextView) convertView.findViewById(android.R.id.text1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final QuestionOption img = getItem(position);
                holder.titleText.setText(img.getName());

                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Dropdown rows are inflated fresh on every call instead of reusing convertView.
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                final TextView text = (TextView) convertView.findViewById(android.R.id.text1);
                text.setText(getItem(position).getName());
                return convertView;
            }

            public class ViewHolder {
                public TextView titleText;
            }
        };

        spSelectSubject.setAdapter(adapter);
        spSelectSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOption = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Missing ids default to 0. A null or placeholder selection gives the select-subject error
     * before the text is checked, and blank or whitespace-only text gives the enter-text error.
     * The untrimmed text is what gets posted.
     */
    public final void submitQuestion() {

        final int auctionId = getIntent().getIntExtra("auctionId", 0);
        final int itemId = getIntent().getIntExtra("itemId", 0);
        final int invoiceNumber = getIntent().getIntExtra("receiptId", 0);

        final String question = messageInput.getText();
        if (selectedOption != null) {
            if (selectedOption.getId() != QuestionOptionCollection.PLACEHOLDER_ID) {
                if (!TextUtils.isEmpty(question.trim())) {
                    presenter.postQuestion(selectedOption, auctionId, itemId, invoiceNumber, question, questionsType);
                } else {
                    Toast.makeText(this, getString(R.string.enter_text_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.select_subject_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.select_subject_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {

        super.onResume();
        resumed = true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMessage) {

        // Skips the alert while the activity is finishing, so no dialog is attached to a window
        // that is going away.
        if (!isFinishing()) {
            AppUtils.showAlertDialog(this, errorMessage, "");
        }
    }

    /**
     * Hides the form and shows the sent confirmation; the screen stays open until a close button
     * finishes it.
     */
    @Override
    public void onPostSuccess() {
        questionLayout.setVisibility(View.GONE);
        questionSentDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Read from the ManagerQuestionsType extra; it picks the title and, through
     * QuestionOptionCollection, the list of subjects.
     */
    public enum ManagerQuestionsType {
        ITEM, AUCTION, INVOICE
    }
}
