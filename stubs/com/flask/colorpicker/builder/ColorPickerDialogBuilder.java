// Replacement, in stubs/, for the colour picker library (com.flask.colorpicker), which no registry here serves (see README).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * A dialog of `density` swatches, hues spread evenly round the colour wheel. A tap picks a swatch
 * and shrinks it to mark it; the positive button hands the picked colour (the initial one until a
 * tap) to its listener, the negative button nothing.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 10;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * The wheel type is ignored in this stub; the library uses it to choose how its colour wheel
     * is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Where the library draws a colour wheel, this stub lays out density flat swatches, five to a
     * row, with hues spread evenly from red.
     */
    public AlertDialog build() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                for (int j = 0; j < grid.getChildCount(); j++) {
                    grid.getChildAt(j).setScaleX(1f);
                    grid.getChildAt(j).setScaleY(1f);
                }
                v.setScaleX(0.7f);
                v.setScaleY(0.7f);
                selectedColor = color;
                if (onColorSelectedListener != null)
                    onColorSelectedListener.onColorSelected(color);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            grid.addView(swatch, params);
        }
        builder.setView(grid);
        return builder.create();
    }
}
