/*
 * Collects an exchange amount from an on-screen keypad and dials a USSD string built from it.
 * onCreate reads the "currencetype" and "servicetype" extras sent by MainActivity.gotoexchange,
 * sets the title and the USSD prefix held in account, and wires each key to append one character
 * to editText. The submit button passes only amounts containing a nonzero digit to callphone,
 * which needs the CALL_PHONE permission and dials account plus amount plus '#'. The toolbar's
 * navigation icon opens MainActivity.
 */
package com.brasavia.esarrifmanso;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

public class Exchange_activity extends AppCompatActivity {
    TextView texttitle;
    Toolbar toolbar;
    Button txtzero,txtone,txttwo,txtthree,txtfour,txtfive,txtsix,txtseven,txteigth,txtnine,txtdot,txtclear;
    EditText editText;
    Button btnsarifo;
    Intent intent;
    String servicetype;
    /**
     * USSD prefix chosen in onCreate from the two extras; callphone puts the typed amount after
     * it, so it must be set before submit is tapped.
     */
    String account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_activity);
        texttitle=(TextView)findViewById(R.id.txtcurrence);
        toolbar=(Toolbar)findViewById(R.id.toolbar);

        editText=(EditText)findViewById(R.id.edtext);

        txtzero=(Button)findViewById(R.id.zero);
        txtone=(Button)findViewById(R.id.one);
        txttwo=(Button)findViewById(R.id.two);
        txtthree=(Button)findViewById(R.id.three);
        txtfour=(Button)findViewById(R.id.four);
        txtfive=(Button)findViewById(R.id.five);
        txtsix=(Button)findViewById(R.id.six);
        txtseven=(Button)findViewById(R.id.seven);
        txteigth=(Button)findViewById(R.id.eigth);
        txtnine=(Button)findViewById(R.id.nine);
        txtdot=(Button)findViewById(R.id.dot);
        txtclear=(Button)findViewById(R.id.close);

        btnsarifo=(Button)findViewById(R.id.btnsarif);


        intent=getIntent();

        // Any currency value other than "dollar" (case-insensitive) takes the shilling branch
        // below.
        String currencetype= intent.getStringExtra("currencetype");
        servicetype=intent.getStringExtra("servicetype");


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoHome();
            }
        });


        // Two service labels times two currency cases give four prefixes; a service label matching
        // neither leaves account and the title untouched.
        if(servicetype.equalsIgnoreCase("Zaad Service")){
            if (currencetype.equalsIgnoreCase("dollar")){
                texttitle.setText("Sarrifo Dollar");
                account="*377*100200*";
            }else {
                texttitle.setText("Sarrifo Shilling");
                account="*277*100200*";
            }
        }else if (servicetype.equalsIgnoreCase("e Dahab Service")){
            if (currencetype.equalsIgnoreCase("dollar")){
                texttitle.setText("Sarrifo Dollar");
                account="*109*650000000*";
            }else {
                texttitle.setText("Sarrifo Shilling");
                account="*119*650000000*";
            }
        }


        // input comes from the on-screen keypad, so the soft keyboard stays hidden
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            editText.setShowSoftInputOnFocus(false);


        } else {

            // setShowSoftInputOnFocus needs API 21, so older devices get a selectable field
            // instead.
            editText.setTextIsSelectable(true);

        }

        // Keeps the cursor at the end of the text: every keypad tap replaces the whole text
        // through setText, beforeTextChanged puts the cursor at 0 and onTextChanged then moves it
        // to the new length, e.g. "12" plus a tap on 3 gives "123" with the cursor at 3.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editText.setSelection(0);

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int p=editText.getText().length();
                editText.setSelection(p);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Each key below follows the same pattern: read the current text, add its character at the
        // end and write the result back, which fires the watcher above.
        txtzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"0");
            }
        });

        txtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"1");
            }
        });

        txttwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"2");
            }
        });

        txtthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"3");
            }
        });

        txtfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"4");
            }
        });

        txtfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"5");
            }
        });

        txtsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"6");
            }
        });

        txtseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"7");
            }
        });

        txteigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"8");
            }
        });

        txtnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+"9");
            }
        });

        txtdot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss=editText.getText().toString();
                editText.setText(ss+".");
            }
        });


        txtclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is then rejected by the submit check.
                editText.setText("");
            }
        });


        btnsarifo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An amount with no digit other than 0 ("", "0", "00", ".", "0.0") is rejected.
                if (editText.getText().toString().matches(".*[1-9].*")){

                    callphone();
                }else {
                    // The error marker is shown on the field itself and no call is attempted.
                    editText.setError("FADLAN GALI AMOUNT");
                }
            }
        });
    }


    /**
     * On API 23 and above the CALL_PHONE runtime permission is checked; if it is missing it is
     * requested with code 101 and this method returns without dialling, so the amount is only sent
     * on a tap made once it is granted. Otherwise an ACTION_CALL intent dials account, the amount
     * and "%23", the URI encoding of '#'.
     */
    public void callphone(){
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                if (ActivityCompat.checkSelfPermission(Exchange_activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Exchange_activity.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                    return;
                }
            }

            String str = editText.getText().toString();
            if (str.contains(".")){
                // the decimal point is dialled as '*' in the USSD code
                String str1 = str.replace(".", "*");

                Intent intent = new Intent(Intent.ACTION_CALL);

                // E.g. dollar with the first service and amount "12.5" gives
                // "tel:*377*100200*12*5%23".
                intent.setData(Uri.parse("tel:"+account+ str1+"%23"));
                startActivity(intent);
            }else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Amounts without a dot are appended exactly as typed, e.g. "50" gives account +
                // "50%23".
                intent.setData(Uri.parse("tel:"+account+editText.getText().toString()+"%23"));
                startActivity(intent);
            }


        }catch (Exception e){
            // Any failure while starting the call is only printed; the user gets no message.
            e.printStackTrace();
        }
    }



    /**
     * Starts a new MainActivity on top of this one; this activity is not finished.
     */
    public void GotoHome(){
        startActivity(new Intent(Exchange_activity.this,MainActivity.class));
    }

}
