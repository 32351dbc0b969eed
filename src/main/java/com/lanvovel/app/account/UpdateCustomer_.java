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
 * Subclass of UpdateCustomer that binds its view fields and click handlers once the layout exists.
 * Create it through builder() so that this subclass, not the base class, is instantiated.
 */
public final class UpdateCustomer_
    extends UpdateCustomer
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ so that registerOnViewChangedListener attaches this
        // fragment to its own notifier. The previous notifier is restored afterwards, so any
        // enclosing creation keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so secretQuestions is already filled when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has produced a view, lookups return null instead of throwing. The
        // null checks in onViewChanged rely on this.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence. The registration layout is inflated only
        // when the base returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_registration, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        secretQuestions = getActivity().getResources().getStringArray(R.array.secret_questions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only after super.onViewCreated returns, so the base onViewCreated
        // cannot yet see views bound from this layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is left null when its id is absent from the layout. Listeners below are attached
        // only to views that were found, so a missing view simply gets no handler.
        passwordTitleRepeat = ((TextView) hasViews.findViewById(R.id.passwordTitleRepeat));
        loginTitle = ((TextView) hasViews.findViewById(R.id.loginTitle));
        agreeTerms = ((CheckBox) hasViews.findViewById(R.id.agreeTerms));
        cardNumberTitle = ((TextView) hasViews.findViewById(R.id.cardNumberTitle));
        address = ((EditText) hasViews.findViewById(R.id.address));
        job = ((ListRegistrationButton) hasViews.findViewById(R.id.job));
        cardNumber = ((EditText) hasViews.findViewById(R.id.cardNumber));
        password = ((EditText) hasViews.findViewById(R.id.password));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        email = ((EditText) hasViews.findViewById(R.id.email));
        phoneOperator = ((EditText) hasViews.findViewById(R.id.phoneOperator));
        surname = ((EditText) hasViews.findViewById(R.id.surname));
        phoneUser = ((EditText) hasViews.findViewById(R.id.phoneUser));
        registration = ((Button) hasViews.findViewById(R.id.registration));
        passwordRepeat = ((EditText) hasViews.findViewById(R.id.passwordRepeat));
        login = ((EditText) hasViews.findViewById(R.id.login));
        phoneCode = ((EditText) hasViews.findViewById(R.id.phoneCode));
        emailTitleRepeat = ((TextView) hasViews.findViewById(R.id.emailTitleRepeat));
        secretQuestion = ((ListRegistrationButton) hasViews.findViewById(R.id.secretQuestion));
        emailRepeat = ((EditText) hasViews.findViewById(R.id.emailRepeat));
        birthday = ((ListRegistrationButton) hasViews.findViewById(R.id.birthday));
        // This uses the platform id android.R.id.tabs rather than an app id.
        tabWidget = ((TabWidget) hasViews.findViewById(android.R.id.tabs));
        gender = ((ListRegistrationButton) hasViews.findViewById(R.id.gender));
        secretAnswer = ((EditText) hasViews.findViewById(R.id.secretAnswer));
        name = ((EditText) hasViews.findViewById(R.id.name));
        passwordTitle = ((TextView) hasViews.findViewById(R.id.passwordTitle));
        if (secretQuestion!= null) {
            secretQuestion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCustomer_.this.secretQuestion();
                }

            }
            );
        }
        if (gender!= null) {
            gender.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCustomer_.this.gender();
                }

            }
            );
        }
        if (birthday!= null) {
            birthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCustomer_.this.birthday();
                }

            }
            );
        }
        {
            // The license view is not kept in a field; only its click is wired.
            View view = hasViews.findViewById(R.id.license);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpdateCustomer_.this.license();
                    }

                }
                );
            }
        }
        if (job!= null) {
            job.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCustomer_.this.job();
                }

            }
            );
        }
        if (registration!= null) {
            registration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateCustomer_.this.registration();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The argument bundle is always empty because the builder offers no setters.
         */
        public UpdateCustomer build() {
            UpdateCustomer_ fragment_ = new UpdateCustomer_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
