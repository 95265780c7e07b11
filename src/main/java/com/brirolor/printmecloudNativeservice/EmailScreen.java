/*
 * Lets the user enter an email address and keeps it in shared preferences, where the file and the
 * key both take the name R.string.Print_Me_Email. The stored value fills the field when the screen
 * opens. Save stores a valid address and closes the screen, or else shows the invalid message,
 * which the next edit hides again.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class EmailScreen extends Activity {
    EditText text  = null;
    TextView invalidMsg = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.efiemailscreen);


            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.Print_Me_Email), Context.MODE_PRIVATE);
            // Returns an empty string when no address has been saved yet.
            String emailData = sharedPref.getString(getString(R.string.Print_Me_Email), "");

            text = (EditText) findViewById(R.id.emailtxt);
            invalidMsg = (TextView) findViewById(R.id.Invalidmsg);
            if ((emailData != null) || !emailData.isEmpty()) {
                text.setText(emailData);

            }

            // Only onTextChanged acts: any edit hides the invalid-address message.
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    invalidMsg.setVisibility(View.INVISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception ex){
            Log.e("Exep in Email Screen onCreate email",ex.toString());
            ex.printStackTrace();
        }
    }

        public void Save(View view){
           try{
               TextView emailView = (TextView)findViewById(R.id.emailtxt);

               String email =  emailView.getText().toString();
               if(isValidEmail(email)){
                   SharedPreferences sharedPref = getSharedPreferences(getString(R.string.Print_Me_Email), Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = sharedPref.edit();
                   editor.putString(getString(R.string.Print_Me_Email), email);
                   // commit writes synchronously, so the address is stored before the screen
                   // finishes.
                   editor.commit();
                   finish();
               }else{
                    invalidMsg.setVisibility(View.VISIBLE);
               }
           }catch (Exception ex){
                ex.printStackTrace();
               Log.e("Exep in Email Screen Save",ex.toString());
           }

        }

    public final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


}
