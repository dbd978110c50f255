/*
 * Upload form for one image. It shows a thumbnail and the image's dimensions, starts an
 * UploadImageTask in the background, and collects the title, description, keywords, category and
 * mature-content choices. The image arrives either as a content Uri in the intent data or as local
 * file paths in the extras, and when both are present the extras branch runs last and replaces the
 * thumbnail and the task. The upload button stays disabled until updateSubmitState sees a mature
 * choice, both agreement boxes checked and a category. onDestroy cancels the task and deletes
 * tempFile.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.dvart.category.CategoryLoader;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.NetworkUtils;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.utilities.BitmapUtils;
import com.huahua.dd.c.R;

import java.io.File;

public class DvartUploadActivity extends Activity {

	String allowedChars = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_$!?:.,' +-=~`@#%^*[]()/{}|\"";
	private Button uploadButton = null;
	private Button cancelButton = null;
	
	private RadioGroup matureGroup = null;
	RadioButton matureYesButton = null;
	RadioButton matureNoButton = null;
	CheckBox agreeCheckBox = null;
	CheckBox tosCheckBox = null;
	
	TextView categoryText = null;
	/**
	 * Null until a category is chosen. updateSubmitState requires it to be non-null.
	 */
	String selectedCategory = null;
	
	private RelativeLayout categoryLayout = null;

	/**
	 * Comes from the "local_tiff_path" extra and is passed to GalleryInterface.getRotate and
	 * UploadImageTask.
	 */
	private String tiffPath = null;
	
	/**
	 * onCreate starts a task only while this is null, and onDestroy deletes the file and resets it
	 * to null.
	 */
	File tempFile = null;
	
	EditText titleField = null;
	EditText descriptionField = null;
	EditText keywordField = null;
	
	RadioButton matureModerateButton = null;
	RadioButton matureStrictButton = null;
	CheckBox nudityCheckBox = null;
	CheckBox sexualCheckBox = null;
	CheckBox violenceCheckBox = null;
	CheckBox languageCheckBox = null;
	CheckBox politicalCheckBox = null;
	
	CategoryLoader categoryLoader = null;
	
	/**
	 * Only the latest task is kept here. Starting a second one marks the previous one cancelled
	 * first.
	 */
	private UploadImageTask thumbnailTask = null;
	
	@Override
	protected void onDestroy()
	{
		// The task is marked cancelled and the temp file removed before super.onDestroy runs.
		if (thumbnailTask != null)
			thumbnailTask.markCancelled();
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Both strings are rendered from HTML with LinkMovementMethod, so links inside them respond to
	 * taps.
	 */
	private void bindLegalLinks()
	{
		TextView tosText = (TextView) findViewById(R.id.dvart_id_tos);
		TextView agreePrivacyText = (TextView) findViewById(R.id.dvart_submit_agreement);
		Spanned spannedText = Html.fromHtml(getResources().getString(R.string.dvart_submit_agreement));
		agreePrivacyText.setText(spannedText);
		agreePrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
		spannedText = Html.fromHtml(getResources().getString(R.string.dvart_tos));
		tosText.setText(spannedText);
		tosText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void bindViews()
	{
		uploadButton = (Button) findViewById(R.id.uploadButton);
		// Starts disabled, and only updateSubmitState can enable it.
		uploadButton.setEnabled(false);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new UploadCloseListener(this));
		
		matureGroup = (RadioGroup) findViewById(R.id.isMatureRadioGroup);
		matureYesButton = (RadioButton) findViewById(R.id.matureYes);
		matureNoButton = (RadioButton) findViewById(R.id.matureNo);
		agreeCheckBox = (CheckBox) findViewById(R.id.submitAgreeCheckBox);
		tosCheckBox = (CheckBox) findViewById(R.id.tosCheckBox);
		
		categoryText = (TextView) findViewById(R.id.categoryTextView);
		categoryLayout = (RelativeLayout) findViewById(R.id.categorySelectLayout);
		
		titleField = (EditText) findViewById(R.id.titleEditText);
		descriptionField = (EditText) findViewById(R.id.descriptionEditText);
		keywordField = (EditText) findViewById(R.id.keywordEditText);
		
		matureModerateButton = (RadioButton) findViewById(R.id.matureModerateRadio);
		matureStrictButton = (RadioButton) findViewById(R.id.matureStrictRadio);
		nudityCheckBox = (CheckBox) findViewById(R.id.nudityCheckBox);
		sexualCheckBox = (CheckBox) findViewById(R.id.sexualCheckBox);
		violenceCheckBox = (CheckBox) findViewById(R.id.violenceCheckBox);
		languageCheckBox = (CheckBox) findViewById(R.id.strongLanCheckBox);
		politicalCheckBox = (CheckBox) findViewById(R.id.politicalCorrectnessCheckBox);
	}
	
	final void updateSubmitState()
	{
		// For example, with matureNo checked and both boxes ticked but no category chosen, enabled
		// is false and the button stays disabled.
		boolean enabled = (matureYesButton.isChecked() || matureNoButton.isChecked()) &&
				agreeCheckBox.isChecked() && 
				tosCheckBox.isChecked() && selectedCategory != null;
		uploadButton.setEnabled(enabled);
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below.
        setContentView(R.layout.layout_dvart_upload);
        
        DisplayUtils.updateScreenMetrics(this);
        
		if (CameraHelper.isMobileDevice(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Runs on every creation of this activity, in addition to the call DvartGallery makes
		// after request code 101.
		DeviantArtClient.getInstance().joinDefaultGroup();
		final TextView categoryRequiredTextView = (TextView) findViewById(R.id.categoryRequiredTextView);
		categoryLoader = new CategoryLoader(this);
		categoryLoader.setSelectListener(new CategoryLoadListener(this, categoryRequiredTextView));
		
		ImageView thumbView = (ImageView) findViewById(R.id.thumbnailImageView);
		TextView formatText = (TextView) findViewById(R.id.imageFormatTextView);
		TextView imageSizeText = (TextView) findViewById(R.id.imageWHtextView);
		
        Intent intent = this.getIntent();
        Uri selectedImage = intent.getData();    
        if (selectedImage != null)
        {
	        try 
	        {
	        	// Decodes the full image into memory. The thumbnail is toPixels(150) wide, with
	        	// its height scaled in integer math: with a 150-pixel target, a 3000x2000 image
	        	// gives 150*2000/3000 = 100. The format label is always "JPEG".
	        	Bitmap fullBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
				int dstSize = DisplayUtils.toPixels(150);
				int width = fullBitmap.getWidth();
				int height = fullBitmap.getHeight();
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, dstSize, dstSize * height / width, false);		
					thumbView.setImageBitmap(scaledBitmap);
					String sizeString = String.format("%d x %d", width, height);
					formatText.setText("JPEG");
					imageSizeText.setText(sizeString);
					if (tempFile == null)
					{
						// This task receives the full-size bitmap.
						thumbnailTask = new UploadImageTask(this, fullBitmap);
						thumbnailTask.execute();
					}
	        } catch (Exception e) 
	        {
	            e.printStackTrace();
	        }
        }
        
        Bundle bundle = getIntent().getExtras();
        // If the intent also carries extras with local_thumb_path, this branch runs as well. It replaces
        // the thumbnail, the labels and thumbnailTask.
        if (bundle != null && bundle.getString("local_thumb_path") != null)
        {
			tiffPath = bundle.getString("local_tiff_path");
			Bitmap fullBitmap = BitmapFactory.decodeFile(bundle.getString("local_thumb_path"));
			// The rotation is read from tiffPath, and the thumbnail is turned by -degree. When
			// rotate returns a new bitmap, the old one is recycled.
			int degree = GalleryInterface.getRotate(tiffPath);
			int width = 0;
			int height = 0;
			if (fullBitmap != null)
			{
				if (degree != 0)
				{
					Bitmap tempRet = BitmapUtils.rotate(fullBitmap, -degree);
					if (tempRet != fullBitmap)
					{
						fullBitmap.recycle();
						fullBitmap = tempRet;
						tempRet = null;
					}
				}
				int dstWidth = DisplayUtils.toPixels(150);
				width = fullBitmap.getWidth();
				height = fullBitmap.getHeight();
				// Only thumbnails narrower than the target are upscaled, keeping their aspect
				// ratio: 100x80 with a 150 target becomes 150x120. Wider thumbnails are shown as
				// decoded.
				if (width < dstWidth)
				{
					fullBitmap = Bitmap.createScaledBitmap(fullBitmap, dstWidth, dstWidth * height / width, false);		
				}
				thumbView.setImageBitmap(fullBitmap);
			}
			// The displayed size comes from the "local_tiff_width" and "local_tiff_height" extras,
			// not from the thumbnail. At 90 or 270 degrees they are swapped, so 2000x1000 shows as
			// "1000 x 2000".
			width = bundle.getInt("local_tiff_width");
			height = bundle.getInt("local_tiff_height");
			if (degree == 90 | degree == 270)
			{
				int tempInt = height;
				height = width;
				width = tempInt;
			}
			String sizeString = String.format("%d x %d", width, height);
			formatText.setText("JPEG");
			imageSizeText.setText(sizeString);
			if (tempFile == null)
			{
				// Cancels any task started by the Uri branch before the path-based task replaces
				// it.
				if (thumbnailTask != null)
					thumbnailTask.markCancelled();
				thumbnailTask = new UploadImageTask(this, tiffPath);
				thumbnailTask.execute();
			}
        }
        
        // Must run after setContentView and before the listener wiring below, which uses the bound
        // fields.
        bindViews();
        bindLegalLinks();
        
        titleField.setOnKeyListener(new TitleKeyListener(this));
        
        keywordField.setOnKeyListener(new TitleKeyListener(this));
        
        final TextView matureTextView = (TextView) findViewById(R.id.matureRequiredText);
        final LinearLayout matureContentDetail = (LinearLayout) findViewById(R.id.matureContentDetail);
        matureGroup.setOnCheckedChangeListener(new MatureRadioListener(this, matureTextView, matureContentDetail));
        // Both agreement boxes use AgreeCheckListener, each with its own instance.
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        tosCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        categoryLayout.setOnClickListener(new CategoryClickListener(this));
        uploadButton.setOnClickListener(new TextCheckClickListener(this));
        // The shared client singleton keeps this callback, which refers to this activity.
        DeviantArtClient.getInstance().setCallback(new CategoryCallback(this));
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		NetworkUtils.checkNetworkWithToast(this);
	}
}
