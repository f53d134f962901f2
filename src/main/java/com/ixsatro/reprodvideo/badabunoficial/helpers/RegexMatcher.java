/*
 * Tells whether a URL matches a regular expression as a whole, since Pattern.matches needs the
 * entire input to match, not only a part; the latest result is also kept in matched.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.content.Context;

import java.util.regex.Pattern;

public class RegexMatcher {


    boolean matched;

    Context context;

    public RegexMatcher(Context context) {

        this.context = context;
    }


    public boolean matches(String pattern, String url) {

        Pattern.compile(pattern, Pattern.UNICODE_CASE);
        matched = Pattern.matches(pattern, url);

        return matched;

    }

}
