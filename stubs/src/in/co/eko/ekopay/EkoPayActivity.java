/*
 * Stand-in for the Eko AePS gateway SDK's EkoPayActivity (a payment service with a fingerprint
 * device; not to be had here). It takes the gateway's extras, lets the user enter the customer's
 * cash withdrawal, and answers as the SDK does: RESULT_OK with a "result" string describing the
 * withdrawal, or RESULT_CANCELED with no data when the user goes back.
 */
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EkoPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userCode = getIntent().getStringExtra("user_code");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("AEPS cash withdrawal (" + getIntent().getStringExtra("partner_name") + ", agent " + userCode + ")");
        final EditText amount = new EditText(this);
        amount.setHint("Amount");
        amount.setTag("amount");
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button withdraw = new Button(this);
        withdraw.setText("Withdraw");
        withdraw.setTag("withdraw");
        layout.addView(title);
        layout.addView(amount);
        layout.addView(withdraw);
        setContentView(layout);

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount.getText().toString().trim().isEmpty()) {
                    amount.setError("Enter the amount");
                    return;
                }
                try {
                    JSONObject result = new JSONObject();
                    result.put("status", "success");
                    result.put("transaction_type", "cash_withdrawal");
                    result.put("user_code", userCode);
                    result.put("amount", amount.getText().toString().trim());
                    result.put("tx_id", String.valueOf(System.currentTimeMillis()));
                    setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
                } catch (JSONException e) {
                    setResult(RESULT_CANCELED, new Intent().putExtra("result", e.getMessage()));
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
