package com.lanvovel.app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvovel.burgerking.R;
import com.lanvovel.views.custom.ListRegistrationButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment class to instantiate in place of RegistrationCustomer. It binds the layout's views and
 * click handlers onto the base fields and reads the cardId argument; create it through builder().
 */
public final class RegistrationCustomer_
    extends RegistrationCustomer
    implements HasViews, OnViewChangedListener
{

    public final static String CARD_ID_ARG = "cardId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this fragment's notifier is the current one, so the listener
        // registered in init_ attaches here. The previous notifier is put back afterwards so an
        // enclosing notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so secretQuestions and cardId are already set when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Until onCreateView has stored a view, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; layout_registration is inflated only when it
        // returns null, and it is not attached to the container because the fragment manager does
        // that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_registration, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; this runs from onCreate, after attachment.
        secretQuestions = getActivity().getResources().getStringArray(R.array.secret_questions);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are bound only after the base onViewCreated returns, so they are still
        // unset inside super.onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout leaves its field null; the click wiring below
        // checks each one before using it.
        password = ((EditText) hasViews.findViewById(R.id.password));
        phoneOperator = ((EditText) hasViews.findViewById(R.id.phoneOperator));
        surname = ((EditText) hasViews.findViewById(R.id.surname));
        birthday = ((ListRegistrationButton) hasViews.findViewById(R.id.birthday));
        loginTitle = ((TextView) hasViews.findViewById(R.id.loginTitle));
        emailRepeat = ((EditText) hasViews.findViewById(R.id.emailRepeat));
        address = ((EditText) hasViews.findViewById(R.id.address));
        phoneCode = ((EditText) hasViews.findViewById(R.id.phoneCode));
        cardNumber = ((EditText) hasViews.findViewById(R.id.cardNumber));
        name = ((EditText) hasViews.findViewById(R.id.name));
        passwordRepeat = ((EditText) hasViews.findViewById(R.id.passwordRepeat));
        gender = ((ListRegistrationButton) hasViews.findViewById(R.id.gender));
        phoneUser = ((EditText) hasViews.findViewById(R.id.phoneUser));
        passwordTitle = ((TextView) hasViews.findViewById(R.id.passwordTitle));
        agreeTerms = ((CheckBox) hasViews.findViewById(R.id.agreeTerms));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        login = ((EditText) hasViews.findViewById(R.id.login));
        email = ((EditText) hasViews.findViewById(R.id.email));
        job = ((ListRegistrationButton) hasViews.findViewById(R.id.job));
        registration = ((Button) hasViews.findViewById(R.id.registration));
        passwordTitleRepeat = ((TextView) hasViews.findViewById(R.id.passwordTitleRepeat));
        secretAnswer = ((EditText) hasViews.findViewById(R.id.secretAnswer));
        emailTitleRepeat = ((TextView) hasViews.findViewById(R.id.emailTitleRepeat));
        secretQuestion = ((ListRegistrationButton) hasViews.findViewById(R.id.secretQuestion));
        // Uses the framework id android.R.id.tabs, not an app id.
        tabWidget = ((TabWidget) hasViews.findViewById(android.R.id.tabs));
        cardNumberTitle = ((TextView) hasViews.findViewById(R.id.cardNumberTitle));
        if (secretQuestion!= null) {
            secretQuestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.secretQuestion();
                }

            }
            );
        }
        if (job!= null) {
            job.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.job();
                }

            }
            );
        }
        if (gender!= null) {
            gender.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.gender();
                }

            }
            );
        }
        if (birthday!= null) {
            birthday.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.birthday();
                }

            }
            );
        }
        // license has no field; its view is looked up only to attach the click handler.
        View view_license = hasViews.findViewById(R.id.license);
        if (view_license!= null) {
            view_license.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.license();
                }

            }
            );
        }
        if (registration!= null) {
            registration.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationCustomer_.this.registration();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, cardId keeps its current value rather than being set to getInt's
            // default of 0.
            if (args_.containsKey(CARD_ID_ARG)) {
                cardId = args_.getInt(CARD_ID_ARG);
            }
        }
    }

    /**
     * Collects arguments for a new fragment; cardId is optional.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public RegistrationCustomer build() {
            RegistrationCustomer_ fragment_ = new RegistrationCustomer_();
            // Arguments are attached before the fragment is returned, while setArguments is still
            // allowed.
            fragment_.setArguments(args_);
            return fragment_;
        }

        public RegistrationCustomer_.FragmentBuilder_ cardId(int cardId) {
            args_.putInt(CARD_ID_ARG, cardId);
            return this;
        }

    }

}
