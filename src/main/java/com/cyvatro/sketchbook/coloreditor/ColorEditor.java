/*
 * Hosts one shared color-picker view that owns up to three panels, indexed by mode 0 (swatches), 1
 * (color editor) and 2 (Copic), and shows only the panel for the current mode. Panels are built
 * lazily by getPanel the first time a measure, layout or setMode pass needs them, and setMode
 * drops the color editor panel whenever the new mode is 0 or 2. Colors chosen in a panel go
 * through setColor into the ColorPalette and then out to the registered listeners. refreshColor
 * and applyColor push the palette's color back into whichever panels exist. The static attachTo
 * and detach move the single instance between parent layouts and need getInstance to have run
 * first.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.cyvatro.sketchbook.brushui.BrushPanelContainer;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;

/**
 * ColorEditor is a color picker window that switches between several panels (swatches, color editor and Copic colors).
 */
public class ColorEditor extends ViewGroup
{
    //シングルトンインスタンス
    static private ColorEditor instance = null;
    //接続しているパネル
    static private ViewGroup attachedParent = null;

    //スワッチパネル
    private SwatchPanel swatchPanel = null;
    //色選択パネル
    private ColorEditorPanel colorWheelPanel = null;
    //コピックパネル
    private CopicPanel copicPanel = null;

    //カラー選択エディタ情報
    //幅
    private int editorWidth = DisplayUtils.toPixels(290);
    //高さ
    private int editorHeight = BrushPanelContainer.panelHeight;
    //使用可能かどうか
    private boolean enabled = true;
    //ダブルクリックリスナー
    private ColorEditorListener doubleClickListener = null;
    //カラー変更リスナー
    private ArrayList<ColorChangedListener2> colorChangedListeners = null;
    //表示モード (0: スワッチ, 1: 色選択, 2: コピック)
    private int mode = 1;
    /** The mode shown before the current one; the marker panel's switch button reads it. */
    int previousMode = 1;
    /**
     * Order in which onLayout and setMode walk the panels when switching visibility; its length is
     * also the bound that setMode clamps against.
     */
    private int modes[] = {0, 1, 2};

    /**
     * Each construction registers one more ModeChangeListener with the shared palette; getInstance
     * builds an instance only while none exists.
     */
    public ColorEditor(Context context) {
        super(context);

        //カラーピッカーへのサイズ
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //カラーパレットのリスナーを登録
        registerListener();
    }


    /**
     * Lazy singleton: the first caller's context is kept for the life of the instance, and
     * contexts passed in later calls are ignored.
     */
    static public ColorEditor getInstance(Context context) {
        if (instance == null) {
            instance = new ColorEditor(context);
        }
        return instance;
    }

    //カラーエディターを指定したレイアウトに追加
    static public void attachTo(ViewGroup parent, LinearLayout.LayoutParams params) {
        // Locks on the instance itself, so getInstance must have run first; a null parent leaves
        // everything unchanged. The view is removed from the recorded parent before being added,
        // because a view can have only one parent and addView throws if it already has one.
        synchronized (instance) {
            if (parent != null) {
                if (attachedParent != null) {
                    attachedParent.removeView(instance);
                }
                attachedParent = parent;

                if (params == null) {
                    parent.addView(instance);
                } else {
                    parent.addView(instance, params);
                }
            }
        }
    }

    /**
     * Removes the instance only from the given parent and leaves attachedParent as it is, so the
     * next attachTo still calls removeView on that recorded parent.
     */
    static public void detach(ViewGroup parent) {
        synchronized (instance) {
            if (parent != null) {
                parent.removeView(instance);
            }
        }
    }

    //エディターの幅と高さを取得
    public int getEditorW() {
        return editorWidth;
    }

    public int getEditorH() {
        return editorHeight;
    }

    /**
     * Type must be 0, 1 or 2, or the array index throws. With readyToShow false nothing is created
     * and null may come back; with true a missing panel is built, given its view id and added as a
     * child. The visibility set here is only provisional, since onLayout and setMode set it again
     * right afterwards.
     */
    private View getPanel(int type, boolean readyToShow) {
        // Snapshot of the fields, so a panel built below is returned through panel and not through
        // this array.
        View[] panels = new View[]{swatchPanel, colorWheelPanel, copicPanel};
        View panel = panels[type];
        if (readyToShow && panel == null) {
            if (type == 0) {
                swatchPanel = new SwatchPanel(getContext(), this);
                swatchPanel.setId(ViewIds.swatchPanel);
                addView(swatchPanel);
                swatchPanel.setVisibility(VISIBLE);
                panel = swatchPanel;
            } else if (type == 1) {
                colorWheelPanel = new ColorEditorPanel(getContext(), this);
                colorWheelPanel.setId(ViewIds.colorEditorPanel);
                addView(colorWheelPanel);
                colorWheelPanel.setVisibility(INVISIBLE);
                panel = colorWheelPanel;
            } else if (type == 2) {
                copicPanel = new CopicPanel(getContext());
                copicPanel.setId(ViewIds.copicPanel);
                addView(copicPanel);
                copicPanel.setVisibility(VISIBLE);
                copicPanel.setOnCopicColorChangedListener(new CopicColorListener(this));
                copicPanel.setOnCopicPanelSwitchListener(new CopicPanelSwitchListener(this, this));
                panel = copicPanel;
            }
        }
        return panel;
    }

    /**
     * Runs at the end of setMode with the new mode. For mode 0 or 2 the color editor panel is
     * detached, emptied, reset and nulled, so getPanel builds a fresh one on the next switch to
     * mode 1; the swatch and Copic panels are kept.
     */
    private void releasePanel() {
        if (mode == 0) {
            if (colorWheelPanel != null) {
                removeView(colorWheelPanel);
                colorWheelPanel.removeAllViews();
                colorWheelPanel.reset();
                colorWheelPanel = null;
            }
        } else if (mode == 1) {

        } else if (mode == 2) {
            if (colorWheelPanel != null) {
                removeView(colorWheelPanel);
                colorWheelPanel.removeAllViews();
                colorWheelPanel.reset();
                colorWheelPanel = null;
            }
        }
    }

    //色変更
    protected void setColor(int color) {
        // Propagate to other widgets
        ColorPalette.getInstance().setCurrentColor(color);
        // The palette is updated first, so listeners that read it back see the new color.
        notifyColorChanged(color);
    }

    //カラーを更新
    public void refreshColor() {
        // The palette holds the color; the color editor panel receives it through setColor here
        // and again through setCurrentColor inside applyColor.
        int color = ColorPalette.getInstance().getCurrentColor();
        if (colorWheelPanel != null) {
            colorWheelPanel.setColor(color);
        }
        applyColor(color);
    }

    //カラー変更をリスナーに通知
    protected void notifyColorChanged(int color) {
        // Listeners run in registration order on the calling thread; until the first registration
        // the list is null and nothing is called.
        if (colorChangedListeners != null) {
            for (int i = 0; i < colorChangedListeners.size(); i++) {
                colorChangedListeners.get(i).onColorChanged(color);
            }
        }
    }

    //ダブルクリックをリスナーに通知
    protected void notifyDoubleClick(View view) {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(view);
        }
    }

    //リスナーを登録
    private void registerListener() {
        ColorPalette palette = ColorPalette.getInstance();
        palette.addListener(new ModeChangeListener(this));
    }

    //背景色を設定
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    //ダブルクリックリスナーを登録
    public void setOnDoubleClickListener(ColorEditorListener listener) {
        // Only one double-click listener is kept; a new call replaces the old one, and null turns
        // the notification off.
        doubleClickListener = listener;
    }

    //カラーリスナーを登録
    public void setOnColorChangedListener(ColorChangedListener2 listener) {
        // The list is created on first use, and a listener already present (by equals) is not
        // added again, so it is called once per change.
        if (colorChangedListeners == null) {
            colorChangedListeners = new ArrayList<ColorChangedListener2>();
        }
        if (!colorChangedListeners.contains(listener)) {
            colorChangedListeners.add(listener);
        }
    }

    //カラーリスナーを削除
    public void removeColorChangedListener(ColorChangedListener2 listener) {
        if (colorChangedListeners != null && colorChangedListeners.contains(listener)) {
            colorChangedListeners.remove(listener);
        }
    }

    //パネルを使用可能か設定
    //カラーピッカーのボタンを書き込み可能に
    public void setPanelEnabled(boolean inEnabled) {
        // The flag is stored so that onLayout and setMode can reapply it to a color editor panel
        // created later.
        enabled = inEnabled;
        if (colorWheelPanel != null) {
            colorWheelPanel.setColorPickerVisible(enabled);
        }
    }

    //スワッチパネルのボタンを操作可能に
    public void setSwatchEditable(boolean enabled) {
        // Reaches only a swatch panel that already exists; the value is not stored, so a swatch
        // panel built afterwards keeps its own default.
        if (swatchPanel != null) {
            swatchPanel.setEraserVisible(enabled);
        }
    }

    //コピックに移動するボタンを操作可能に
    public void setCopicEditable(boolean enabled) {
        if (colorWheelPanel != null) {
            colorWheelPanel.setCopicButtonVisible(enabled);
        }
    }

    //パネルカラーを適用
    protected void applyColor(int inColor) {
        // Panels not yet built are skipped; each existing panel receives the color through its own
        // method.
        if (colorWheelPanel != null) {
            colorWheelPanel.setCurrentColor(inColor);
        }
        if (swatchPanel != null) {
            swatchPanel.setPreviewColor(inColor);
        }
        if (copicPanel != null) {
            copicPanel.resetIfColorChanged(inColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Builds the current panel if needed, shows it, hides any other panels already built,
        // reapplies the enabled flag and gives the current panel the full bounds; hidden panels
        // get no layout call here.
        View panel = getPanel(mode, true);

        //パネルを可視化
        for (int aMode : modes) {
            if (aMode == mode) {
                panel.setVisibility(VISIBLE);
            } else {
                View view = getPanel(aMode, false);
                if (view != null) {
                    view.setVisibility(INVISIBLE);
                }
            }
        }
        //カラーピッカーがスクリーンに表示されるようにする
        setPanelEnabled(enabled);

        //カラーピッカー用サイズを設定
        panel.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is the editor size clamped to the size in each spec. Example:
        // editorWidth at a density of 1 is 290 px, so a width spec of 250 gives 250 and a spec of
        // 400 gives 290.
        int parentW = MeasureSpec.getSize(widthMeasureSpec);
        int parentH = MeasureSpec.getSize(heightMeasureSpec);

        int w = editorWidth;
        int h = editorHeight;

        if (w <= parentW) {
            parentW = w;
        }

        if (h <= parentH) {
            parentH = h;
        }
        getPanel(mode, true);

        // Children are measured against the full editor size, not the clamped one: the color
        // editor panel may come out smaller (AT_MOST), while the Copic panel is forced to that
        // size (EXACTLY). The swatch panel gets no measure call here.
        if (colorWheelPanel != null) {
            colorWheelPanel.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        }
        if (copicPanel != null) {
            copicPanel.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }


        setMeasuredDimension(parentW, parentH);
    }

    /**
     * previousMode takes the old mode before clamping, and any value outside 0..2 becomes 0. For
     * example, setMode(5) from mode 1 leaves previousMode 1 and mode 0. releasePanel runs last so
     * that it sees the new mode.
     */
    public void setMode(int inMode) {
        previousMode = mode;
        mode = inMode;
        if (mode < 0 || modes.length <= mode) {
            mode = 0;
        }
        View panel = getPanel(mode, true);

        //パネルを可視化
        for (int aMode : modes) {
            if (aMode == mode) {
                panel.setVisibility(VISIBLE);
            } else {
                View view = getPanel(aMode, false);
                if (view != null) {
                    view.setVisibility(INVISIBLE);
                }
            }
        }
        //カラーピッカーがスクリーンに表示されるようにする
        setPanelEnabled(enabled);

        //使用不要なものは終了する
        releasePanel();
    }
}
