package com.evtavia.anniversarydualphoto;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, where Back from the preview leads.
 */
public class Main_Activity extends AppCompatActivity {
}
