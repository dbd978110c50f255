package com.cyvatro.sketchbook.editordialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.widgets.CheckListItem;
import com.cyvatro.sketchbook.widgets.ObservableEditText;
import com.cyvatro.sketchbook.widgets.PopupListView;

import java.util.ArrayList;

/**
 * The text tool's input: a text field above a list of fonts. Every edit and every font pick is
 * reported with the current text and typeface. Mode 0 shows both; any other mode hides the font
 * list.
 */
class TextCommandInput extends LinearLayout {
    static final String[] FONT_NAMES = {"Sans", "Serif", "Monospace"};
    static final Typeface[] FONTS = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    private final ObservableEditText textField;
    private final PopupListView fontList;
    private TextChangeListener listener = null;
    private Typeface typeface = FONTS[0];

    TextCommandInput(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int margin = DisplayUtils.toPixels(12);

        textField = new ObservableEditText(context);
        textField.setSingleLine(true);
        textField.setOnTextChangedListener(new TextFieldListener(this));
        LayoutParams fieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fieldParams.leftMargin = fieldParams.rightMargin = margin;
        fieldParams.bottomMargin = margin;
        addView(textField, fieldParams);

        fontList = new PopupListView(context);
        ArrayList fonts = new ArrayList();
        for (int i = 0; i < FONT_NAMES.length; i++) {
            fonts.add(new CheckListItem(fontList, FONT_NAMES[i]));
        }
        fontList.setList(fonts);
        fontList.setItemChecked(0);
        fontList.setOnItemClickListener(new FontListListener(this));
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.leftMargin = listParams.rightMargin = margin;
        listParams.bottomMargin = margin;
        addView(fontList, listParams);
    }

    public void setOnTextChangedListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public void setOnFocusChangedListener(View.OnFocusChangeListener listener) {
        textField.setOnFocusChangeListener(listener);
    }

    public void setMode(int mode) {
        fontList.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports the typed text and typeface again, so the text on the canvas matches the input. An
     * empty field reports nothing, leaving the tool's starting text in place.
     */
    public void commit() {
        if (textField.getText().length() > 0) {
            notifyChanged();
        }
    }

    final void selectFont(int index) {
        typeface = FONTS[index];
        fontList.setItemChecked(index);
        notifyChanged();
    }

    final void notifyChanged() {
        if (listener != null) {
            listener.onTextChanged(textField.getText().toString(), typeface);
        }
    }
}
