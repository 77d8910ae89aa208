/*
 * Shows the image saved at AppConstants.IMAGE_PATH, with its path as text, and lets the user send
 * that file to a chosen social app or to any app that accepts an image. onCreate sets up the
 * toolbar, decodes the file, and attaches one click listener per share button. Four of these
 * listeners first check that the target package is installed with isAppInstalled, then build an
 * ACTION_SEND intent carrying a FileProvider content URI and a caption; the share-more listener
 * skips that check. Both the back button and the toolbar up arrow go through onBackPressed, which
 * opens Main_Activity. The options menu adds sharing the app link, emailing support, and opening
 * the more-apps and rating pages.
 */
package com.evtavia.anniversarydualphoto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;

public class Save_PreView_Activity extends AppCompatActivity {

    /**
     * View references filled by findViewById in onCreate; they are null until setContentView has
     * run.
     */
    ImageView previewImageView;
    ImageView whatsappButton;
    ImageView instagramButton;
    ImageView facebookButton;
    ImageView shareMoreButton;
    ImageView twitterButton;
    TextView pathTextView;
    /**
     * Kept as a field so the ad listener can make this view visible once an ad has loaded.
     */
    private AdView adView;


    /**
     * Asks the package manager for the package's info and treats a NameNotFoundException as "not
     * installed". Any successful lookup returns true, and the GET_ACTIVITIES flag only changes
     * what info comes back, not the result.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts Main_Activity and finishes this screen instead of returning to the previous screen in
     * the stack. If starting the activity throws, the exception is only printed and the screen
     * stays open.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(Save_PreView_Activity.this, Main_Activity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.save_image_preview );

        // TypeFace
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.FONT_PATH));

        setSupportActionBar(toolbar);
        // Cleared after setSupportActionBar so the action bar shows no default title next to the
        // custom toolbar_title view styled above.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // ActionBar.setElevation has an effect only on API 21 and later, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }

        previewImageView = findViewById( R.id.PreviewImagView );
        pathTextView = findViewById( R.id.ic_path );

        // decodeFile returns null if the file is missing or can't be decoded. The preview then
        // stays empty while the path text is still shown. The full-size image is decoded with no
        // sampling.
        Bitmap myBitmap = BitmapFactory.decodeFile( AppConstants.IMAGE_PATH );
        previewImageView.setImageBitmap( myBitmap );
        pathTextView.setText( AppConstants.IMAGE_PATH );

        whatsappButton = findViewById( R.id.iv_whatsapp );
        instagramButton = findViewById( R.id.iv_instagram );
        facebookButton = findViewById( R.id.iv_facebook );
        shareMoreButton = findViewById( R.id.iv_Share_More );
        twitterButton = findViewById( R.id.iv_Twitter );


        whatsappButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isAppInstalled returns a primitive boolean, which is boxed here into Boolean and
                // unboxed by the if.
                Boolean isWhatsappInstalled = isAppInstalled( "com.whatsapp", Save_PreView_Activity.this );
                if (isWhatsappInstalled) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType( "image/*" );
                    String URL = AppConstants.APP_URL;
                    // For example, with APP_NAME "X" and APP_URL "u", the caption is "X Create By
                    // : u".
                    String text = AppConstants.APP_NAME +" Create By : "+ URL;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // setPackage limits delivery to this one app, so no chooser appears.
                    sendIntent.setPackage("com.whatsapp");
                    // The authority string must match a FileProvider declared for this app whose
                    // paths cover IMAGE_PATH; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(Save_PreView_Activity.this.getApplicationContext(), "com.evtavia.anniversarydualphoto.provider", new File(AppConstants.IMAGE_PATH));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(sendIntent);

                } else {

                    Toast.makeText(Save_PreView_Activity.this.getApplicationContext(), "Please Install Whastapp", Toast.LENGTH_LONG).show();

                }

            }
        } );

        // Same flow as the WhatsApp button, aimed at the Instagram package.
        instagramButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isInstagramInstalled = isAppInstalled( "com.instagram.android", Save_PreView_Activity.this );
                if (isInstagramInstalled) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType( "image/*" );
                    String URL = AppConstants.APP_URL;
                    String text = AppConstants.APP_NAME +" Create By : "+ URL;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.setPackage("com.instagram.android");
                    Uri uri = FileProvider.getUriForFile(Save_PreView_Activity.this.getApplicationContext(), "com.evtavia.anniversarydualphoto.provider", new File(AppConstants.IMAGE_PATH));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(sendIntent);

                } else {

                    Toast.makeText(Save_PreView_Activity.this.getApplicationContext(), "Please Install Instagram", Toast.LENGTH_LONG).show();

                }

            }
        } );

        // Same flow as the WhatsApp button, aimed at the Facebook package.
        facebookButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isFacebookInstalled = isAppInstalled( "com.facebook.katana", Save_PreView_Activity.this );
                if (isFacebookInstalled) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType( "image/*" );
                    String URL = AppConstants.APP_URL;
                    String text = AppConstants.APP_NAME+" Create By : "+ URL;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.setPackage("com.facebook.katana");
                    Uri uri = FileProvider.getUriForFile(Save_PreView_Activity.this.getApplicationContext(), "com.evtavia.anniversarydualphoto.provider", new File(AppConstants.IMAGE_PATH));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(sendIntent);

                } else {

                    Toast.makeText(Save_PreView_Activity.this.getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();

                }

            }
        } );

        shareMoreButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType( "image/*" );
                String URL = AppConstants.APP_URL;
                String text = AppConstants.APP_NAME +" Create By : "+ URL;
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                Uri uri = FileProvider.getUriForFile(Save_PreView_Activity.this.getApplicationContext(), "com.evtavia.anniversarydualphoto.provider", new File(AppConstants.IMAGE_PATH));
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(sendIntent);

            }
        } );

        // Same flow as the WhatsApp button, aimed at the Twitter package.
        twitterButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isTwitterInstalled = isAppInstalled( "com.twitter.android", Save_PreView_Activity.this );
                if (isTwitterInstalled) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType( "image/*" );
                    String URL = AppConstants.APP_URL;
                    String text = AppConstants.APP_NAME +" Create By : "+ URL;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.setPackage("com.twitter.android");

                    Uri uri = FileProvider.getUriForFile(Save_PreView_Activity.this.getApplicationContext(), "com.evtavia.anniversarydualphoto.provider", new File(AppConstants.IMAGE_PATH));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(sendIntent);

                } else {

                    Toast.makeText(Save_PreView_Activity.this.getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();

                }

            }
        } );

        // The ad request is built with no extra targeting and loaded as soon as the screen is
        // created.
        adView = findViewById(R.id.ad_view);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        // The listener is attached after loadAd is called. It only reveals the view on success; on
        // failure, visibility stays as the layout set it.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad( errorCode );
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }


        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Routing the up arrow through onBackPressed makes it behave the same as the hardware back
        // button and return to Main_Activity.
        if (item.getItemId() == android.R.id.home) {

            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        else if (item.getItemId() == R.id.share ) {
            // The body is SHARE_TEXT followed directly by APP_URL, with no separator, so any
            // spacing has to come from SHARE_TEXT itself.
            String Body = AppConstants.SHARE_TEXT + AppConstants.APP_URL;
            Intent shareintent = new Intent();
            shareintent.setAction(Intent.ACTION_SEND);
            shareintent.setType("text/plain");
            shareintent.putExtra(Intent.EXTRA_TEXT, Body);
            startActivity(shareintent);

            // Unlike the home and contact branches, this branch returns the superclass result
            // rather than true after starting the share.
            return super.onOptionsItemSelected( item );

        }

        else if (item.getItemId() == R.id.contact) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            // The message/rfc822 type narrows the matches to email apps. The recipient comes from
            // SUPPORT_EMAIL, and the subject and body start empty.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{AppConstants.SUPPORT_EMAIL});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

            try {

                // A chooser is used so the user picks the mail app. If no app matches, the
                // ActivityNotFoundException is caught and nothing is shown.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            } catch (android.content.ActivityNotFoundException ex) {

            }
            return true;

        }

        else if (item.getItemId() == R.id.moreapp) {
            // Opens MORE_APPS_URL with ACTION_VIEW. If no app can view it, a toast is shown
            // instead of the exception escaping.
            Uri uri = Uri.parse( AppConstants.MORE_APPS_URL );
            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
            try {
                startActivity( goToMarket );
            } catch (ActivityNotFoundException e) {
                Toast.makeText( getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG ).show();
            }

        } else if (item.getItemId() == R.id.rate) {
            // The rating page uses the same APP_URL as the share captions.
            Uri uri = Uri.parse( AppConstants.APP_URL );
            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
            try {
                startActivity( goToMarket );
            } catch (ActivityNotFoundException e) {
                Toast.makeText( getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG ).show();
            }
        }
        // The more-apps and rate branches, and any unmatched item, fall through to the superclass
        // result here.
        return super.onOptionsItemSelected( item );

    }
}
