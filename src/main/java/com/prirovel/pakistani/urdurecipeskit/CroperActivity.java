/*
 * Crops one page image for sharing. onCreate decodes the asset named by the intent into pageBitmap
 * and hands that same bitmap to the zoomable view. Share asks the view which part of the bitmap is
 * on screen, in the bitmap's own pixels, cuts that part out of pageBitmap, stores it in the media
 * store and offers it through a chooser. The view and the cut must use the same bitmap, or the
 * rectangle's pixel coordinates would not match.
 */
package com.prirovel.pakistani.urdurecipeskit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.prirovel.pakistani.urdurecipeskit.views.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a page to crop: zoom and drag frame the part to keep, and Share stores that part as a
 * JPEG and shares it.
 */
public class CroperActivity extends BaseActivity {

	ZoomableImageView cropImageView;
	Bitmap pageBitmap;
	String selectedDesignImageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.croper);
		// "<categoryPath>/<n>.jpg", relative to assets/images.
		selectedDesignImageName = getIntent().getStringExtra("selectedDesignImageName");
		try {
			InputStream pageStream = getAssets().open("images/" + selectedDesignImageName);
			pageBitmap = BitmapFactory.decodeStream(pageStream);
			pageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cropImageView = (ZoomableImageView) findViewById(R.id.cropImageView);
		cropImageView.setImageBitmap(pageBitmap);
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCroppedPage();
			}
		});
	}

	void shareCroppedPage() {
		Rect part = cropImageView.getVisibleImageRect();
		// At fitted zoom the rectangle covers the whole page, so the shared image is the full
		// page.
		Bitmap cropped = Bitmap.createBitmap(pageBitmap, part.left, part.top, part.width(), part.height());
		String url = MediaStore.Images.Media.insertImage(getContentResolver(), cropped, selectedDesignImageName, null);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(shareIntent, "Share Page"));
	}
}
