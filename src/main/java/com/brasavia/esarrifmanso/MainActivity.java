/*
 * Home screen where the user picks one of two services, then a currency, and is sent to
 * Exchange_activity. Tapping a service tile writes its label into txtselectedservice and slides
 * the currency panel in; the currency tiles read that label back and pass it with "dollar" or
 * "shilling" as extras. The label text is the only state carried between those steps, so it must
 * match the strings Exchange_activity compares against. Other views dial a fixed number, share a
 * plain-text recommendation or open the About screen.
 */
package com.brasavia.esarrifmanso;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class MainActivity extends AppCompatActivity {
    RelativeLayout telsom,edahab;
    RelativeLayout layoutcurrence;
    RelativeLayout dollarcurrence, shillingcurrence;

    TextView txtselectedservice;
    RelativeLayout layoutabout;
    ImageView imagecall,imageshare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        telsom=(RelativeLayout)findViewById(R.id.zaadlayout);
        edahab=(RelativeLayout)findViewById(R.id.layoutedahab);
        layoutcurrence=(RelativeLayout)findViewById(R.id.layoutcontent);
        // Its displayed text doubles as the selected service passed on by the currency tiles.
        txtselectedservice=(TextView)findViewById(R.id.selectedcurrece);

        dollarcurrence=(RelativeLayout)findViewById(R.id.lytdollar);
        layoutabout=(RelativeLayout)findViewById(R.id.layoutcomprigth);
        shillingcurrence=(RelativeLayout) findViewById(R.id.lyshiling);
        imagecall=(ImageView)findViewById(R.id.callimg);
        imageshare=(ImageView)findViewById(R.id.shareimg);


        telsom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This exact label, compared case-insensitively, selects the prefixes in
                // Exchange_activity.
                txtselectedservice.setText("Zaad Service");
                slidefromRightToLeft(layoutcurrence);
            }
        });

        edahab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtselectedservice.setText("e Dahab Service");
                slidefromRightToLeft(layoutcurrence);
            }
        });

        dollarcurrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read at tap time, so the most recently tapped service wins.
                gotoexchange("dollar",txtselectedservice.getText().toString());
            }
        });

        shillingcurrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoexchange("shilling",txtselectedservice.getText().toString());
            }
        });

        imagecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callagent();
            }
        });

        imageshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a plain-text message through a chooser; any exception is swallowed with no
                // feedback.
                try {
                    final String appPackageName = "com.brasavia.esarrifmanso";
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String shareMessage= "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + appPackageName +"\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch(Exception e) {
                }
            }
        });

        layoutabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoabout();
            }
        });


    }




    /**
     * The extra keys here must equal the keys Exchange_activity reads with getStringExtra.
     */
    public void gotoexchange(String currencetype, String servicetype) {
        Intent intent=new Intent(MainActivity.this, Exchange_activity.class);
        intent.putExtra("currencetype",currencetype);
        intent.putExtra("servicetype",servicetype);//data sending
        startActivity(intent);
    }

    /**
     * Same permission pattern as Exchange_activity.callphone: without CALL_PHONE on API 23 and
     * above it only requests it (code 101) and returns, otherwise it dials the fixed number.
     */
    public void callagent(){
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+"0630000000"));
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void gotoabout() {
        startActivity(new Intent(MainActivity.this,About_activity.class));
    }

    /**
     * Slides v in horizontally from an offset back to its laid-out position over 500 ms, then
     * makes it visible. A view of height 0 starts half of layoutcurrence's width to the right
     * (1080 wide gives 540), otherwise one full width of v (1080). setFillAfter keeps the final
     * position after the animation ends.
     */
    public void slidefromRightToLeft(final View v) {

        TranslateAnimation animate=null;

        if (v.getHeight()==0){
            animate = new TranslateAnimation(layoutcurrence.getWidth()/2, 0, 0, 0);
        }else {
            animate = new TranslateAnimation(v.getWidth(), 0, 0, 0);
        }
        animate.setDuration(500);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);
    }


    /**
     * finishAffinity also ends the activities below this one in the task that share its affinity,
     * so back exits instead of returning to an Exchange_activity opened before GotoHome.
     */
    @Override
    public void onBackPressed() {
        finish();
        finishAffinity();
        super.onBackPressed();
    }
}
