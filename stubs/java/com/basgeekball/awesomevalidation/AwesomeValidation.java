// Stand-in for the AwesomeValidation library, which no registry serves here: each field added is
// checked against its regular expression (the whole text must match); a failing field gets the
// error message and the chosen text color, a passing one is cleared back to its own color.
package com.basgeekball.awesomevalidation;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();
    private final Map<EditText, ColorStateList> ownColors = new HashMap<>();
    private int color = Color.RED;

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void addValidation(EditText editText, String regex, String errMsg) {
        rules.add(new Rule(editText, Pattern.compile(regex), errMsg));
        if (!ownColors.containsKey(editText)) {
            ownColors.put(editText, editText.getTextColors());
        }
    }

    /**
     * Checks every field, so that all failing ones are marked, and returns true when all pass.
     */
    public boolean validate() {
        Map<EditText, String> errors = new HashMap<>();
        for (Rule rule : rules) {
            if (!errors.containsKey(rule.editText) && !rule.pattern.matcher(rule.editText.getText()).matches()) {
                errors.put(rule.editText, rule.errMsg);
            }
        }
        for (EditText editText : ownColors.keySet()) {
            String error = errors.get(editText);
            editText.setError(error);
            if (error == null) {
                editText.setTextColor(ownColors.get(editText));
            } else if (style == ValidationStyle.COLORATION) {
                editText.setTextColor(color);
            }
        }
        return errors.isEmpty();
    }

    private static final class Rule {
        final EditText editText;
        final Pattern pattern;
        final String errMsg;

        Rule(EditText editText, Pattern pattern, String errMsg) {
            this.editText = editText;
            this.pattern = pattern;
            this.errMsg = errMsg;
        }
    }
}
