/*
 * Shows one numbered image page of a category at a time, decoded from assets at
 * images/<categoryPath>/<n>.jpg. Next and previous buttons wrap around, a wheel picker jumps to
 * any page, and another button opens CroperActivity on the current image. The page number
 * selectedDesignId and its file name selectedDesignImageName are shared state. Each navigation
 * path updates both, usually on a worker thread, and then calls loadPageDataInImageView, which
 * decodes the bitmap and posts the display update through mHandler. The page count comes from
 * TitlesDAO for the category named in the intent extras, and it bounds both the wrapping and the
 * wheel's list. Helpers also share the image and save it to external storage.
 */
package com.prirovel.pakistani.urdurecipeskit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.pakistani.urdurecipeskit.dao.TitlesDAO;
import com.prirovel.pakistani.urdurecipeskit.util.AppConstants;
import com.prirovel.pakistani.urdurecipeskit.views.ZoomableImageView;
import com.prirovel.pakistani.urdurecipeskit.widget.wheel.WheelView;
import com.prirovel.pakistani.urdurecipeskit.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DesignDetailsActivity extends BaseActivity {

	/**
	 * Page numbers are 1-based, so the screen opens on page 1.
	 */
	int selectedDesignId = 1;
	String selectedDesignImageName,selectedCategory,selectedCategoryPath;
	ZoomableImageView detailsImageView;
	WebView detailsWebView = null;
	/**
	 * Filled from TitlesDAO in onCreate. It is the last page for wrapping and for the wheel range,
	 * so it must be set before initWheel runs.
	 */
	int totalPagesCount = 0;
	ImageView nextIV,prevIV;
	private ImageView shareIV,gotoIV;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_details);
		// The file name is always the page number plus ".jpg" and must be refreshed whenever
		// selectedDesignId changes.
		selectedDesignImageName = selectedDesignId+".jpg";
		// Expects the "selectedCategory" and "selectedCategoryPath" extras that
		// CategoriesOptionsActivity puts on its intent.
		selectedCategory=getIntent().getExtras().getString("selectedCategory");
		selectedCategoryPath = getIntent().getExtras().getString("selectedCategoryPath");

		totalPagesCount = TitlesDAO.getInstance(this).getTotalItemsCountInCategory(selectedCategory);
		updateScreenTitle(selectedCategory + " : # " + selectedDesignId);

		detailsImageView  = (ZoomableImageView)findViewById(R.id.detailsImageView);
		nextIV = (ImageView)findViewById(R.id.nextIV);
		prevIV = (ImageView)findViewById(R.id.prevIV);
		shareIV = (ImageView)findViewById(R.id.shareIV);
		gotoIV = (ImageView)findViewById(R.id.gotoIV);
		gotoIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both go-to-page and crop only act when isOnLine() is true; otherwise the tap
				// does nothing.
				if(isOnLine()){
				gotoPage();
			}

			}
		});
		shareIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isOnLine()){
					Intent croperActIntent = new Intent(DesignDetailsActivity.this,CroperActivity.class);
					// Passes the path relative to the images/ folder, for example
					// "chefs_rice/3.jpg".
					croperActIntent.putExtra("selectedDesignImageName", selectedCategoryPath + "/"+ selectedDesignImageName);
					startActivity(croperActIntent);
				}
			}
		});
		nextIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showLoadingWithMessage(true,"Loading...");
				Thread workerThread = new Thread(){
					@Override
					public void run(){
				// Wraps forward. With 20 pages, going next from page 20 gives 1; from page 7 it
				// gives 8.
				if(selectedDesignId < totalPagesCount){
					selectedDesignId++;
				}else{
					selectedDesignId=1;
				}
				selectedDesignImageName = selectedDesignId+".jpg";
				loadPageDataInImageView();
					}
				};
				workerThread.start();

			}
		});
		prevIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showLoadingWithMessage(true,"Loading...");
				Thread workerThread = new Thread(){
					@Override
					public void run(){
				// Wraps backward. From page 1 it goes to totalPagesCount, for example 20.
				if(selectedDesignId > 1){
					selectedDesignId--;
				}else{
					selectedDesignId=totalPagesCount;
				}
				selectedDesignImageName = selectedDesignId+".jpg";
				loadPageDataInImageView();
					}
				};
				workerThread.start();

			}
		});

		
		// The first page is loaded on the UI thread itself, before the wheel is built.
		loadPageDataInImageView();
		initWheel();

	}

	void loadPageDataInImageView(){

		// Loads only when isOnLine() reports a connection. Otherwise the image and title keep
		// their previous page, and the loading dialog closes.
		if (isOnLine()) {
			// Decodes on the calling thread. For example, category path "chefs_rice" and page 3
			// give "images/chefs_rice/3.jpg".
			final Bitmap pageBitmap = getBitmapFromAsset("images/"+selectedCategoryPath+"/"+selectedDesignImageName);
			// View changes are posted through mHandler rather than done on the calling thread.
			mHandler.post(new Runnable() {
				public void run() {
					detailsImageView.setImageBitmap(pageBitmap);
					// Stores the current page number as a string under "selectedDesignId" via
					// setKey.
					setKey("selectedDesignId", Integer.toString(selectedDesignId));
					updateScreenTitle(selectedCategory + " # " + selectedDesignId);
					hideLoading();
					// Loads an interstitial ad only on pages whose number is a multiple of
					// AppConstants.INTERSTITIAL_AD_INTERVAL.
					if(DesignDetailsActivity.this.selectedDesignId % AppConstants.INTERSTITIAL_AD_INTERVAL == 0){
						loadInterstitialAd();
					}
				}
			});

		}else{
			hideLoading();
		}
	}
	/**
	 * Builds an ACTION_SEND chooser with a content URI for the current file name, the app name as
	 * subject and HTML body text. Any exception is printed and the method returns normally.
	 */
	void shareContent(){
		try{
			Uri theUri = Uri.parse("content://com.prirovel.pakistani.urdurecipeskit/images/"+selectedDesignImageName);
			Intent theIntent=new Intent(Intent.ACTION_SEND);
			theIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			theIntent.setType("vnd.android.cursor.item/email"); 
			theIntent.putExtra(Intent.EXTRA_STREAM, theUri);
			theIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			theIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("I like following Page from Android Application <a href=\"https://play.google.com/store/apps/details?id=com.prirovel.pakistani.urdurecipeskit\">" + "\""+getResources().getString(R.string.app_name)+"\"</a> Developed by <a href=\"https://play.google.com/store/apps/developer?id=Sample Studio\">Sample Studio</a>"));		
			theIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String [] {""});
			startActivity(Intent.createChooser(theIntent, "Send mail using..."));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the asset cannot be opened, because decodeStream then gets a null stream.
	 * The stream is closed after decoding whether or not decoding worked.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
		System.out.println("Asset Bitmap : " + strName);
		AssetManager assetManager = getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Saves the decoded image to the public Pictures directory when storage is mounted read-write,
	 * and otherwise to the download cache directory. The same success message is shown in both
	 * cases. Returns false only if an exception is thrown.
	 */
	private boolean writePhotoBitmapIntoSDcard() {
		try {
			Bitmap b = getBitmapFromAsset("images/"+selectedDesignImageName);
			String state = Environment.getExternalStorageState();
			boolean mExternalStorageAvailable = false;
			boolean mExternalStorageWriteable = false;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				// Something else is wrong. It may be one of many other states, but all we need
				//  to know is we can neither read nor write
				mExternalStorageAvailable = mExternalStorageWriteable = false;
			}
			// Both flags are true only in the MEDIA_MOUNTED state.
			if (mExternalStorageAvailable && mExternalStorageWriteable){
				File path = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				saveFile(path, b);
				showDialog("Image downloaded and Saved to \"" + getResources().getString(R.string.app_name)+"\" directory successfully.");
			} else {
				File path = Environment.getDownloadCacheDirectory();
				saveFile(path, b);
				showDialog("Image downloaded and Saved to \"" + getResources().getString(R.string.app_name)+"\" directory successfully.");

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Writes the bitmap as a quality-100 JPEG into <path>/<app name>/<n>.jpg and replaces any file
	 * already there. It then asks the media scanner to index the file, and the scan callback only
	 * logs. I/O errors go to the caller.
	 */
	void saveFile(File path, Bitmap bmp) throws Exception{
		final String file_path = path.getAbsolutePath() + "/"+getString(R.string.app_name);
		File dir = new File(file_path);
		if(!dir.exists())
			dir.mkdirs();
		String fileName = selectedDesignImageName;
		File file = new File(dir, fileName);
		if (file.exists ()) file.delete (); 
		FileOutputStream fOut = new FileOutputStream(file);

		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.flush();
		fOut.close();

		MediaScannerConnection.scanFile(this, 
				new String[] { file.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
				Log.i("ExternalStorage", "Scanned " + file_path + ":");
				Log.i("ExternalStorage", "-> uri=" + uri);
			}
		});

	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Back always finishes this screen; every other key gets the default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			finish();
			result=true;
		}
		else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * Moves the wheel to the current page's label before showing it. That label must match the
	 * "Page # n" format built in initWheel.
	 */
	void gotoPage(){
		prepopulateValue("Page # "+selectedDesignId);
		showWheelLayout();
	}
	
	String[] pageNums = null;
	private String TAG = "Design Details";
	private void initWheel() {
		WheelView wheel1 = getWheel(R.id.wheel1);
		// Produces the labels "Page # 1" through "Page # N". With a count below 1 the array is
		// empty.
		pageNums = getValuesBetweenRange(1, totalPagesCount,"Page # ");
		setWheelTitle("Goto Page");
		setWheelSubTitle1("");
		ArrayWheelAdapter<String> adapter =
				new ArrayWheelAdapter<String>(this, pageNums);
		adapter.setTextSize(26);		
		wheel1.setViewAdapter(adapter);
		wheel1.setVisibleItems(10);
		wheel1.setCurrentItem(0);
		Button saveWheelBtn = (Button) findViewById(R.id.saveWheelBtn);
		saveWheelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the wheel index to its label and strips the prefix, so "Page # 7" becomes
				// page 7.
				String selectedPageNumTxt = pageNums[getWheelValue(R.id.wheel1)].toString();
				System.out.println("selectedPageNumTxt : "+ selectedPageNumTxt);
				selectedDesignId = Integer.parseInt(selectedPageNumTxt.replace("Page # ", ""));
				System.out.println("selectedDesignId : "+selectedDesignId);
				// Hides the picker first; the page is then loaded on a worker thread without
				// showing the loading dialog.
				hideWheelLayout(false);

				Thread workerThread = new Thread(){
					@Override
					public void run(){
						selectedDesignImageName = selectedDesignId+".jpg";
						loadPageDataInImageView();
					}
				};
				workerThread.start();

			}
		});
		Button cancelWheelBtn = (Button) findViewById(R.id.cancelWheelBtn);
		cancelWheelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideWheelLayout(false);
			}
		});
	}

	/**
	 * Returns wheel by Id
	 * @param id the wheel Id
	 * @return the wheel with passed Id
	 */
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Returns wheel current value
	 * @param id the wheel Id
	 * @return the current item index of the wheel
	 */
	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}	
	/*
	 * Show Wheel Layout
	 */
	void showWheelLayout(){
		findViewById(R.id.wheelLayout).setVisibility(View.VISIBLE);
	}
	/*
	 * Hide Wheel Layout
	 */
	void hideWheelLayout(boolean cancelled){
		findViewById(R.id.wheelLayout).setVisibility(View.GONE);

	}
	/*
	 * String title
	 */
	void setWheelTitle(String title){
		TextView wheelTitle = (TextView)findViewById(R.id.wheelTitle);
		wheelTitle.setText(title);
	}
	void setWheelSubTitle1(String subTitle){
		TextView wheelSubTitle1 = (TextView)findViewById(R.id.wheelSubTitle1);
		wheelSubTitle1.setText(subTitle);
	}
	/*
	 * int start
	 * int end
	 * Returns String array input Range Values.
	 */
	public String[] getValuesBetweenRange(int start,int end, String prefix){
		List<String> valuesArray = new ArrayList<String>();
		int ind = start;
		while(ind <= end){
			if(prefix != null){
				valuesArray.add(prefix + ind);
			}else{
				valuesArray.add(""+ind);
			}
			ind++;
		}
		return valuesArray.toArray(new String[valuesArray.size()]);
	}

	/**
	 * A null value is ignored. Otherwise the wheel adapter looks up the label's index and the
	 * wheel is moved to it.
	 */
	public void prepopulateValue(String initialValue){

		if(initialValue != null) 
		{
			System.out.println("Prepopulating initial value = "+ initialValue);
			int ind1 = getWheel(R.id.wheel1).getViewAdapter().getItemIndex(initialValue);
			getWheel(R.id.wheel1).setCurrentItem(ind1 );
		}
	}
}
