package watch.richface.androidwear.digitalmonster.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Wraps a Spinner so that its listener hears only the user's picks: a selection made in code
 * (setSelection, setAdapter) and the one the spinner reports on its first layout are not passed on.
 */
public class SpinnerHelper {

    private final Spinner spinner;
    /**
     * This is the position last set in code or last passed on. A report equal to it is dropped.
     */
    private int lastPosition = AdapterView.INVALID_POSITION;

    public SpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setAdapter(ArrayAdapter adapter) {
        spinner.setAdapter(adapter);
        // The position the adapter leaves selected is recorded, so the spinner's first-layout
        // report of it is not passed on.
        lastPosition = spinner.getSelectedItemPosition();
    }

    public void setSelection(int position, boolean animate) {
        // This is recorded before setSelection, so the callback it triggers is already recognised
        // as coming from code.
        lastPosition = position;
        spinner.setSelection(position, animate);
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports the position set in code once it lays out; only a different
                // position comes from the user.
                if (position == lastPosition) {
                    return;
                }
                // From here on only a different position counts as a new user pick.
                lastPosition = position;
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
