// Stand-in for the colour picker library, which no registry serves: the dialog is a field that holds the colour as #RRGGBB.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Stores a colour int: showDialog shows the saved colour, or the XML default, as six hex digits
 * without alpha, and OK parses and saves the edited text.
 */
public class ColorPreference extends DialogPreference
{
    private int defaultColor;

    public ColorPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return defaultColor = Color.parseColor(a.getString(index));
    }

    public void showDialog(PreferenceFragmentCompat fragment, int requestCode)
    {
        final EditText field = new EditText(fragment.requireContext());
        field.setText(String.format("#%06X", getPersistedInt(defaultColor) & 0xFFFFFF));
        new AlertDialog.Builder(fragment.requireContext()).setTitle(getTitle()).setView(field)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            persistInt(Color.parseColor(field.getText().toString().trim()));
                        }
                        catch (IllegalArgumentException e)
                        {
                            // Not a colour: the saved one stays.
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
