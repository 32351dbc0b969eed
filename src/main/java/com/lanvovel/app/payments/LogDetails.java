/*
 * Shows one payment log entry, read from LogsCache by the logId argument when the fragment starts.
 * Its operation type is mapped to a label from the operations string array. When the view is
 * destroyed, it walks the view tree, detaching background drawables and emptying every group.
 */
package com.lanvovel.app.payments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.logs.LogModel;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.layout_payment_log_detail)
public class LogDetails extends BaseFragment {
    @FragmentArg Long logId;

    @ViewById TextView logDetailLocation;
    @ViewById TextView logDetailOperationType;
    @ViewById TextView logDetailAmount;
    @ViewById TextView logDetailDate;
    @ViewById TextView logDetailTime;
    @ViewById TextView logDetailBalance;

    @StringArrayRes String[] operations;

    @Override public void onStart() {
        super.onStart();
        // The entry with this id must still be in the cache, since its fields are read without a
        // null check.
        LogModel model = new LogsCache(getMainActivity()).find(logId);
        logDetailLocation.setText(model.getPlace());
        logDetailOperationType.setText(getOperationType(model));
        logDetailAmount.setText(model.getLogAmount());
        logDetailDate.setText(model.getDayMonthYear());
        logDetailTime.setText(model.getHourMinuteSecond());
        logDetailBalance.setText(model.getLogBalance());
    }

    @Override public void onResume() {
        setActionBarTitle(R.string.payments_log_detail_action_bar_title);
        super.onResume();
    }

    public String getOperationType(LogModel model) {
        String operationType = "";
        // OUTCOME takes index 0 and INCOME index 1 of operations; any other type shows an empty
        // label.
        switch (model.getLogType()) {
            case INCOME:
                operationType = operations[1];
                break;
            case OUTCOME:
                operationType = operations[0];
                break;
        }
        return operationType;
    }

    @Override public void onDestroyView() {
        // Runs before super.onDestroyView, so getView still returns the root.
        unbindDrawables(getView());
        System.gc();
        super.onDestroyView();
    }

    private void unbindDrawables(View view) {
        // Clearing the callback stops the drawable from holding a reference back to this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Children are handled depth first, before the group itself is emptied.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
