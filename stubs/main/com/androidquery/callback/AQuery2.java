// Stand-in for AQuery2, which android-query 0.25.9 does not hold: android-query's own
// AbstractAQuery does the work.
package com.androidquery.callback;

import android.app.Activity;

import com.androidquery.AbstractAQuery;

public class AQuery2 extends AbstractAQuery<AQuery2> {
    public AQuery2(Activity activity) {
        super(activity);
    }
}
