/*
 * Routes four menu buttons through one click handler that picks the target screen from the clicked
 * view's id.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The bill-payment menu: opens the electricity, water, gas and FASTag screens, which return here. */
public class UtilityMenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_menu);
        findViewById(R.id.btnelectricity).setOnClickListener(this);
        findViewById(R.id.btnwater).setOnClickListener(this);
        findViewById(R.id.btngas).setOnClickListener(this);
        findViewById(R.id.btnfastag).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the first three falls through to UtilityFastagActivity. Only the four
        // buttons register this listener, so only the fourth one reaches that branch.
        Class<?> screen = v.getId() == R.id.btnelectricity ? UtilityActivity.class
                : v.getId() == R.id.btnwater ? UtilityWaterActivity.class
                : v.getId() == R.id.btngas ? UtilityGASActivity.class : UtilityFastagActivity.class;
        // finish runs before the next screen starts, so this menu leaves the back stack.
        finish();
        startActivity(new Intent(this, screen));
    }
}
