/*
 * Dialog for choosing one color for a given watch face element. The full constructor loads the
 * layout, seeds the wheel and the hex field from colorToSave, and links the saturation and value
 * bars to the wheel. Wheel changes rewrite the hex field through onColorChanged, and the hex
 * button parses the field back into the wheel. Save reports the wheel's current color together
 * with the element to the listener and closes. Cancel closes without reporting.
 */
package watch.richface.androidwear.digitalmonster.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import at.markushi.ui.CircleButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import watch.richface.androidwear.digitalmonster.R;

public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {

    private EditText mEditTextHexColor;
    private OnSelectColorPickerListener onSelectColorPickerListener;
    private ColorPickerComponent colorPickerComponent;

    /**
     * Sets up no views or listeners; only the full constructor does that.
     */
    public ColorPickerDialog(Context context) {
        super(context);
    }

    public ColorPickerDialog(Context context, final int colorToSave, int titleResourceId, final ColorPickerComponent colorPickerComponent, final OnSelectColorPickerListener onSelectColorPickerListener) {
        this(context);

        this.onSelectColorPickerListener = onSelectColorPickerListener;
        this.colorPickerComponent = colorPickerComponent;

        final ColorPickerDialog colorPickerDialog = this;
        setContentView(R.layout.color_picker);
        setTitle(context.getString(titleResourceId));

        final ColorPicker picker = (ColorPicker) findViewById(R.id.color_picker);
        final Button saveBtn = (Button) findViewById(R.id.saveColorBtn);
        final Button cancelBtn = (Button) findViewById(R.id.cancelColorPickerBtn);
        final CircleButton hexBtn2 = (CircleButton) findViewById(R.id.hexColorBtn2);

        mEditTextHexColor = (EditText) findViewById(R.id.hexColorEditText);
        // The mask drops the alpha byte and %06X pads to six uppercase hex digits, so 0xFF00FF00
        // becomes #00FF00.
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & colorToSave)));

        picker.setColor(colorToSave);
        picker.setShowOldCenterColor(false);
        picker.setOnColorChangedListener(this);

        SVBar svBar = (SVBar) findViewById(R.id.svbar);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);

        picker.addSVBar(svBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel at click time, so a hex value that was typed but not applied
                // with the hex button is not saved.
                final int color = picker.getColor();
                onSelectColorPickerListener.onSelectColorPicker(color, colorPickerComponent);
                colorPickerDialog.dismiss();
            }
        });

        hexBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException for text it cannot read, which is only logged, leaving
                // the wheel unchanged.
                if (!TextUtils.isEmpty(mEditTextHexColor.getText().toString())) {
                    try {
                        int color = Color.parseColor(mEditTextHexColor.getText().toString());
                        picker.setColor(color);
                    } catch (IllegalArgumentException e) {
                        Log.e("ColorPickerDialog", "Unknown color!!");
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerDialog.dismiss();
            }
        });

    }

    @Override
    public void onColorChanged(int color) {
        // Keeps the hex field in step with the wheel, using the same six-digit format as the
        // initial text.
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & color)));
    }

    /**
     * Receives the saved color along with the element the dialog was opened for.
     */
    public interface OnSelectColorPickerListener {
        void onSelectColorPicker(int color, ColorPickerComponent colorPickerComponent);
    }
}
