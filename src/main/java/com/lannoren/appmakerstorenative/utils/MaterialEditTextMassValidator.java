/*
 * Collects validators per field and runs them all in one pass. Fields are checked in the order
 * they were first added, and checking goes on after a field fails, so every failing field shows
 * its error at once. Two validators come with it: one for required text and one for an email
 * address.
 */
package com.lannoren.appmakerstorenative.utils;

import android.support.annotation.NonNull;
import android.util.Patterns;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates several fields at once; each field shows the error of its first failing validator.
 */
public class MaterialEditTextMassValidator {
    /**
     * Insertion order decides the order in which fields are checked; a field added again keeps its
     * first place and gains another validator.
     */
    private final Map<MaterialEditText, List<METValidator>> validators = new LinkedHashMap<>();

    public void add(MaterialEditText editText, METValidator validator) {
        if (!validators.containsKey(editText)) {
            validators.put(editText, new ArrayList<METValidator>());
        }
        validators.get(editText).add(validator);
    }

    /**
     * True when every field passes all its validators.
     */
    public boolean validate() {
        boolean valid = true;
        for (Map.Entry<MaterialEditText, List<METValidator>> field : validators.entrySet()) {
            for (METValidator validator : field.getValue()) {
                if (!field.getKey().validateWith(validator)) {
                    valid = false;
                    // Later validators of this field are skipped, but the loop goes on to the next
                    // field.
                    break;
                }
            }
        }
        return valid;
    }

    public static class EmptyValidator extends METValidator {
        public EmptyValidator(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
            // Only emptiness is checked, so any non-empty text passes.
            return !isEmpty;
        }
    }

    public static class EmailValidator extends METValidator {
        public EmailValidator(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
            // Empty text fails here too, as the pattern needs characters on both sides of the @.
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
    }
}
