/*
 * Shows the category names from AppConstants.CATEGORIES as a tappable list. A tap opens
 * DesignDetailsActivity for that category and passes both its display name and a folder-style path
 * built from it.
 */
package com.prirovel.pakistani.urdurecipeskit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirovel.pakistani.urdurecipeskit.adapters.OptionsListAdapter;
import com.prirovel.pakistani.urdurecipeskit.util.AppConstants;

import java.util.ArrayList;

public class CategoriesOptionsActivity extends BaseActivity {

	ArrayList<String> optionsList = new ArrayList<String>();
	ListView optionsListView =null;
	OptionsListAdapter listAdapter = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_options);
		optionsListView = (ListView)findViewById(R.id.optionsListview);

		// Copies the names in array order, so a list position is also an index into optionsList.
		for (int k = 0; k < AppConstants.CATEGORIES.length; k++) {
			optionsList.add(AppConstants.CATEGORIES[k]);
		}
		listAdapter = new OptionsListAdapter(CategoriesOptionsActivity.this, R.id.titleTV, optionsList);
		optionsListView.setAdapter(listAdapter);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, 
					final int position, long id) {
				// The loading indicator is shown here on the click and is hidden by the worker
				// thread just before it starts the next activity.
				showLoading(true);
				Thread workerThread = new Thread(){
					@Override
					public void run(){
				hideLoading();
				String selectedCategory = optionsList.get(position);
				// Lowercases the name, turns spaces into underscores and drops apostrophes. For
				// example, "Chef's Rice" becomes "chefs_rice", which DesignDetailsActivity uses as
				// the asset folder under images/.
				String selectedCategoryPath = selectedCategory.toLowerCase().replace(" ", "_").replace("'", "");
				Intent activity = new Intent(CategoriesOptionsActivity.this,DesignDetailsActivity.class);
				activity.putExtra("selectedCategory", selectedCategory);
				activity.putExtra("selectedCategoryPath", selectedCategoryPath);
				startActivity(activity);
					}
				};
				workerThread.start();

			}
		});

	}

}
