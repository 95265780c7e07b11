/*
 * Lets the user enter an email address for a print job and returns the job with fixed print
 * attributes as the activity result. onCreate fills the field from an unsaved address if there is
 * one, otherwise from the saved one, and hides the invalid-address message on any edit. Save
 * builds the result first. Depending on validity and the checkbox, it then stores the address as
 * saved or unsaved and finishes, or shows the message and stays open.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintJobInfo;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterInfo;
import android.printservice.PrintService;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class PrifferenceSettings extends Activity {
    EditText text;
    TextView invalidMsg;
    CheckBox chk1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.prifferencesettings);

            text = (EditText) findViewById(R.id.emailtxt);

            // The preferences file name and the key inside it are both the Print_Me_Email string
            // resource.
            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.Print_Me_Email), Context.MODE_PRIVATE);
            String emailData = sharedPref.getString(getString(R.string.Print_Me_Email), "");

            SharedPreferences unsavedPref = getSharedPreferences("unsavedemail", Context.MODE_PRIVATE);
            String unsavedEmail = unsavedPref.getString("unsavedemail", "");
            invalidMsg = (TextView) findViewById(R.id.Invalidmsg);
            chk1 = (CheckBox) findViewById(R.id.checkBox1);

            // An unsaved address takes precedence over the saved one and unchecks the box. Saving
            // it again without re-checking the box therefore keeps it unsaved.
            if (!unsavedEmail.isEmpty()) {
                text.setText(unsavedEmail);
                chk1.setChecked(false);
            } else if (!emailData.isEmpty()) {
                text.setText(emailData);
            }
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    TextView invalidView = (TextView) findViewById(R.id.Invalidmsg);
                    invalidView.setVisibility(View.INVISIBLE);

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            Log.e("Exep in Email Screen onCreate email", e.toString());
        }

    }


    public void Save(View view) {
        try {
            EditText emailView = (EditText) findViewById(R.id.emailtxt);
            String email = emailView.getText().toString();
            // Both extras must be present. A missing printer info, or a printer listing no
            // resolutions, throws before anything is stored, and the catch below only logs it,
            // leaving the screen open.
            PrintJobInfo printJobInfo = getIntent().getParcelableExtra(PrintService.EXTRA_PRINT_JOB_INFO);
            PrinterInfo printerInfo = getIntent().getParcelableExtra(PrintService.EXTRA_PRINTER_INFO);
            PrinterCapabilitiesInfo capabilities = printerInfo.getCapabilities();
            // Color mode and A4 media are fixed, and the resolution is the first one the printer's
            // capabilities list.
            PrintAttributes attributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(capabilities.getResolutions().get(0)).build();

            PrintJobInfo.Builder builder = new PrintJobInfo.Builder(printJobInfo);
            builder.setAttributes(attributes);
            builder.setCopies(1);
            builder.setAttributes(attributes);

            // The returned job always asks for one copy of all pages.
            builder.setPages(new PageRange[]{PageRange.ALL_PAGES});
            PrintJobInfo newPrintJobInfo = builder.build();

            Intent result = new Intent();
            result.putExtra(PrintService.EXTRA_PRINT_JOB_INFO, newPrintJobInfo);
            // The result is set before the address is checked. It therefore stays RESULT_OK with
            // the new job even when the address is rejected and the screen is left open.
            setResult(RESULT_OK, result);
            // Valid and checked: save the address, drop any unsaved one and finish. Invalid: show
            // the message and stay open. Valid but unchecked: keep it under "unsavedemail" for the
            // next time this screen opens, then finish.
            if (isValidEmail(email) && chk1.isChecked()) {
            	SharedPreferences sharedPref = getSharedPreferences(getString(R.string.Print_Me_Email), Context.MODE_PRIVATE);
            	SharedPreferences.Editor editor = sharedPref.edit();
            	editor.putString(getString(R.string.Print_Me_Email), email);
            	editor.commit();
            	// Removing the unsaved address stops onCreate from showing it in place of the
            	// newly saved one.
            	getSharedPreferences("unsavedemail", Context.MODE_PRIVATE).edit().remove("unsavedemail").commit();
            	this.finish();
            } else if (!isValidEmail(email)) {
                TextView invalidView = (TextView) findViewById(R.id.Invalidmsg);
                invalidView.setVisibility(View.VISIBLE);
            } else {
                SharedPreferences unsavedPref = getSharedPreferences("unsavedemail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = unsavedPref.edit();
                editor.putString("unsavedemail", email);
                editor.commit();
                this.finish();
            }
        } catch (Exception e) {
            Log.e("Exep in Email Screen Save", e.toString());
        }

    }


    public final boolean isValidEmail(String target) {
        // An empty string is passed on to the pattern and fails to match, so an empty field also
        // counts as invalid.
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


}
