package com.drasano.jpgolden;

import com.drasano.macau.MacauMainActivity;

/** One of the activity names for which MacauMainActivity uses Geniee's interstitials. */
public class JPGoldenMainActivity extends MacauMainActivity {
}
