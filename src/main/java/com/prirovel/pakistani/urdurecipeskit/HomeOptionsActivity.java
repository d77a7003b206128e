/*
 * Home menu with six fixed labels. The listener set in onCreate picks an action by matching
 * keywords inside the tapped label: it opens the category list, shares a store link for this
 * package, opens the store's rating page or a publisher search, composes a feedback email, or
 * finishes the activity. The class also implements its own position-based onItemClick, which maps
 * positions 0 to 5 to a similar set of actions.
 */
package com.prirovel.pakistani.urdurecipeskit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prirovel.pakistani.urdurecipeskit.adapters.OptionsListAdapter;

import java.util.ArrayList;

public class HomeOptionsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayList<String> optionsList = new ArrayList<String>();
	ListView optionsListView =null;
	OptionsListAdapter listAdapter = null;

	public void onDestroy(){
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_options);
		optionsListView = (ListView)findViewById(R.id.optionsListview);

		// The list order here is the display order. The click handler matches these labels by
		// keyword, so a renamed label must keep its keyword.
		optionsList.add("Read Recipes");
		optionsList.add("Send To Friend");
		optionsList.add("Rate Application");
		optionsList.add("Send Feedback");
		optionsList.add("Our Work");
		optionsList.add("Exit");


		listAdapter = new OptionsListAdapter(HomeOptionsActivity.this, R.id.titleTV, optionsList);
		optionsListView.setAdapter(listAdapter);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item= optionsList.get(position);

				// The first branch whose keyword is contained in the label wins. For example,
				// "Send To Friend" reaches the "Friend" branch because it contains neither "Read"
				// nor "Our Work".
				if(item.contains("Read")){
					Intent activity = new Intent(HomeOptionsActivity.this,CategoriesOptionsActivity.class);
					startActivity(activity);
				}else if(item.contains("Our Work")){		/* Our Work */
					Intent marketIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Sample Studio"));
					// NO_HISTORY keeps the store screen out of the back stack, and
					// CLEAR_WHEN_TASK_RESET drops it when the task is reset.
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

					try{
						startActivity(marketIntent);
					}catch (ActivityNotFoundException e){
						Toast.makeText(HomeOptionsActivity.this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
					}
				}else if(item.contains("Friend")){
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					// The link is built from getPackageName(), so it always points at the
					// installed package.
					i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
					startActivity(Intent.createChooser(i, "Send App To Friend"));
				}else if (item.contains("Rate")){
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try{
						startActivity(goToMarket);
					}catch (ActivityNotFoundException e){
						Toast.makeText(HomeOptionsActivity.this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
					}
				}else if (item.contains("Feedback")){
					// The body is empty, so Html.fromHtml yields empty text and only the subject
					// is prefilled.
					String msgBody = "";
					Uri uri = Uri.parse("mailto:feedback@studio.example");
					// ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle
					// email addresses.
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
					i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
					try{
						startActivity(i);
					}catch (ActivityNotFoundException e){
						Toast.makeText(HomeOptionsActivity.this, "Couldn't launch an email app", Toast.LENGTH_LONG).show();
					}
				}else if (item.contains("Exit")){
					System.out.println("Exit");
					finish();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions map as 0 to DesignDetailsActivity, 1 to the publisher search, 2 to share, 3 to
		// rating, 4 to feedback mail and 5 to finish.
		switch(position){
		case 0:
			// Starts DesignDetailsActivity without the "selectedCategory" and
			// "selectedCategoryPath" extras that its onCreate reads.
			Intent activity = new Intent(HomeOptionsActivity.this,DesignDetailsActivity.class);
			startActivity(activity);
		break;

		case 1:
			Intent marketIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Sample Studio"));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			startActivity(marketIntent);
		break;
		case 2:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
			startActivity(Intent.createChooser(i, "Send App To Friend"));
		break;
		case 3:
			/*Send Rating*/
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try{
				// Of the store and mail starts in this switch, only the rating one catches
				// ActivityNotFoundException and shows a toast.
				startActivity(goToMarket);
			}catch (ActivityNotFoundException e){
				Toast.makeText(HomeOptionsActivity.this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
			}

		break;
		case 4:
			String msgBody = "";
			Uri uriF = Uri.parse("mailto:feedback@studio.example");
			Intent iF = new Intent(Intent.ACTION_SENDTO, uriF);
			iF.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			iF.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
			startActivity(iF);
		break;
		case 5:
			/*Exit*/
			System.out.println("Exit");
			finish();
			break;
		}

	}
}
