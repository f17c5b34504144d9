/*
 * Inflates crypto_registration and holds the sign-up screen's views by id: the texts, the sign-up
 * and decline buttons, and the two questions with their Yes and No options and warnings. The
 * binding keeps no root of its own. The layout is always inflated unattached and is then added to
 * the parent by hand when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.banking.R;

import theme.LoadingButton;

/**
 * The views of the crypto_registration layout.
 */
public final class CryptoRegistrationBinding {

    public final View container;
    public final TextView subtext;
    public final LoadingButton signupButton;
    public final LoadingButton declineButton;
    public final TextView ageQuestion;
    public final TextView ageQuestionSubtext;
    public final TextView ageWarningText;
    public final View ageWarningDetails;
    public final RadioButton ageYes;
    public final RadioButton ageNo;
    public final RadioGroup ageRadioGroup;
    public final TextView backupWithholdingQuestion;
    public final TextView backupWithholdingSubtext;
    public final TextView backupWithholdingWarningText;
    public final View backupWithholdingWarningDetails;
    public final RadioButton backupYes;
    public final RadioButton backupNo;
    public final RadioGroup backupRadioGroup;
    public final TextView learnMoreText;
    public final TextView termsText;
    public final TextView signupDisclaimer;

    /**
     * Each field is looked up from the inflated root, and an id absent from the layout leaves its
     * field null.
     */
    private CryptoRegistrationBinding(View root) {
        container = root.findViewById(R.id.container);
        subtext = root.findViewById(R.id.subtext);
        signupButton = root.findViewById(R.id.signup_button);
        declineButton = root.findViewById(R.id.decline_button);
        ageQuestion = root.findViewById(R.id.age_question);
        ageQuestionSubtext = root.findViewById(R.id.age_question_subtext);
        ageWarningText = root.findViewById(R.id.age_warning_text);
        ageWarningDetails = root.findViewById(R.id.age_warning_details);
        ageYes = root.findViewById(R.id.age_yes);
        ageNo = root.findViewById(R.id.age_no);
        ageRadioGroup = root.findViewById(R.id.age_radio_group);
        backupWithholdingQuestion = root.findViewById(R.id.backup_withholding_question);
        backupWithholdingSubtext = root.findViewById(R.id.backup_withholding_subtext);
        backupWithholdingWarningText = root.findViewById(R.id.backup_withholding_warning_text);
        backupWithholdingWarningDetails = root.findViewById(R.id.backup_withholding_warning_details);
        backupYes = root.findViewById(R.id.backup_yes);
        backupNo = root.findViewById(R.id.backup_no);
        backupRadioGroup = root.findViewById(R.id.backup_radio_group);
        learnMoreText = root.findViewById(R.id.learn_more_text);
        termsText = root.findViewById(R.id.terms_text);
        signupDisclaimer = root.findViewById(R.id.signup_disclaimer);
    }

    public static CryptoRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then adding by hand keeps root as the inflated layout, never
        // the parent, whatever attachToParent says; the parent still gives the layout parameters.
        View root = inflater.inflate(R.layout.crypto_registration, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new CryptoRegistrationBinding(root);
    }
}
