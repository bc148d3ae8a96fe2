/*
 * Holds one form field's definition, fixed at construction, together with the state a form screen
 * changes while the user fills it in. That state is the chosen option id, a multi-select map,
 * whether the field is shown, its view, and typed text, date or image path. The definition comes
 * in through the constructor and the live state through setters. FormEditorItemKeep is separate:
 * it turns one kept value into ContentValues for an insert.
 */
package com.lannoren.appmakerstorenative.gadgets.form_editor;

import android.content.ContentValues;
import android.view.View;

import com.lannoren.appmakerstorenative.data.entity.FormEditorLocation;

import java.util.HashMap;
import java.util.List;

/**
 * One field of a form with its current value and view. Nothing is selected (-1) at first.
 */
public class FormEditorItem {
    private final long id;
    private final String title;
    private final String titleHelp;
    private final String type;
    private final int position;
    private final boolean mandatory;
    private final boolean address;
    private final boolean senderEmail;
    private final boolean conditionalLogic;
    private final boolean keepAfterSubmit;
    /**
     * Unlike the other definition fields, show is not final and can change after construction
     * through setShow.
     */
    private boolean show;
    private final List<FormEditorLocation> formEditorLocationList;
    private long selected = FormEditorMainFragment.CHOOSER_ITEM_ID;
    /**
     * Null until setMultiselect is called; the map given is stored as the same object, not copied.
     */
    private HashMap<Long, Boolean> multiselect;
    /**
     * Null until setLinearLayout is called.
     */
    private View linearLayout;
    private String input;
    private String date;
    private String imagePath;

    /**
     * The location list is kept by reference, so later changes to the caller's list show through
     * getFormEditorLocationList.
     */
    public FormEditorItem(long id, String title, String titleHelp, String type, int position, boolean mandatory,
                          boolean address, boolean senderEmail, boolean conditionalLogic, boolean keepAfterSubmit,
                          boolean show, List<FormEditorLocation> formEditorLocationList) {
        this.id = id;
        this.title = title;
        this.titleHelp = titleHelp;
        this.type = type;
        this.position = position;
        this.mandatory = mandatory;
        this.address = address;
        this.senderEmail = senderEmail;
        this.conditionalLogic = conditionalLogic;
        this.keepAfterSubmit = keepAfterSubmit;
        this.show = show;
        this.formEditorLocationList = formEditorLocationList;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHelp() {
        return titleHelp;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isAddress() {
        return address;
    }

    public boolean isSenderEmail() {
        return senderEmail;
    }

    public boolean isConditionalLogic() {
        return conditionalLogic;
    }

    public boolean isKeepAfterSubmit() {
        return keepAfterSubmit;
    }

    public List<FormEditorLocation> getFormEditorLocationList() {
        return formEditorLocationList;
    }

    public long getSelected() {
        return selected;
    }

    public void setSelected(long selected) {
        this.selected = selected;
    }

    public HashMap<Long, Boolean> getMultiselect() {
        return multiselect;
    }

    public void setMultiselect(HashMap<Long, Boolean> multiselect) {
        this.multiselect = multiselect;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public View getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(View linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * A value kept after sending, for this gadget and user, in form_editor_keep_after_submit.
     */
    public static class FormEditorItemKeep {
        private final long gadgetId;
        private final String token;
        private final long fieldId;
        private final String type;
        private final String value;

        public FormEditorItemKeep(long gadgetId, String token, long fieldId, String type, String value) {
            this.gadgetId = gadgetId;
            this.token = token;
            this.fieldId = fieldId;
            this.type = type;
            this.value = value;
        }

        /**
         * Keys are the column names of the kept-value row, and null token or value strings go in
         * as null. Example: gadget 5, token t, field 12, type text and value abc become
         * gadget_id=5, token=t, field_id=12, type=text, value=abc.
         */
        public ContentValues toValues() {
            ContentValues values = new ContentValues();
            values.put("gadget_id", gadgetId);
            values.put("token", token);
            values.put("field_id", fieldId);
            values.put("type", type);
            values.put("value", value);
            return values;
        }
    }
}
