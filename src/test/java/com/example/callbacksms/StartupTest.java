package com.example.callbacksms;

import static org.junit.Assert.*;

import android.app.Dialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends AppTest {
    @Test
    public void firstRunShowsConsentDialog() {
        launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }
}
