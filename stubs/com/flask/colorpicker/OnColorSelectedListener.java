// Stand-in for com.flask.colorpicker (a colour-picker dialog library that is not served):
// called when the user picks a colour in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
