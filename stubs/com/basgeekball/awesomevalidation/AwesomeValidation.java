// Stand-in for AwesomeValidation: keeps a regex rule and its error text for each view added.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    record Rule(View view, Pattern pattern, String error) {
    }

    private final List<Rule> rules = new ArrayList<>();

    // Only the BASIC style exists, so there is nothing to keep from it.
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errorMessageRes) {
        rules.add(new Rule(activity.findViewById(viewId), Pattern.compile(regex), activity.getString(errorMessageRes)));
    }
}
