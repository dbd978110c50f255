/*
 * Lays out 30 preset color swatches in 6 rows by 5 columns, under a top row that holds a swatches
 * button, a wide preview of the current color and an eraser button. The user can drag the preview
 * onto a cell to store the current color there. Each swatch view is wired to click, tap-down and
 * double-click listeners and to the matching palette swatch, so palette changes reach the cell. A
 * drag passes through onTouchEvent in order: ACTION_DOWN checks the preview's pressed state,
 * ACTION_MOVE creates and then moves a floating preview, and ACTION_UP maps the drop point to a
 * cell, writes the color and removes the floating preview.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.DefaultsListener;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

public class SwatchPanel extends ViewGroup {
    //ドロップ位置計算用のセル余白
    private float cellWidth;
    private float cellHeight;

    //行数
    private final int rowCount = 6;
    //列数
    private final int columnCount = 5;

    //スワッチ切り替えボタン
    private ImageView swatchesButton = null;
    //消しゴムボタン
    private ImageView eraserButton = null;
    //プレビュースワッチ
    private ColorSwatchView previewView = null;
    //スワッチビュー表示リスト
    ColorSwatchView swatchViews[] = null;
    //カラーエディタへの参照
    ColorEditor parentEditor = null;
    //ドラッグスワッチ
    private ImageView dragPreview = null;
    //ドラッグプレビュー表示フラグ
    private boolean dragPreviewShown = false;
    //消しゴムボタン表示状態
    private boolean eraserVisible = true;
    //ダブルクリックリスナー
    private SwatchDoubleClickListener doubleClickListener = new SwatchDoubleClickListener(this);
    //パレットでの色変更リスナー
    private DefaultsListener paletteListener = null;

    /**
     * Asks its parent for 300 by 400 dp and builds every child at once, so the ColorPalette must
     * already hold its presets and default swatch.
     */
    public SwatchPanel(Context context, ColorEditor editor) {
        super(context);

        parentEditor = editor;

        int width = DisplayUtils.toPixels(300);
        int height = DisplayUtils.toPixels(400);

        setLayoutParams(new LayoutParams(width, height));

        buildChildren();
    }

    private void buildChildren() {
        //スワッチ　選択ボタン画像
        swatchesButton = new ImageView(getContext());
        swatchesButton.setImageResource(R.drawable.color_editor_swatches);
        swatchesButton.setId(ViewIds.swatchesButton);

        addView(swatchesButton);

        swatchesButton.setOnClickListener(new ClickListener(this));
        //消しゴム　透過選択ボタン
        //消しゴムボタン
        eraserButton = new ImageView(getContext());
        eraserButton.setImageResource(R.drawable.color_alphaeraser);
        eraserButton.setId(ViewIds.eraserButton);
        addView(eraserButton);
        //消しゴムクリックリスナーを設定
        eraserButton.setOnClickListener(new EraserClickListener(this));

        //スワッチ（色選択表示） 選択スワッチ
        //スワッチ選択ビュー
        previewView = new ColorSwatchView(getContext());
        previewView.setGestureEnabled(false);
        addView(previewView);
        //プレビューのタッチリスナー
        previewView.setOnTouchListener(new TouchListener(this));

        //カラーセル　スワッチオブジェクト
        //スワッチセルの数だけ作成、追加
        swatchViews = new ColorSwatchView[columnCount * rowCount];
        // Each cell is tagged with its index, starts from the palette's preset color at that
        // index, and subscribes to the default swatch's entry with the same index, so cell i
        // follows entry i.
        for (int i = 0; i < swatchViews.length; i++) {
            swatchViews[i] = new ColorSwatchView(getContext());
            swatchViews[i].setTag(i);
            int swatchColor = ColorPalette.getInstance().getPresetColor(i);
            swatchViews[i].setSwatchColor(swatchColor);

            //スワッチクリックリスナーを設定
            swatchViews[i].setOnClickListener(new SwatchClickListener(this));

            //スワッチについてのタッチダウンリスナーを設定
            swatchViews[i].setTapDownListener(new TapDownListener2(this));
            swatchViews[i].setOnDoubleClickListener(doubleClickListener);
            ColorPalette palette = ColorPalette.getInstance();

            palette.getSwatch(palette.makeKey(palette.getDefaultSwatch().getName(), i))
                    .addListener(swatchViews[i].getOnColorChangedListener());

            addView(swatchViews[i]);
        }

        //パレットからの色変更リスナーを設定
        paletteListener = new PaletteChangeListener(this);
        // Lets color changes from the palette reach this panel; the call below then shows the
        // color that is current at build time.
        ColorPalette.getInstance().setListener(paletteListener);

        //初期色を設定
        setPreviewColor(ColorPalette.getInstance().getCurrentColor());

    }

    public void setEraserVisible(boolean visible) {
        // Only stored; layoutChildren reads it, so a change shows at the next layout pass.
        eraserVisible = visible;
    }

    /**
     * Selects the preset in the palette first, then reads its color back for the preview; a fully
     * transparent preset shows the checker background instead of a color.
     */
    final void selectSwatch(int index) {
        //カラーパレットでのスワッチ変更
        ColorPalette.getInstance().selectPreset(index);

        int swatchColor = ColorPalette.getInstance().getPresetColor(index);

        if (Color.alpha(swatchColor) == 0) {
            previewView.setBackgroundResource(R.drawable.color_editor_checkers);
        } else {
            previewView.setBackgroundColor(swatchColor);
        }
    }

    final void requestCopicMode() {
        // Switches the owning editor to mode 2, which shows the Copic panel and releases the color
        // editor panel.
        parentEditor.setMode(2);
    }

    //プレビューカラーを設定
    public void setPreviewColor(int inColor) {
        // A color with alpha 0 would be invisible as a plain background, so the checker drawable
        // marks it; any other alpha is set as the background color.
        if (Color.alpha(inColor) == 0) {
            previewView.setBackgroundResource(R.drawable.color_editor_checkers);
        } else {
            previewView.setBackgroundColor(inColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, b - t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        boolean ret = false;

        // Returning true from ACTION_DOWN is what lets this view receive the MOVE and UP events of
        // the same gesture; each case also redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //プレビュー部分が押された
                ret = isPreviewPressed(eventX, eventY);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                ret = updateDragPreview(eventX, eventY);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                ret = finishDrag(eventX, eventY);
                invalidate();
                break;
            }

        }
        return ret;
    }

    private void layoutChildren(int width, int height) {
        //セル一辺の長さ
        int cellSize;
        //スワッチを取り囲むマージン
        int outerMargin = DisplayUtils.toPixels(5);

        // Picks the largest square cell that lets 5 columns fit the width and 7 rows (6 swatch
        // rows plus the preview row) fit the height, both inside outerMargin. Example, at a
        // density where 5 dp is 5 px: 300 by 400 gives 290/5 = 58 and 390/7 = 55, so cellSize is
        // 55, horizontalOffset is (300 - 275 - 10)/2 = 7 and verticalOffset is (400 - 385 - 10)/2
        // = 2.
        if (((width - outerMargin * 2) / columnCount) > ((height - outerMargin * 2) / (rowCount + 1))) {
            cellSize = (height - outerMargin * 2) / (rowCount + 1);
        } else {
            cellSize = (width - outerMargin * 2) / columnCount;
        }

        int horizontalOffset = (width - cellSize * columnCount - outerMargin * 2) / 2;
        int verticalOffset = (height - cellSize * (rowCount + 1) - outerMargin * 2) / 2;

        int btnMargin = DisplayUtils.toPixels(8);
        int btnWidth = DisplayUtils.toPixels(45);
        int btnHeight = DisplayUtils.toPixels(45);

        // The swatches button below takes topMargin as its left edge and btnMargin as its top,
        // giving a 45 dp square near the top-left corner.
        int topMargin = DisplayUtils.toPixels(7);

        //スワッチボタンを配置
        layoutChild(swatchesButton, 0, topMargin, btnMargin, topMargin + btnWidth, btnMargin + btnHeight);

        //プレビューCellを配置
        int previewLeft = horizontalOffset + outerMargin + cellSize;
        // The preview spans three cells, starting one cell in from the grid's left edge; with the
        // numbers above it runs from 67 to 232. Its bottom is verticalOffset plus the button
        // height.
        int previewRight = previewLeft + cellSize * 3;
        layoutChild(previewView, 0, previewLeft, btnMargin, previewRight, verticalOffset + btnHeight);

        //消しゴムボタンを配置
        int eraserLeft = previewRight + cellSize;
        // The eraser's right edge sits one cell past the preview's right edge, 287 in the example,
        // so it spans 242 to 287; when eraserVisible is false it is skipped in this pass.
        if (eraserVisible)
            layoutChild(eraserButton, 0, eraserLeft - btnWidth, btnMargin, eraserLeft, verticalOffset + btnHeight);

        //スワッチセルを配置
        int cellOffsetX = horizontalOffset + outerMargin;
        // Swatch rows start one cell below the top margin, leaving the first of the 7 rows to the
        // preview. Cells are filled row by row, so index = x + y * 5. Each cell is inset by
        // outerMargin on every side, leaving a 10 px gap between neighbours in the example.
        int cellOffsetY = verticalOffset + outerMargin + cellSize * 1;
        int top = cellOffsetY;
        for (int y = 0; y < rowCount; y++) {
            int left = cellOffsetX;
            for (int x = 0; x < columnCount; x++) {
                layoutChild(swatchViews[x + y * columnCount], outerMargin, left, top, left + cellSize, top + cellSize);
                left += cellSize;
            }
            top += cellSize;
        }
    }

    /**
     * Repeats the layoutChildren grid math with the counts written as 5 and 7, so a change to
     * rowCount or columnCount needs the same change here. Column and row are the offsets divided
     * by cellSize and truncated, then capped at 4 and 5, so a drop past the right or bottom edge
     * lands on the last column or row. Example, using the layout above: x 150 gives col (150 -
     * 12)/55 = 2, y 200 gives row (200 - 62)/55 = 2, so the index is 12.
     */
    private int indexAt(float x, float y) {

        int width = getWidth();
        int height = getHeight();

        //セル一辺の長さ
        int cellSize;
        //スワッチを取り囲むマージン
        int outerMargin = DisplayUtils.toPixels(5);

        if (((width - outerMargin * 2) / 5) > ((height - outerMargin * 2) / 7)) {
            cellSize = (height - outerMargin * 2) / 7;
        } else {
            cellSize = (width - outerMargin * 2) / 5;
        }

        int horizontalOffset = (width - cellSize * 5 - outerMargin * 2) / 2;
        int verticalOffset = (height - cellSize * 7 - outerMargin * 2) / 2;

        int cellOffsetX = horizontalOffset + outerMargin;
        int cellOffsetY = verticalOffset + outerMargin + cellSize;

        int col = (int) ((x - cellOffsetX) / (float) cellSize);
        int row = (int) ((y - cellOffsetY) / (float) cellSize);


        if (row > 5) {
            row = 5;
        }

        if (col > 4) {
            col = 4;
        }

        return row * 5 + col;

    }

    private void layoutChild(View child, int outerMargin, int l, int t, int r, int b) {
        // Insets the child by outerMargin on all four sides; callers pass 0 for the buttons and
        // the preview.
        child.layout(l + outerMargin, t + outerMargin, r - outerMargin, b - outerMargin);
    }

    //プレビューが押されているか
    private boolean isPreviewPressed(float inX, float inY) {
        // The coordinates are not used; the answer is the preview's own pressed state.
        return previewView.isPressed();
    }

    //ドラッグステートを管理
    private boolean updateDragPreview(float inX, float inY) {
        // Acts only while the preview is pressed, and then reports true. The first move creates
        // the floating preview and adds it without laying it out. The second move places it as a
        // square of the preview's height centered on the finger and plays a 300 ms animation that
        // shrinks its width from the preview's aspect ratio to 1. Later moves only reposition it.
        // Example: a preview 150 px wide and 50 px tall starts at an x-scale of 3.0.
        boolean ret = false;
        //プレビューが押されている
        if (previewView.isPressed()) {
            //ドラッグが始まった場合プレビューを作成
            if (dragPreview == null) {
                dragPreview = new ColorSwatchView(getContext());
                int swatchColor = ColorPalette.getInstance().getCurrentColor();
                // Like the preview, a transparent current color is shown as checkers; otherwise
                // the image is cleared and the color is set as the background.
                if (Color.alpha(swatchColor) == 0) {
                    dragPreview.setImageResource(R.drawable.checkers2);
                    dragPreview.setBackgroundResource(R.drawable.checkers2);
                } else {
                    dragPreview.setImageResource(android.R.color.transparent);
                    dragPreview.setBackgroundColor(swatchColor);
                }
                addView(dragPreview);
                dragPreviewShown = true;
            } else if (dragPreviewShown) {
                //位置を移動
                dragPreview.layout((int) (inX - previewView.getHeight() / (float) 2),
                        (int) (inY - previewView.getHeight() / (float) 2),
                        (int) (inX + previewView.getHeight() / (float) 2),
                        (int) (inY + previewView.getHeight() / (float) 2));

                //ドラッグプレビューを横方向に縮めるアニメーション
                ScaleAnimation anima2 = new ScaleAnimation(
                        previewView.getWidth() * 1.0f / previewView.getHeight(), 1.0f, 1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anima2.setDuration(300);
                dragPreview.startAnimation(anima2);
                dragPreviewShown = false;
            } else {
                //ドラッグプレビューの移動
                dragPreview.layout((int) (inX - previewView.getHeight() / (float) 2),
                        (int) (inY - previewView.getHeight() / (float) 2),
                        (int) (inX + previewView.getHeight() / (float) 2),
                        (int) (inY + previewView.getHeight() / (float) 2));
            }
            ret = true;
        }
        return ret;
    }

    //ドラッグ終了状態で
    private boolean finishDrag(float inX, float inY) {
        boolean isPressed = false;

        // Only a drag that began on the preview is handled, and only a release below the preview's
        // bottom edge stores a color. In either case the floating preview is removed and the
        // preview is unpressed.
        if (previewView.isPressed()) {

            if (inY > previewView.getBottom()) {
                // Cell estimate from the cell spacing; the result is not used.
                int i;

                i = (int) ((inX - cellWidth / (float) 2) / (int) (swatchViews[0].getWidth() + cellWidth));
                i = (int) ((inY - previewView.getBottom() - cellHeight / (float) 2) / (int) (swatchViews[0].getHeight() + cellHeight));

                int index = indexAt(inX, inY);

                // The index is split back into row and column and range-checked before use. The
                // color is then written both to the cell view and to the palette preset, so the
                // two agree.
                int cellRowIndex = index / columnCount;
                int cellColumnIndex = index % columnCount;


                if (cellRowIndex < rowCount
                        && cellColumnIndex < columnCount
                        && cellRowIndex >= 0
                        && cellColumnIndex >= 0) {
                    index = cellRowIndex * columnCount + cellColumnIndex;
                    int paletteColor = ColorPalette.getInstance().getCurrentColor();
                    swatchViews[index].setSwatchColor(paletteColor);
                    ColorPalette.getInstance().setPresetColor(index, ColorPalette.getInstance().getCurrentColor());
                }

            }

            if (dragPreview != null) {
                removeView(dragPreview);
                dragPreview = null;
            }
            previewView.setPressed(false);
        }
        // isPressed is never changed in this method, so ACTION_UP reports false.
        return isPressed;
    }

}
