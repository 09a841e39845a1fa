/*
 * Drives the launch activity KDLaunch under Robolectric for two kinds of start. With no stored
 * start flag, the test reads the consent popup from the shadow application's latest popup window
 * and checks its text. It checks that declining shows a toast, keeps the popup open and starts
 * nothing, and that the two links open web pages with the expected titles. It checks that agreeing
 * stores firstEnter as 1 and opens the login form. With firstEnter already set, a start must reach
 * LoginActivity and no popup may have appeared.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.accountsetting.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** First start: consent, then the login screen; a later start goes straight to login. */
public class StartTest extends AppTest {

    private PopupWindow consent() {
        Robolectric.buildActivity(KDLaunch.class).setup();
        // Returns only once a popup exists and is showing, so the assertions below never read a
        // popup that is missing or still hidden.
        waitFor("consent popup", () -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstStartAsksConsentThenOpensLogin() {
        PopupWindow popup = consent();
        View content = popup.getContentView();
        TextView text = content.findViewById(R.id.tv_content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pricacy), text.getText().toString());

        content.findViewById(R.id.privacy_tv_unagree).performClick();
        assertEquals("请同意用户协议和隐私政策，否则无法使用哦！", toast());
        assertTrue(popup.isShowing());
        // Declining must leave the queue of started activities empty, so no login screen or other
        // page can follow.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The consent text must hold exactly two clickable spans: the first opens a
        // WebViewActivity titled 用户协议 and the second one titled 隐私政策.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertEquals("用户协议", title(next(WebViewActivity.class)));
        links[1].onClick(text);
        assertEquals("隐私政策", title(next(WebViewActivity.class)));

        content.findViewById(R.id.privacy_tv_agree).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Agreeing must persist firstEnter as 1; the later-start test seeds this same key to skip
        // the popup.
        assertEquals(1, SharedPreferenceUtil.getInt("firstEnter"));
        assertNotNull(login.findViewById(R.id.pass_login_userid));
        assertNotNull(login.findViewById(R.id.pass_login_password));
        assertEquals("登录", ((TextView) login.findViewById(R.id.pass_login_btn)).getText().toString());
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        SharedPreferenceUtil.initPreference(RuntimeEnvironment.getApplication());
        // The flag is written before KDLaunch is built, so the launch sees an earlier start.
        SharedPreferenceUtil.setValue("firstEnter", "1");
        Robolectric.buildActivity(KDLaunch.class).setup();
        next(LoginActivity.class);
        // No popup window has been shown at any point in this run.
        assertNull(latestPopup());
    }

    private static String title(WebViewActivity web) {
        // The header id comes from com.alsalio.android.user.R, not from this app's R.
        return ((TextView) web.findViewById(com.alsalio.android.user.R.id.head_center_text)).getText().toString();
    }
}
