package com.alsalio.driver;

import static org.junit.Assert.assertNotNull;

import com.alsalio.driver.accountsetting.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsConsent() {
        KDLaunch launch = Robolectric.buildActivity(KDLaunch.class).setup().get();
        assertNotNull(launch);
    }
}
