/*
 * Shows the cached payment log, filtered by operation type through a radio group in the layout and
 * by period through a popup radio group opened from the right action bar button. The two chosen
 * filters live in instance-state fields. onStart builds the popup and fills in defaults, and
 * onResume checks the matching buttons and rebuilds the list through FiltersForLog. Every filter
 * tap repeats that rebuild. Leaving by the back button, or destroying the fragment, clears
 * LogsCache.
 */
package com.lanvovel.app.payments;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.adapters.LogListAdapter;
import com.lanvovel.app.card.Cards_;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.enums.CardListLauncher;
import com.lanvovel.enums.LogPeriod;
import com.lanvovel.enums.LogType;
import com.lanvovel.listeners.payments.RadioGroupOnCheckedChange;
import com.lanvovel.utils.MetricConverter;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.layout_payment_logs)
public class Logs extends BaseFragment implements View.OnClickListener {
    @FragmentArg int cardId;
    @FragmentArg boolean restoreFiltersState;
    /**
     * Saved with instance state, so a recreated fragment keeps the user's choice; it stays null
     * until initFilters fills it in.
     */
    @InstanceState LogType typeFilter;
    @InstanceState LogPeriod periodFilter;

    @ViewById ListView logList;
    @ViewById RadioGroup logOperationsFilter;
    @ViewById FrameLayout logsParent;

    private RadioGroup logTimeFilter;
    private PopupWindow timeFilterWindow;
    /**
     * The list last given to the adapter, so a clicked position maps to the same entry.
     */
    private List<LogModel> models;

    @StringRes String paymentsLogsPeriod;
    @StringRes String paymentsActionBarTitle;

    @Override public void onStart() {
        super.onStart();
        // Must run before onResume, which checks buttons in the logTimeFilter created here.
        setUpFilter();
        adjustActionBar();
        initFilters();
    }

    private void setUpFilter() {
        LayoutInflater layoutInflater = getMainActivity().getLayoutInflater();
        // Inflated with no parent, so it belongs only to the popup; a new popup is built on every
        // start and dismissed in onStop.
        View timeFilterLayout = layoutInflater.inflate(R.layout.partial_payment_time_filter, null);
        logTimeFilter = (RadioGroup) timeFilterLayout.findViewById(R.id.logTimeFilter);
        // The popup is 272 by 57 dp, converted to pixels with the parent layout's context.
        timeFilterWindow = new PopupWindow(timeFilterLayout, convertDpToPixels(272), convertDpToPixels(57));
        timeFilterWindow.setBackgroundDrawable(null);
        // Both radio groups share one listener instance.
        RadioGroupOnCheckedChange radioGroupOnCheckedChange = new RadioGroupOnCheckedChange();
        logOperationsFilter.setOnCheckedChangeListener(radioGroupOnCheckedChange);
        logTimeFilter.setOnCheckedChangeListener(radioGroupOnCheckedChange);
        // Period buttons report through onClick here, while the operation buttons use the @Click
        // methods below.
        logTimeFilter.findViewById(R.id.weekFilter).setOnClickListener(this);
        logTimeFilter.findViewById(R.id.monthFilter).setOnClickListener(this);
        logTimeFilter.findViewById(R.id.allTimeFilter).setOnClickListener(this);
    }

    private int convertDpToPixels(float dp) {
        return (int) MetricConverter.convertDpToPixel(dp, logsParent.getContext());
    }

    private void adjustActionBar() {
        setActionBarTitle(R.string.payments_action_bar_title);
        getRightActionBarButton().setText(paymentsLogsPeriod);
        getRightActionBarButton().setOnClickListener(this);
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getBackActionBarButton().setOnClickListener(this);
    }

    private void initFilters() {
        // Only missing values get defaults, so filters restored from instance state survive; after
        // this both are non-null, which the switches in restoreCheckedToFilters need.
        if (periodFilter == null) setPeriodFilter(LogPeriod.ALL);
        if (typeFilter == null) setOperationFilter(LogType.ALL);
    }

    private void setOperationFilter(LogType type) {
        typeFilter = type;
    }

    private void setPeriodFilter(LogPeriod period) {
        periodFilter = period;
    }

    @Override public void onResume() {
        super.onResume();
        restoreCheckedToFilters();
        setLogListAdapterToListView();
    }

    private void restoreCheckedToFilters() {
        switch (typeFilter) {
            case ALL:
                logOperationsFilter.check(R.id.allOperationsFilter);
                break;
            case INCOME:
                logOperationsFilter.check(R.id.depositTypesFilter);
                break;
            case OUTCOME:
                logOperationsFilter.check(R.id.purchaseTypeFilter);
                break;
        }
        // CUSTOM has no case, so no period button is checked for it.
        switch (periodFilter) {
            case ALL:
                logTimeFilter.check(R.id.allTimeFilter);
                break;
            case LAST_MONTH:
                logTimeFilter.check(R.id.monthFilter);
                break;
            case LAST_WEEK:
                logTimeFilter.check(R.id.weekFilter);
                break;
        }
    }

    @ItemClick public void logListItemClicked(int position) {
        LogModel selectModel = models.get(position);
        LogDetails fragment = LogDetails_.builder().logId(selectModel.getLogId()).build();
        start(fragment);
    }

    @Click void allOperationsFilter(View view) {
        applyOperationsFilter(view, LogType.ALL);
    }

    @Click void purchaseTypeFilter(View view) {
        applyOperationsFilter(view, LogType.OUTCOME);
    }

    @Click void depositTypesFilter(View view) {
        applyOperationsFilter(view, LogType.INCOME);
    }

    private void applyOperationsFilter(View view, LogType type) {
        setOperationFilter(type);
        applyFilter(view);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Clears the stack and LogsCache before opening the card list in LOGS mode.
            case R.id.backButton:
                getMainActivity().clearStack();
                clearLogsCache();
                start(Cards_.builder().cardListLauncher(CardListLauncher.LOGS).build());
                break;
            case R.id.rightActionBarButton:
                fireToTimeFilterWindow();
                break;
            case R.id.weekFilter:
                applyTimeFilter(v, LogPeriod.LAST_WEEK);
                break;
            case R.id.monthFilter:
                applyTimeFilter(v, LogPeriod.LAST_MONTH);
                break;
            case R.id.allTimeFilter:
                applyTimeFilter(v, LogPeriod.ALL);
                break;
        }
    }

    private void fireToTimeFilterWindow() {
        // Toggles the popup, which is pinned to the top right of logsParent, 5dp in from the side
        // and 61dp down.
        if (timeFilterWindow.isShowing()) {
            timeFilterWindow.dismiss();
        } else {
            timeFilterWindow.showAtLocation(logsParent, Gravity.TOP | Gravity.RIGHT,
                    convertDpToPixels(5), convertDpToPixels(61));
        }
    }

    private void applyTimeFilter(View view, LogPeriod period) {
        setPeriodFilter(period);
        applyFilter(view);
    }

    /**
     * Checking 0 first clears the group, because a RadioGroup ignores a check of the id it already
     * holds. The second check then marks the tapped button and fires the change listener, even
     * when that button was already selected.
     */
    private void applyFilter(View view) {
        ((RadioGroup) view.getParent()).check(0);
        ((RadioGroup) view.getParent()).check(view.getId());
        setLogListAdapterToListView();
    }

    private void setLogListAdapterToListView() {
        FiltersForLog filtersForLog = new FiltersForLog();
        models = filtersForLog.filterLogByOperationAndPeriod(getMainActivity(), typeFilter, periodFilter);
        // Null only when the cache returned null; an empty list is still bound and shows no rows.
        if (models != null) {
            ListAdapter adapter = new LogListAdapter(getActivity(), models);
            logList.setAdapter(adapter);
        } else {
            showMessage(R.string.logs_empty);
        }
    }

    @Override public void onStop() {
        // Dismissing here pairs with the rebuild in onStart, so no popup outlives the visible
        // screen.
        timeFilterWindow.dismiss();
        super.onStop();
        System.gc();
    }

    @Override public void onDestroy() {
        // Cached entries are dropped when the fragment is destroyed, so the next visit starts from
        // an empty cache.
        clearLogsCache();
        super.onDestroy();
    }

    private void clearLogsCache() {
        LogsCache cache = new LogsCache(getMainActivity());
        cache.clear();
    }
}
