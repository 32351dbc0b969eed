/*
 * Makes the ToggleButtons inside a RadioGroup act as a single choice. On each change every toggle
 * child is unchecked, then the one whose view id equals the new checked id is checked. For the
 * log-operations filter group the shadows are also swapped: the normal style goes on every toggle
 * first, then the checked style on the selected one. The group and id are cached in fields because
 * the helper methods read them instead of taking parameters.
 */
package com.lanvovel.listeners.payments;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.lanvovel.burgerking.R;
import com.lanvovel.helpers.ShadowHelper;

public class RadioGroupOnCheckedChange implements RadioGroup.OnCheckedChangeListener {

    private int checkedId;

    private RadioGroup group;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Storing must come first, since the following steps read this.group and this.checkedId.
        storeCheckedIdAndGroup(group, checkedId);
        resetToggleParams();
        checkSelectToggle();
    }

    private void storeCheckedIdAndGroup(RadioGroup group, int checkedId) {
        this.checkedId = checkedId;
        this.group = group;
    }

    private void resetToggleParams() {
        View currentView;
        // Non-toggle children are skipped, so they keep their state and shadow.
        for (int cell = 0; cell < this.group.getChildCount(); cell++) {
            currentView = this.group.getChildAt(cell);
            if (isToggleButton(currentView)) {
                ((ToggleButton) currentView).setChecked(false);

                if (isLogOperationsFilterGroup()) {
                    ShadowHelper.applyShadowToLogTypeFilterNormal((ToggleButton) currentView);
                }
            }
        }
    }

    private void checkSelectToggle() {
            ToggleButton button = findCheckedInGroup();
            button.setChecked(true);

            if (isLogOperationsFilterGroup()) {
                ShadowHelper.applyShadowToLogTypeFilterChecked(button);
            }
    }

    public boolean isLogOperationsFilterGroup() {
        return this.group.getId() == R.id.logOperationsFilter;
    }

    private ToggleButton findCheckedInGroup() {
        View currentView;
        for (int cell = 0; cell < this.group.getChildCount(); cell++) {
            currentView = this.group.getChildAt(cell);
            if (isToggleButton(currentView) && isChecked(currentView)) {
                return ((ToggleButton) currentView);
            }
        }
        // With no match, for example checkedId -1 after the group is cleared, the first child is
        // chosen and cast directly, so it must be a ToggleButton.
        return ((ToggleButton) this.group.getChildAt(0));
    }

    private boolean isChecked(View view) {
        return view.getId() == this.checkedId;
    }

    public boolean isToggleButton(View view) {
        return view instanceof ToggleButton;
    }

}
