/*
 * Adapts a list of strings to a ListView, always inflating options_row for each row and writing
 * each string into the TextView that the caller names.
 */
package com.prirovel.pakistani.urdurecipeskit.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.prirovel.pakistani.urdurecipeskit.R;

import java.util.ArrayList;

/** One options_row a text, shown in the TextView named by textViewResourceId. */
public class OptionsListAdapter extends ArrayAdapter<String> {

	public OptionsListAdapter(Context context, int textViewResourceId, ArrayList<String> options) {
		super(context, R.layout.options_row, textViewResourceId, options);
	}
}
