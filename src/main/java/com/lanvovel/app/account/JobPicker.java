/*
 * Job picker that lists the jobs string array and, on a tap, stores the chosen entry in the shared
 * static Customer.TEMP_PROFESSION before returning to the previous screen.
 */
package com.lanvovel.app.account;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Customer;
import com.lanvovel.utils.ArticleLengthPreparer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.layout_job_picker)
public class JobPicker extends BaseFragment {

    @ViewById
    ListView jobs;

    @StringArrayRes(R.array.jobs)
    String[] jobsArray;

    @AfterViews
    void init() {
        // Rows show the array after ArticleLengthPreparer.prepare with 28, while clicks read
        // jobsArray by position, so prepare must keep the entries' count and order.
        ArrayAdapter<String> professionsAdapter = new ArrayAdapter<String>(getMainActivity().getBaseContext(), R.layout.list_button_terms_titles, R.id.title, ArticleLengthPreparer.prepare(jobsArray, 28));
        jobs.setAdapter(professionsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.settings_registration_new_user_job_title);
        hideBackActionBarButton();
    }

    @ItemClick
    public void jobsItemClicked(int position) {
        // The full, unprepared entry is what gets stored and later sent.
        Customer.TEMP_PROFESSION = jobsArray[position];
        onPressBack();
    }

}
