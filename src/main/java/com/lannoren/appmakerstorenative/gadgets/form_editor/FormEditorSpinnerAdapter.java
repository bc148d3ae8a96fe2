/*
 * Binds each row's title to the platform spinner item and uses the appcompat dropdown layout for
 * the open list; as for any CursorAdapter, the cursor also needs an _id column.
 */
package com.lannoren.appmakerstorenative.gadgets.form_editor;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The options of a select field (form_editor_select_options rows) by title.
 */
public class FormEditorSpinnerAdapter extends SimpleCursorAdapter {

    public FormEditorSpinnerAdapter(Context context, Cursor cursor) {
        super(context, android.R.layout.simple_spinner_item, cursor, new String[]{"title"},
                new int[]{android.R.id.text1}, 0);
        setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    }
}
