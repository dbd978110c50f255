/*
 * The welcome screen shown before browsing. It inflates the welcome layout and styles the
 * description text, with a wider text box on non-mobile devices. It then wires the start button to
 * StartBrowseClickListener for clicks and to StartButtonTouchListener for its pressed look.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

public class WelcomeFragment extends Fragment {
    /**
     * Set by every constructor call to the most recently constructed fragment.
     */
    private static WelcomeFragment instance = null;

    public WelcomeFragment()
    {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		final View view = inflater.inflate( R.layout.deviantart_welcome, container, false );

        TextView welcomeTextView = (TextView) view.findViewById(R.id.dvartDescTextView);
        // The description view is optional; without it the text styling is skipped.
        if (welcomeTextView != null) {
            welcomeTextView.setTextColor(Color.WHITE);
            welcomeTextView.setTextSize(15);

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)welcomeTextView.getLayoutParams();
            // The text box is toPixels(300) wide on mobile devices and toPixels(480) on others.
            if (CameraHelper.isMobileDevice(getActivity())) {
                params.width = DisplayUtils.toPixels(300);
            } else {
                params.width = DisplayUtils.toPixels(480);
            }
            welcomeTextView.setLayoutParams(params);
        }

		Button startBrowseButton = (Button)view.findViewById(R.id.startBrowseDvartButton);
        // Starts with the normal background, which StartButtonTouchListener swaps while the button
        // is pressed.
        startBrowseButton.setBackgroundResource(R.drawable.dvart_start_btn_normal);
		if (startBrowseButton != null) {
			startBrowseButton.setTextSize(18);
			startBrowseButton.setOnClickListener(new StartBrowseClickListener( this ));
            startBrowseButton.setOnTouchListener(new StartButtonTouchListener( this, startBrowseButton ));
		}

		return view;
	}
}
