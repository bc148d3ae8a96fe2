/*
 * Form field visibility logic as Gson reads it from the content answer: a field id, an action, a
 * logic type and a list of rules, each rule naming a field, an operator and an input id. toValues
 * clears the form_editor_conditional_logic table, then flattens the logic of every gadget into it,
 * one row per rule.
 */
package com.lannoren.appmakerstorenative.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.lannoren.appmakerstorenative.data.AppProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The rules that show or hide one form field: "show"/"hide" when "any"/"all" of the rules hold.
 */
public class ConditionalLogicFormEditor {
    @SerializedName("field_id")
    private String fieldId;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("logic_type")
    private String logicType;
    private ArrayList<Rules> rules;

    public ConditionalLogicFormEditor(String fieldId, String actionType, String logicType) {
        this.fieldId = fieldId;
        this.actionType = actionType;
        this.logicType = logicType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getLogicType() {
        return logicType;
    }

    public ArrayList<Rules> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rules> rules) {
        this.rules = rules;
    }

    /**
     * A rule compares a select field with one of its option ids; operator is "is" or "is_not".
     */
    public static class Rules {
        private long field;
        private String operator;
        private long input;

        public Rules(long field, String operator, long input) {
            this.field = field;
            this.operator = operator;
            this.input = input;
        }

        public long getField() {
            return field;
        }

        public String getOperator() {
            return operator;
        }

        public long getInput() {
            return input;
        }
    }

    /**
     * Replaces the stored logic with that of the content's gadgets, one row per rule.
     */
    public static void toValues(Context context, AppContent content) {
        Uri uri = AppProvider.contentUri("form_editor_conditional_logic");
        // Clearing first makes the write a full replacement, so logic from gadgets no longer in
        // the content does not survive.
        context.getContentResolver().delete(uri, null, null);
        ArrayList<ContentValues> rows = new ArrayList<>();
        Gson gson = new Gson();
        // Every gadget in the content is scanned, and the content must carry a gadgets list for
        // this loop to run.
        for (JsonObject gadget : content.getGadgets()) {
            if (!gadget.has("conditional_logic")) {
                continue;
            }
            for (JsonElement element : gadget.getAsJsonArray("conditional_logic")) {
                ConditionalLogicFormEditor logic = gson.fromJson(element, ConditionalLogicFormEditor.class);
                // A logic entry with two rules becomes two rows that repeat its parent, field,
                // action and logic type and differ only in the rule columns.
                for (Rules rule : logic.rules) {
                    ContentValues values = new ContentValues();
                    // parent_id is the gadget's _id, read as a string, and it ties each row to its
                    // gadget.
                    values.put("parent_id", gadget.get("_id").getAsString());
                    values.put("field_id", logic.fieldId);
                    values.put("action_type", logic.actionType);
                    values.put("logic_type", logic.logicType);
                    values.put("rules_field", rule.field);
                    values.put("rules_operator", rule.operator);
                    values.put("rules_input", rule.input);
                    rows.add(values);
                }
            }
        }
        // All rows go in one bulkInsert after the loops; when there is no logic at all, the table
        // is left empty.
        context.getContentResolver().bulkInsert(uri, rows.toArray(new ContentValues[0]));
    }
}
