// Stand-in for the MultiStateToggleButton library (org.honorato.multistatetogglebutton), written from its callers in this app:
// a row of toggle buttons, one per item of the string array named by the layout attribute app:values;
// single choice (tapping a button checks it and unchecks the others); the checked states are kept in the view's saved state.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

public class MultiStateToggleButton extends LinearLayout {

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("values")) {
                for (CharSequence value : getResources().getTextArray(attrs.getAttributeResourceValue(i, 0))) {
                    ToggleButton button = new ToggleButton(context);
                    button.setTextOn(value);
                    button.setTextOff(value);
                    button.setText(value);
                    button.setOnClickListener(this::check);
                    addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        }
    }

    private void check(View clicked) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ToggleButton) getChildAt(i)).setChecked(getChildAt(i) == clicked);
        }
    }

    public void setStates(boolean[] states) {
        if (states.length != getChildCount()) {
            return;
        }
        for (int i = 0; i < states.length; i++) {
            ((ToggleButton) getChildAt(i)).setChecked(states[i]);
        }
    }

    public boolean[] getStates() {
        boolean[] states = new boolean[getChildCount()];
        for (int i = 0; i < states.length; i++) {
            states[i] = ((ToggleButton) getChildAt(i)).isChecked();
        }
        return states;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putBooleanArray("states", getStates());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        setStates(((Bundle) state).getBooleanArray("states"));
    }
}
