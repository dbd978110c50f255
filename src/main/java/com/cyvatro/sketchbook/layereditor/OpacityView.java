/*
 * Inflates the opacity slider layout and wires its seek bar and plus/minus buttons to the editor's
 * current layer. The seek bar runs from 0 to 100 and is read as a percentage. OpacityMinusListener
 * changes the progress, then calls updateOpacityText and setOpacity. refreshOpacity copies the
 * layer's value back into the controls when a layer is bound.
 */
package com.cyvatro.sketchbook.layereditor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.SBImageView;
import com.huahua.dd.c.R;

class OpacityView extends RelativeLayout {


    final LayerPopup popup;
    private final int minOpacity;
    private final int maxOpacity;
    SeekBar seekBar;
    private TextView valueText;
    private SBImageView plusButton;
    private SBImageView minusButton;

    public OpacityView(LayerPopup popup, Context context) {
        super(context);

        this.popup = popup;
        this.minOpacity = 1;
        this.maxOpacity = 100;

        LayoutInflater.from(getContext()).inflate(R.layout.layer_opacity_slider, this);

        TextView captionText = (TextView) this.findViewById(R.id.opacity_text);
        captionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        captionText.setTextColor(Color.BLACK);

        this.valueText = (TextView) this.findViewById(R.id.opacity_value);
        this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        this.valueText.setTextColor(Color.BLACK);
        // This text stays until refreshOpacity sets the real value; the %% in the format yields a
        // literal percent sign.
        this.valueText.setText(String.format("100%%"));
        this.valueText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        this.seekBar = (SeekBar) this.findViewById(R.id.opacity_slider);
        this.seekBar.setThumbOffset(DisplayUtils.toPixels(0));
        this.seekBar.setMax(this.maxOpacity);
        this.seekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this, popup));

        this.plusButton = (SBImageView) this.findViewById(R.id.slider_plus);
        // Both step buttons start with setEnable(false), each with its click listener already
        // attached.
        this.plusButton.setEnable(false);
        this.plusButton.setOnClickListener(new OpacityPlusListener(this, popup));

        this.minusButton = (SBImageView) this.findViewById(R.id.slider_minus);
        this.minusButton.setEnable(false);
        this.minusButton.setOnClickListener(new OpacityMinusListener(this, popup));

    }

    /**
     * Writes the percent to the editor's current layer, then lets the bound item redraw if one
     * exists. Before the first bindLayer, the item is null and only the layer changes.
     */
    final void setOpacity(int progress) {
        SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer().setOpacityPercent(progress);
        if (this.popup.layerItem != null) {
            this.popup.layerItem.updateState();
        }
    }

    final void updateOpacityText() {
        int opacity = this.seekBar.getProgress();
        this.valueText.setText(String.format("%d%%", opacity));
    }

    /**
     * Copies the current layer's opacity into the seek bar and label; for example, 75 shows as
     * "75%".
     */
    public void refreshOpacity() {
        Layer layer = SketchBook.getInstance().getSketchView().getLayerEditor().getCurrentLayer();
        this.seekBar.setProgress(layer.getOpacityPercent());
        int opacity = layer.getOpacityPercent();
        this.valueText.setText(String.format("%d%%", opacity));
    }

}
